/*
 * Holds view settings: two flags, a title and subtitle, width, height, padding and an array of
 * sizes. No setters exist, so values come only from the full constructor, or stay at their
 * defaults with the empty one.
 */
package unnamed;

public class ViewConfig {
    private boolean enabled;
    private boolean visible;
    private String title;
    private String subtitle;
    private int width;
    private int height;
    private int padding;
    private int[] sizes;

    /**
     * Leaves both flags false, the three ints at 0, and title, subtitle and sizes null.
     */
    public ViewConfig() {
    }

    public ViewConfig(boolean enabled, boolean visible, String title, String subtitle, int width, int height, int padding, int[] sizes) {
        this.enabled = enabled;
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.padding = padding;
        // The array is kept as the given reference and returned as the same reference, so changes
        // made by the caller show through.
        this.sizes = sizes;
    }

    public int[] getSizes() {
        return sizes;
    }

    public int getPadding() {
        return padding;
    }

    public int getHeight() {
        return height;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package unnamed;

/**
 * An item of a list, as ItemListener hears of it.
 */
public interface ListItem {
}

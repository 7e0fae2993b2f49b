/*
 * Callback that receives a new width and height, both in dp.
 */
package unnamed;

public interface DimensionListener {
  void onSizeChanged(int widthDp, int heightDp);
}

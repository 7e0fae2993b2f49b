/*
 * Concrete ViewTarget that only passes its view to the superclass constructor.
 */
package unnamed;

import android.view.View;

public class SimpleViewTarget<T extends View> extends ViewTarget<T> {
  public SimpleViewTarget(T view) {
    super(view);
  }
}

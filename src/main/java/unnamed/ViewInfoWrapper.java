package unnamed;

import android.view.View;

import org.json.JSONObject;

public class ViewInfoWrapper implements ViewInfoProvider {

  private final ViewInfoProvider delegate;

  public ViewInfoWrapper(ViewInfoProvider original) {
    this.delegate = original;
  }

  /**
   * Always returns an all-zero view info, whatever view is passed in.
   */
  @Override
  public JSONObject getViewInfo(View view) {
    return ViewInfoFactory.create(0, 0, 0, 0); // 假数据
  }

  /**
   * 遍历注册的View. 不需要参数.
   */
  @Override
  public void traverseViews(View rootView, JSONObject resultCollector, ViewVisitor visitor, boolean shouldTraversePopups) {
    for (View view : ViewRegistry.getInstance().getViews()) {
      visitor.visit(view, delegate, resultCollector);
    }
  }
}

/*
 * Callbacks for a ListItem being added, removed or changed.
 */
package unnamed;

public interface ItemListener {
  void onItemAdded (ListItem model);

  void onItemRemoved (ListItem model);
  void onItemChanged(ListItem item);
}

/*
 * Callbacks for lifecycle stages, plus events for items being added, updated and removed.
 */
package unnamed;

public interface StateListener {


    void onCreate();


    void onResume();


    void onItemUpdated(Item item);


    void onItemAdded(Item item);


    void onPause();


    void onStart();


    void onStop();


    void onDestroy();


    void onItemRemoved(Item item);


    void onRestart();
}

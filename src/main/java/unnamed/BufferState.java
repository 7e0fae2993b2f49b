/*
 * Mutable holder of package-visible counters, an int array and a list of StateEntry items; only
 * size and capacity have getters, and both start at zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BufferState {
    boolean enabled;
    int offset;
    int length;
    StateEntry target;
    int count;
    int position;
    int limit;
    int index;
    int total;
    int[] values = null;
    int size = 0;
    int capacity = 0;
    List<StateEntry> items = new ArrayList<StateEntry>();

    public int getSize() {
        return size;
    }

    public int getCapacity() {
        return capacity;
    }
}

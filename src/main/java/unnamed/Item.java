package unnamed;

/**
 * An item whose adding, updating and removal StateListener hears of.
 */
public interface Item {
}

/*
 * Immutable holder pairing a label with start and end integers.
 */
package unnamed;

class LabeledRange {

    public final String label;
    public final int start;
    public final int end;

    public LabeledRange(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }
}

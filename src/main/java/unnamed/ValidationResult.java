/*
 * Holds a validity flag and an IronSourceError. It starts valid, and any call to setError, even
 * with null, marks it invalid for good.
 */
package unnamed;

public class ValidationResult {
    private boolean valid = true;
    private IronSourceError error = null;

    public IronSourceError getError() {
        return error;
    }

    public void setError(IronSourceError ironSourceError) {
        valid = false;
        this.error = ironSourceError;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        // For example, after setError(e) the output is "valid:false, IronSourceError:" followed by
        // the string form of e.
        if (isValid())
            return "valid:" + valid;
        else
            return "valid:" + valid + ", IronSourceError:" + error;
    }
}

package unnamed;

/**
 * One row of table DBTable4Event: an event's type, its data, how often sending it failed, and
 * when it was stored.
 */
public class EventRecord {
    private long id;
    /**
     * The event code; rows from AnalyticsTracker carry TYPE_EVENT.
     */
    private int type;
    private String data;
    /**
     * Starts at 0 for a new record.
     */
    private int failCount;
    private long createTime;

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * There is no getter for createTime or for id; they are only written.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

/* Stand-in of the host platform: the signed-in user of this process. */
package kd.bos.context;

public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public static RequestContext getOrCreate() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public String getUserId() {
        return String.valueOf(currUserId);
    }

    /** The host calls this at sign-in. */
    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }
}

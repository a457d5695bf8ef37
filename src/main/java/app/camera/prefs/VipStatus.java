package app.camera.prefs;

/** The server's VIP answer: has (1 = VIP) and the end time. */
public final class VipStatus {
    private final int status;
    private final long expireTime;

    public VipStatus(int status, long expireTime) {
        this.status = status;
        this.expireTime = expireTime;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }
}

/*
 * Holds one order's fields as public final values, set once in the constructor. No value is
 * checked, so nulls and numbers are kept exactly as given.
 */
package app.camera.prefs;

/** One VIP order of the user. */
public final class VipOrder {
    public final String userId;
    public final String orderId;
    public final int orderStatus;
    /**
     * The pay, start and end times are longs in whatever unit the caller passes.
     */
    public final long payTime;
    public final long startTime;
    public final long endTime;
    public final String goodsName;
    public final String channelId;
    public final String price;

    public VipOrder(String userId, String orderId, int orderStatus, long payTime, long startTime, long endTime,
            String goodsName, String channelId, String price) {
        this.userId = userId;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.payTime = payTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.goodsName = goodsName;
        this.channelId = channelId;
        this.price = price;
    }
}

package app.purchase.common.common.common.check;

/**
 * Stand-in for the purchase module's check of which resources are for VIPs only: its list is not
 * here, so every resource counts as VIP-only and a tagged sticker always goes to its purchase.
 */
public final class VipResourceChecker {
    public static final VipResourceChecker holder = new VipResourceChecker();

    private VipResourceChecker() {
    }

    public boolean isVip(String resourceId) {
        return resourceId != null;
    }
}

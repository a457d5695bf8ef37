package app.main.common.feature.data.common;

/**
 * Stand-in for the user's VIP state that the billing SDK would report: nobody has paid here, so
 * the user is never VIP.
 */
public final class UserVipState {
    public static final UserVipState INSTANCE = new UserVipState();

    private UserVipState() {
    }

    public boolean isVipUser() {
        return false;
    }
}

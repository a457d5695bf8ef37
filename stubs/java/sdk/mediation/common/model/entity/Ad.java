package sdk.mediation.common.model.entity;

/** Stand-in for the interstitial SDK's failed-request description: the unit and why. */
public final class Ad {
    public final String unitId;
    public final String message;

    public Ad(String unitId, String message) {
        this.unitId = unitId;
        this.message = message;
    }
}

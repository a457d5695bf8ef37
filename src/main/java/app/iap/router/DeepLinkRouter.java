package app.iap.router;

/** A link router of the purchase flow. */
public interface DeepLinkRouter {
}

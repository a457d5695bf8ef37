package app.router.link;

/** A cutout style picked in the filter tab (a filter or a cartoon cutout), by name. */
public class DeepLinkRouter {
    public final String name;

    public DeepLinkRouter(String name) {
        this.name = name;
    }
}

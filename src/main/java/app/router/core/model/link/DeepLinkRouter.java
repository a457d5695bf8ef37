package app.router.core.model.link;

import java.io.Serializable;

/** Where a page was opened from and for: the source page, the target page and the save mode. */
public class DeepLinkRouter implements Serializable {
    public String source;
    public String target;
    public int mode;
}

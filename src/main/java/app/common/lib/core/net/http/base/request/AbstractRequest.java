package app.common.lib.core.net.http.base.request;

/**
 * One page of a template resource: its name and how many templates it holds.
 */
public final class AbstractRequest {
    public long id;
    public String name;
    public int count;
}

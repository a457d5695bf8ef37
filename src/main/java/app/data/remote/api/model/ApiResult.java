package app.data.remote.api.model;

/**
 * Result handed to ResultCallback.onSuccess untyped; its callers use no members of it.
 */
public class ApiResult {
}

package com.chaos.plugin.iap.model;

import java.util.Map;

/** Stand-in for the in-app-purchase SDK's result: success (with optional data) or failure with a message. */
public final class IAPResult {
    public final boolean success;
    public final String message;
    public final Map<String, Object> data;

    private IAPResult(boolean success, String message, Map<String, Object> data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static IAPResult success() {
        return new IAPResult(true, "", null);
    }

    public static IAPResult success(Map<String, Object> data) {
        return new IAPResult(true, "", data);
    }

    public static IAPResult fail(String message) {
        return new IAPResult(false, message, null);
    }

    public boolean isSuccess() {
        return success;
    }
}

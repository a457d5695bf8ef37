package com.chaos.plugin.iap.api;

import com.chaos.plugin.iap.model.IAPResult;

/** Stand-in for the in-app-purchase SDK's common API: the callback through which its calls answer. */
public interface IAPCommonApi {
    interface IAPCallback {
        void onResult(IAPResult result);
    }
}

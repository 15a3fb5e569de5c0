package com.sybevio.app.sdk.framework;

/** For the start and the tests: points the Pool framework at their own server (after init, which reads poolsdk.json). */
public final class PoolServerUrl {
    private PoolServerUrl() {
    }

    public static void set(String url) {
        PoolSdkHelper.poolServerUrl = url;
    }
}

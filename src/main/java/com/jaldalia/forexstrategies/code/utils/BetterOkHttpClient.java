package com.jaldalia.forexstrategies.code.utils;

import okhttp3.OkHttpClient;

/**
 * The client builder that every Retrofit requester of the app builds on.
 */
public class BetterOkHttpClient {

    /**
     * A new builder on every call, so settings one caller adds never reach another.
     */
    public static OkHttpClient.Builder get() {
        return new OkHttpClient.Builder();
    }
}

/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

/** Keeps the app's configuration; no integration is started and nothing is sent anywhere. */
public final class Framework {
    private static String config;
    private static Class<? extends Wrapper>[] integrations;

    private Framework() {
    }

    public static void init(String appJson, Class<? extends Wrapper>[] integrationClasses) {
        config = appJson;
        integrations = integrationClasses;
    }
}

/*
 * Application entry point that starts the bundled framework and then hooks it into lifecycle
 * events. When the class loads, its static block passes a JSON settings string and an array of
 * integration classes to Framework.init. This runs before any instance method. onCreate then
 * registers one activity callback and one component callback. attachBaseContext installs MultiDex,
 * so classes in secondary dex files can load.
 */
package com.calrovo.IdeaMapping;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.obrinex.amplitude.AmplitudeAdapter;
import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.GDPRManager;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Wrapper;

public class SsdApplication extends App {

    /**
     * A single JSON string holding the settings the framework reads at init. Edit it as JSON,
     * keeping its quotes escaped.
     */
    static String appJson = "{\"orientation\":\"portrait\",\"inner_id\":\"android.577358.google-play\",\"build_name\":\"1.1.0\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":16,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.sample-vendor.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.sample-vendor.example/api/v3/privacy/\",\"build_tech_version\":44,\"main_analytics_domain\":\"https://bh0.sample-vendor.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.sample-vendor.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.0\",\"sadmanager\":\"5.4.5\",\"acsconfig\":\"1.2.6\",\"adfactory\":\"2.4.1\",\"crosspromovideo\":\"2.1.4\",\"crosspromofs\":\"3.1.0\",\"crosspromonative\":\"2.3.0\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.5\",\"launchscreen\":\"6.0.4\",\"internalfs\":\"1.2.0\",\"analytic-base\":\"3.4.2\",\"amplitude\":\"1.2.2\",\"bemetrics\":\"3.4.1\",\"framework-full\":\"5.6.3\",\"gdpr\":\"3.1.7\",\"sadpurchase-google\":\"3.2.2\"},\"InnerID\":\"android.577358.google-play\",\"AmplitudeID\":\"YOUR_AMPLITUDE_ID\",\"project_type\":\"native\"}";

    /**
     * The wrapper classes handed to Framework.init together with the JSON settings. Adding an
     * integration means adding its class here.
     */
    static Class<? extends Wrapper>[] integrationClass = new Class[]{AmplitudeAdapter.class, BeMetrics.class, GDPRManager.class};

    static {
        // Runs once per process, when the class first loads, so the framework is set up before
        // onCreate.
        Framework.init(appJson, integrationClass);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityCallback());
        registerComponentCallbacks(new ComponentCallback());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext because MultiDex needs the base context to be
        // attached.
        MultiDex.install(this);
    }

}

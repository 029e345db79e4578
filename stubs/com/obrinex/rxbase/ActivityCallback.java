/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.rxbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}

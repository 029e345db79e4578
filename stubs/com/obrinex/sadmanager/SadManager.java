/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadmanager;

import android.view.View;
import android.view.ViewGroup;

import com.obrinex.sadmanager.support.SAdManagerStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the ad status and the listeners; it loads no ads, so it never calls a listener itself. */
public final class SadManager {
    public static final List<SAdManagerListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile SAdManagerStatus status = SAdManagerStatus.AllElemets;

    private SadManager() {
    }

    public static void setAdStatus(SAdManagerStatus adStatus) {
        status = adStatus;
    }

    public static void addSAdManagerListener(SAdManagerListener listener) {
        listeners.add(listener);
    }

    /** Puts a ready banner into the container, unless ads are off. */
    public static void presentStandardBannerWithParameters(View bannerView, ViewGroup container,
                                                           Map<String, Object> parameters) {
        if (status == SAdManagerStatus.Nothing) return;
        container.removeAllViews();
        container.addView(bannerView);
    }
}

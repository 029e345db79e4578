/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.launchscreen.ui;

import android.content.Context;

/** The app's own launch layout and the id of its progress bar, handed to the launch screen. */
public abstract class CustomLayout {
    public final Context context;
    public final int layoutId;
    public final int progressBarId;

    public CustomLayout(Context context, int layoutId, int progressBarId) {
        this.context = context;
        this.layoutId = layoutId;
        this.progressBarId = progressBarId;
    }

    public abstract void onMaxTimerArrived(long maxTimeMillis);
}

/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.launchscreen;

import com.obrinex.launchscreen.ui.CustomLayout;

/** Keeps the layout it is given; the stand-in shows no launch screen and no offer by itself. */
public final class LaunchScreenManager {
    public static CustomLayout customLayout;

    private LaunchScreenManager() {
    }

    public static void setCustomFragment(CustomLayout layout) {
        customLayout = layout;
    }
}

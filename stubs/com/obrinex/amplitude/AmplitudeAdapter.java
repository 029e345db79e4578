/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.amplitude;

import com.obrinex.rxbase.Wrapper;

public class AmplitudeAdapter extends Wrapper {
}

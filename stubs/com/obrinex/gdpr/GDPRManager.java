/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.gdpr;

import com.obrinex.rxbase.Wrapper;

public class GDPRManager extends Wrapper {
}

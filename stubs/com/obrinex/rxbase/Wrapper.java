/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.rxbase;

/** Base type of the framework's integrations; the stand-in starts none of them. */
public abstract class Wrapper {
}

/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadpurchase.structs;

public class PurchaseProduct {
}

/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadpurchase.structs;

public class ProductRequest {
    public final String offerKey;
    public final String productId;
    public final String type;

    public ProductRequest(String offerKey, String productId, String type) {
        this.offerKey = offerKey;
        this.productId = productId;
        this.type = type;
    }
}

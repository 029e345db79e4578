/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadpurchase;

import com.obrinex.sadpurchase.structs.PurchaseProduct;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import java.util.List;

public interface PurchaseManagerObserver {
    void purchaseDidComplete(PurchaseStatus purchaseStatus);
    void updatePurchaseProduct(List<PurchaseProduct> products);
    void updateStatusDidComplete(List<PurchaseStatus> statusList);
    void restoreDidComplete(List<PurchaseStatus> statusList);
}

/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadpurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrinex.sadpurchase.structs.ProductRequest;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store's billing, stood in: no store is reached and nothing is ever bought here, so a restore
 * answers, a moment later on the main thread, with the purchases the store knows: none.
 */
public final class PurchaseManager {
    private static PurchaseManager instance;

    /** What the store knows of this user; empty, so every restore answers unpaid. */
    public static final List<PurchaseStatus> ownedPurchases = new CopyOnWriteArrayList<>();
    public final List<PurchaseManagerObserver> observers = new CopyOnWriteArrayList<>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ProductRequest> productRequests = new ArrayList<>();

    private PurchaseManager(Context context) {
        this.context = context;
    }

    /** One manager for each application. */
    public static synchronized PurchaseManager getInstance(Activity activity) {
        Context app = activity.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PurchaseManager(app);
        return instance;
    }

    public void setProductRequest(List<ProductRequest> requests) {
        productRequests = new ArrayList<>(requests);
    }

    public void addObserver(PurchaseManagerObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(PurchaseManagerObserver observer) {
        observers.remove(observer);
    }

    public void restore() {
        handler.post(() -> {
            for (PurchaseManagerObserver observer : observers) {
                observer.restoreDidComplete(new ArrayList<>(ownedPurchases));
            }
        });
    }
}

/*
 * Relays purchase requests and results between named Rx channels and a static set of observers.
 * The request methods restorePurchases, purchaseInApp and purchaseSubscription only publish; the
 * subscriptions set up in the static initializer turn each such event into a should... call on the
 * observers. The result methods, the set... and handle... methods, publish on their own channel
 * and then call the matching observer method directly. The observers and the last product lists
 * are static, so every caller shares them, whichever instance it holds.
 */
package com.obrinex.sadpurchase;

import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class MockPurchaseManager extends Wrapper {

        public static final String TAG = "sadpurchase-manager";

        /**
         * LinkedHashSet keeps observers in registration order and ignores duplicates; addObserver
         * and removeObserver lock on it.
         */
        private static final Set<MockPurchaseManagerObserver> observers = new LinkedHashSet<>();

        private static MockPurchaseManager instance = null;
        /**
         * These hold the last non-null lists given to setSubscriptions and setInApps, and stay
         * null until the first such call.
         */
        private static List<Map<String, Object>> subscriptionsArray;
        private static List<Map<String, Object>> inAppsArray;

        private MockPurchaseManager() {
        }

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        public static synchronized MockPurchaseManager getInstance() {
            if (instance == null) {
                instance = new MockPurchaseManager();
            }
            return instance;
        }

        public List<Map<String, Object>> getSubscriptionsArray() {
            return subscriptionsArray;
        }

        public List<Map<String, Object>> getInAppsArray() {
            return inAppsArray;
        }

        static {
            // Runs once when the class loads, so the three channel subscriptions exist before any
            // instance is created; the shown code never disposes them.
            handleCallbackRestorePurchases();
            handleCallbackPurchaseSubscription();
            handleCallbackPurchaseInApp();
        }

        private static void handleCallbackRestorePurchases() {
            // Each restorePurchases event calls shouldRestorePurchases on every observer in order.
            // takeLast(1) reduces that run to one item, so singleOrError succeeds for any non-zero
            // count. With no observers the run is empty, singleOrError fails with
            // NoSuchElementException, the failure is logged, and retry resubscribes to the
            // channel.
            Rx.subscribe("restorePurchases")
                    .flatMap((Map object) -> Observable.fromIterable(observers).doOnNext(
                            (MockPurchaseManagerObserver observer) -> {
                                observer.shouldRestorePurchases();
                            }
                    )
                            .takeLast(1)
                            .singleOrError()
                            .toObservable())
                    .doOnError((Throwable e) -> exceptionHandling(e, "restorePurchases"))
                    .retry()
                    .subscribe((MockPurchaseManagerObserver observer) -> {
                        Logger.d(TAG, "restorePurchases");
                    });
        }

        private static void handleCallbackPurchaseSubscription() {
            // Each observer's shouldPurchaseSubscription receives the payload's value entry. There
            // is no takeLast here, so singleOrError succeeds only with exactly one observer. None
            // is logged as NoSubscribersException and two or more as
            // MockPurchaseCallBackException; in either case retry resubscribes.
            Rx.subscribe("purchaseSubscription")
                    .map((Map payload) -> (Map)payload.get("value"))
                    .flatMap((Map object) -> Observable.fromIterable(observers).doOnNext(
                            (MockPurchaseManagerObserver observer) -> {
                                observer.shouldPurchaseSubscription(object);
                            }
                    )
                    .singleOrError()
                    .toObservable())
                    .doOnError((Throwable e) -> exceptionHandling(e, "purchaseSubscription"))
                    .retry()
                    .subscribe((MockPurchaseManagerObserver observer) -> {
                        Logger.d(TAG, "purchaseSubscription");
                    });
        }

        private static void handleCallbackPurchaseInApp() {
            // Same flow as the subscription handler, for the purchaseInApp channel and
            // shouldPurchaseInApp, with the same need for exactly one observer.
            Rx.subscribe("purchaseInApp")
                    .map((Map payload) -> (Map)payload.get("value"))
                    .flatMap((Map object) -> Observable.fromIterable(observers).doOnNext(
                            (MockPurchaseManagerObserver observer) -> {
                                observer.shouldPurchaseInApp(object);
                            }
                    )
                            .singleOrError()
                            .toObservable())
                    .doOnError((Throwable e) -> exceptionHandling(e, "purchaseInApp"))
                    .retry()
                    .subscribe((MockPurchaseManagerObserver observer) -> {
                        Logger.d(TAG, "purchaseInApp");
                    });
        }

        private static void exceptionHandling(Throwable e, String s) {
            // An empty observer set shows up as NoSuchElementException from singleOrError, so that
            // case is logged as NoSubscribersException naming the channel; any other error is
            // wrapped as it is.
            Logger.e(TAG, e instanceof NoSuchElementException ? new NoSubscribersException(s) : new MockPurchaseCallBackException(e));
        }

        public void setSubscriptions(List<Map<String,Object>> array) {
            // A null list is ignored, so the stored list, the channel and the observers all stay
            // unchanged.
            if (array == null) { return; }
            subscriptionsArray = array;
            // The list is stored before publishing and before observers run, so an observer that
            // calls getSubscriptionsArray sees the new list.
            Rx.publish("didUpdateSubscriptions", "value", array);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.didUpdateSubscriptions();
            }
        }
        public void setInApps(List<Map<String,Object>> array) {
            // As in setSubscriptions, null is ignored, and the list is stored before observers are
            // notified.
            if (array == null) { return; }
            inAppsArray = array;
            Rx.publish("didUpdateInApps", "value", array);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.didUpdateInApps();
            }
        }

        public void setInAppAndSubscriptionError(Map<String, Object> data) {
            // Unlike the setters, this does not filter null; the map is published and passed to
            // observers as it is.
            Rx.publish("didFailToUpdateInAppsAndSubscriptionsWithError", "value", data);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.didFailToUpdateInAppsAndSubscriptionsWithError(data);
            }
        }

        public void restorePurchases() {
            // Publishes on the channel that the static restore handler listens to, which then asks
            // the observers to restore; this method calls no observer itself.
            Rx.publish("restorePurchases", TAG);
        }

        public void purchaseInApp(Map<String, Object> inApp) {
            // Goes through the purchaseInApp subscription instead of calling observers directly,
            // so the one-observer rule of that handler applies.
            Rx.publish("purchaseInApp", TAG, inApp);
        }

        public void purchaseSubscription(Map<String, Object> subscription) {
            // Goes through the purchaseSubscription handler in the same way, with the same rule of
            // exactly one observer.
            Rx.publish("purchaseSubscription", TAG, subscription);
        }

        public void handleInAppPurchaseCompletion(Map<String, Object> completion) {
            // Each completion handler publishes first and then calls the matching method on every
            // observer, in registration order.
            Rx.publish("inAppPurchaseDidComplete", "value", completion);

            for (MockPurchaseManagerObserver observer : observers) {
                observer.inAppPurchaseDidComplete(completion);
            }
        }

        public void handleInAppRestoreCompletion(Map<String, Object> completion) {
            Rx.publish("inAppRestoreDidComplete", "value", completion);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.inAppRestoreDidComplete(completion);
            }
        }

        public void handleSubscriptionPurchaseCompletion(Map<String, Object> completion) {
            Rx.publish("subscriptionPurchaseDidComplete", "value", completion);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.subscriptionPurchaseDidComplete(completion);
            }
        }

        public void handleSubscriptionRestoreCompletion(Map<String,Object> completion) {
            Rx.publish("subscriptionRestoreDidComplete", "value", completion);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.subscriptionRestoreDidComplete(completion);
            }
        }

        public void handleRestoreFailedWithError(Map<String,Object> error) {
            Rx.publish("restoreDidFailWithError", "value", error);
            for (MockPurchaseManagerObserver observer : observers) {
                observer.restoreDidFailWithError(error);
            }
        }

        public void addObserver(MockPurchaseManagerObserver observer) {
            synchronized (observers) {
                // Null is ignored, and adding an observer that is already present leaves the set
                // unchanged, so that observer is still notified once per event.
                if (observer == null) { return; }
                observers.add(observer);
            }
        }

        public void removeObserver(MockPurchaseManagerObserver theObserver) {
            synchronized (observers) {
                if (theObserver == null) { return; }
                // Null is ignored, and removing an observer that was never added changes nothing.
                observers.remove(theObserver);
            }
        }
}

/*
 * Stores the subscription-purchased and trial-active flags as booleans in SharedPreferences, each
 * false when absent. Setters write with apply(). registerPurchaseListener keeps one change
 * listener at a time and turns writes to those two keys into calls to the given lambdas.
 * unregisterPurchaseListener detaches it.
 */
package com.brimetor.shared_ecosystem_amazon.data

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Log

/**
 * These keys name the stored values and are also compared against the changed key in the listener.
 */
const val KEY_SUBSCRIPTION_PURCHASED = "KEY_SUBSCRIPTION_PURCHASED"
const val KEY_TRIAL_ACTIVE = "KEY_TRIAL_ACTIVE"

class SharedPreferenceHelper(private val sharedPreferences: SharedPreferences) {

    var subscriptionPurchased: Boolean
        get() = sharedPreferences.getBoolean(KEY_SUBSCRIPTION_PURCHASED, false)
        set(purchased) {
            // apply() updates the in-memory value at once and writes to disk in the background,
            // and a registered listener is notified of the change.
            sharedPreferences.edit().putBoolean(KEY_SUBSCRIPTION_PURCHASED, purchased).apply()
        }


    /**
     * SharedPreferences does not keep a strong reference to its listeners, so this field keeps the
     * active one from being collected.
     */
    private var sharedPreferenceChangeListener: OnSharedPreferenceChangeListener? = null

    var isTrialActive: Boolean
        get() = sharedPreferences.getBoolean(KEY_TRIAL_ACTIVE, false)
        set(trialActive) {
            sharedPreferences.edit().putBoolean(KEY_TRIAL_ACTIVE, trialActive).apply()
        }

    fun registerPurchaseListener(
        productPurchased: (isPurchased: Boolean) -> Unit,
        trialActive: ((isActive: Boolean) -> Unit)? = null
    ) {
        Log.d("TAG", "REGISTER")
        // Removing the previous listener first means repeated registration never leaves two
        // listeners firing.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
        sharedPreferenceChangeListener =
            object : OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(
                    sharedPreferences: SharedPreferences,
                    s: String?
                ) {
                    Log.d("TAG", "s = " + s)
                    // Changes to any other key are ignored.
                    if (s == KEY_SUBSCRIPTION_PURCHASED) {
                        val isPurchased = sharedPreferences.getBoolean(
                            KEY_SUBSCRIPTION_PURCHASED,
                            false
                        )
                        productPurchased(isPurchased)
                    }
                    if (s == KEY_TRIAL_ACTIVE) {
                        Log.d("TAG1234", "isTrialActive() " + isTrialActive)
                        // With no trialActive lambda, trial changes are only logged.
                        trialActive?.invoke(isTrialActive)
                    }
                }
            }.also { listener ->
                sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            }
    }

    /**
     * The field keeps its reference, so a later register call unregisters it again without harm.
     */
    fun unregisterPurchaseListener() {
        Log.d("TAG", "UN REGISTER")
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

}

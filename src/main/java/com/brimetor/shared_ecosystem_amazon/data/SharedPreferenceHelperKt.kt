@file:JvmName("SharedPreferenceHelperKt")

package com.brimetor.shared_ecosystem_amazon.data

/**
 * These strings are the stored keys; renaming them loses values already saved on devices.
 */
const val KEY_SUBSCRIPTION_PURCHASED = "KEY_SUBSCRIPTION_PURCHASED"
const val KEY_TRIAL_ACTIVE = "KEY_TRIAL_ACTIVE"

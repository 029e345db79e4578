/*
 * String constants named as event keys: screen and banner events first, then locked-add, new-add,
 * locked-export and premium-click events.
 */
package com.brimetor.shared_ecosystem_amazon.utils

const val EVENT_KEY_GO_TO_SCREEN = "go_to_screen"
const val EVENT_KEY_PRESENT_STANDARD_BANNER = "present_standard_banner"
const val EVENT_KEY_CLICK_BANNER_CROSS = "click_banner_cross"

const val EVENT_KEY_ADD_LOCKED = "add_locked"
const val EVENT_KEY_ADD_NEW = "add_new"
const val EVENT_KEY_EXPORT_LOCKED = "export_locked"
const val EVENT_KEY_CLICK_PREMIUM = "click_premium"

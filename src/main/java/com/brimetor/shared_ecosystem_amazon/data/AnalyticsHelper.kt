/*
 * Names the analytics events and their parameter keys and values, and sends events to the Analytic
 * logger through three logEvent overloads that attach no parameters, one pair or two pairs. Each
 * overload with parameters builds a new map on every call, so nothing is shared between events.
 */
package com.brimetor.shared_ecosystem_amazon.data

import com.obrinex.analytics.Analytic

import java.util.HashMap

//Analytics

const val EVENT_INITIALIZATION = "InitBalance"
const val EVENT_CLICK_PREMIUM = "click_premium"
const val EVENT_CALLING_PURCHASE = "IAP.buy"
const val EVENT_SUCCESS_PURCHASE = "IAP.buy.success"
const val EVENT_CANCEL_PURCHASE = "IAP.buy.cancel"
const val EVENT_ERROR_PURCHASE = "IAP.buy.error"
const val EVENT_GO_TO_SCREEN = "go_to_screen"
const val EVENT_CLICK_BANNER_CROSS = "click_banner_cross"
const val EVENT_EXPORT_LOCKED = "export_locked"
const val EVENT_ADD_NEW = "add_new"
const val EVENT_ADD_LOCKED = "add_locked"
const val EVENT_SHOW_OFFER = "offer.Show"
const val EVENT_CLOSE_OFFER= "offer.Close"
const val EVENT_SHOW_ADS = "ads_show_fs"
const val EVENT_CLOSE_ADS= "ads_close_fs"

const val KEY_SOURCE = "sourse"
const val VALUE_SETTINGS = "settings"
const val VALUE_PARTNERTASK = "partnertask"
const val VALUE_OFFER = "offer"
const val KEY_NAME = "name"
const val VALUE_COLOR = "color"
const val VALUE_MAP = "map"
const val VALUE_ICON = "icon"
const val VALUE_IMAGE = "image"
const val VALUE_MAIN_IDEA = "main_idea"
const val VALUE_SUBTASK = "subtask"
const val VALUE_PROJECTS = "projects"
/**
 * Also the default offer place in PurchaseManagerHelper: while the place equals this value,
 * purchase events report the start place instead of the stored one.
 */
const val VALUE_START_OFFER = "start_offer"

const val KEY_PLACE = "place"
const val VALUE_PLACE_CYCLE = "cycle"
const val VALUE_PLACE_EXPORT = "export"
const val VALUE_PLACE_COLOR = "color"
const val VALUE_PLACE_IMAGE = "image"
const val VALUE_PLACE_ICON = "icon"
const val VALUE_PLACE_PREMIUM = "premium"
const val VALUE_PLACE_START = "start"
const val VALUE_PLACE_CROSS = "cross"

fun logEvent(event: String) {
    Analytic.getLoggerApi().logEvent(event)
}

fun logEvent(event: String, key: String, value: Any) {
    val map: MutableMap<String, Any> = HashMap()
    map[key] = value
    Analytic.getLoggerApi().logEvent(event, map)
}

/**
 * If key1 equals key2, the second value overwrites the first, so the event carries one entry:
 * (name, a, name, b) logs only name = b.
 */
fun logEvent(event: String, key1: String, value1: Any, key2: String, value2: Any) {
    val map: MutableMap<String, Any> = HashMap()
    map[key1] = value1
    map[key2] = value2
    Analytic.getLoggerApi().logEvent(event, map)
}

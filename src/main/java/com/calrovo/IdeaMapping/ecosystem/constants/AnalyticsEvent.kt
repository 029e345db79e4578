/*
 * Dotted event names for offers being shown or closed, and for purchase attempts with their error,
 * cancel or success outcomes.
 */
package com.calrovo.ideamapping.ecosystem.constants

const val EVENT_SHOW_OFFER = "offer.show"
const val EVENT_CALLING_PURCHASE = "IAP.buy"
const val EVENT_ERROR_PURCHASE = "IAP.buy.error"
const val EVENT_CANCEL_PURCHASE = "IAP.buy.cancel"
const val EVENT_SUCCESS_PURCHASE = "IAP.buy.success"
const val EVENT_CLOSE_OFFER = "offer.close"

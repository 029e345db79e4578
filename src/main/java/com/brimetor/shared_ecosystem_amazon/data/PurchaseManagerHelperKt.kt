package com.brimetor.shared_ecosystem_amazon.data

/**
 * Offer key and in-app name share one product id; with TYPE they form the single product request.
 */
const val OFFER_KEY = "1monthsosub"
const val INAPP_NAME = "1monthsosub"
const val TYPE = "subs"

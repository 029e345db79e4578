/*
 * Shared constants kept in a companion object. They cover permission results, request codes, parts
 * of file names, preference keys, icon category names with their asset URLs, mind-map item states
 * and sizes in dp, and file-provider names.
 */
package com.calrovo.IdeaMapping.utils

class Constants {

    companion object {

        // --------- Permissions --------
        const val PERMISSION_GRANTED = "PERMISSION_GRANTED"
        const val PERMISSION_DENIED = "PERMISSION_DENIED"

        // --------- User's Data --------
        const val REQUEST_CODE_PERMISSION = 0
        /**
         * Request codes must stay distinct from each other so that a result can be matched to the
         * request that produced it.
         */
        const val REQUEST_CODE_PICK_IMAGE_FROM_GALLERY = 1
        const val REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 2

        // --------- Common --------
        const val EXPAND_PNG = ".png"
        const val EXPAND_JPG = ".jpg"
        const val PREFIX_IMG = "IMG-"
        const val UNDERSCORE = "_"
        /**
         * Read as a SimpleDateFormat pattern, hh is the 12-hour field with no AM/PM marker, so
         * 01:05:09 and 13:05:09 both format as 01-05-09.
         */
        const val DATE_PATTERN = "hh-mm-ss"
        const val KEY_CLICKED_MIND_MAP_POSITION = "KEY_CLICKED_MIND_MAP_POSITION"

        // --------- Shared Preferences --------
        const val PREF_FILE_NAME = "PREF_FILE_NAME"
        const val PREF_KEY_NUMBER_ELEMENTS_IN_MIND_MAP = "PREF_KEY_NUMBER_ELEMENTS_IN_MIND_MAP"
        const val PREF_KEY_SESSION_NUMBER = "PREF_KEY_SESSION_NUMBER"
        const val PREF_KEY_SESSION_START_TIME = "PREF_KEY_SESSION_START_TIME"
        const val PREF_KEY_RATE_US_SHOW_DATE = "PREF_KEY_RATE_US_SHOW_DATE"

        // --------- Categories --------
        const val WEATHER = "weather"
        const val COMMUNICATION = "communication"
        const val ENTERTAINMENT = "entertainment"
        const val CLOTHES = "clothes"
        const val MONEY = "money"
        const val TRANSPORTATION = "transportation"
        const val SECURITY = "security"
        const val SETTINGS = "settings"


        // --------- Assets Folders --------
        const val WEATHER_ASSETS_PATH = "file:///android_asset/icons/weather_white/"
        const val COMMUNICATION_ASSETS_PATH = "file:///android_asset/icons/communication_white/"
        const val ENTERTAINMENT_ASSETS_PATH = "file:///android_asset/icons/entertainment_white/"
        const val CLOTHES_ASSETS_PATH = "file:///android_asset/icons/clothes_white/"
        const val MONEY_ASSETS_PATH = "file:///android_asset/icons/money_white/"
        const val TRANSPORTATION_ASSETS_PATH = "file:///android_asset/icons/transportation_of_cargo_white/"
        const val SECURITY_ASSETS_PATH = "file:///android_asset/icons/security_white/"
        const val SETTINGS_ASSETS_PATH = "file:///android_asset/icons/settings_white/"
        const val FONTS_PATH = "fonts/"

        // --------- Mind Map logic --------
        const val NO_ACTIVE_NODES = -1
        /**
         * The three item states must keep distinct values; text is 2, separate from active 1 and
         * inactive 0.
         */
        const val KEY_ITEM_ACTIVE = 1
        const val KEY_ITEM_INACTIVE = 0
        const val KEY_ITEM_WITH_TEXT = 2

        // --------- Node sizes in dp --------
        const val LAYOUT_SIZE_IN_DP = 2000
        const val INACTIVE_NODE_WIDTH_DP = 210
        const val ITEM_NODE_WIDTH_IN_DP = 360
        const val ITEM_NODE_HEIGHT_IN_DP = 320
        const val ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP = 470
        const val ITEM_TAKES_ONE_PLACE = 1
        const val ITEM_TAKES_TWO_PLACE = 2
        const val ITEM_TAKES_SIX_PLACE = 6

        // --------- Files ---------
        const val FILE_PROVIDER_AUTHORITY = ".fileprovider"
        const val EXTERNAL_FILE_DIR_NAME = "img"
        const val IMG_IN_CACHE_FILE_NAME = "IMG_IN_CACHE.png"
        const val KEY_MIND_MAP_SCREEN_PATH = "KEY_MIND_MAP_SCREEN_PATH"
    }

}

/*
 * Declares top-level compile-time string constants for the package. Each one maps to a lowercase
 * identifier, and their values are inlined wherever they are used.
 */
package com.lanvetor.shared_hms_iap.utils

const val PROJECTS_NAME = "projects"
const val CYCLE = "cycle"
const val MAP_NAME = "map"
const val MAIN_IDEA = "main_idea"
const val ADD_NEW = "add_new"
const val ADD_LOCKED = "add_locked"
const val EXPORT = "export"
const val IMAGE = "image"
const val COLOR = "color"
const val ICON = "icon"
const val PARTNERTASK: String = "partnertask"
/**
 * Unlike the other values, this one begins with a digit.
 */
const val ONE_MO_TRIAL = "1motrial"
const val START = "start"
const val PREMIUM_PLACE = "premium"
const val EXPORT_LOCKED = "export_locked"
const val GO_TO_SCREEN = "go_to_screen"
const val SUBTASK = "subtask"
const val PREMIUM_CLICK = "premium_click"
const val SETTINGS_NAME = "settings"

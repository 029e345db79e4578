/*
 * Lowercase string keys naming screens, map elements, premium entry points, and export or add
 * actions, each declared as a compile-time constant so it can be inlined.
 */
package com.calrovo.ideamapping.ecosystem.constants

const val ONE_MO_TRIAL = "1motrial"
const val MAIN_IDEA = "main_idea"
const val ADD_NEW = "add_new"
const val COLOR = "color"
const val ICON = "icon"
const val IMAGE = "image"
const val GO_TO_SCREEN = "go_to_screen"
const val MAP_NAME = "map"
const val PARTNERTASK = "partnertask"
const val SUBTASK = "subtask"
const val PROJECTS_NAME = "projects"
const val PREMIUM_CLICK = "premium_click"
const val PREMIUM_PLACE = "premium"
const val SETTINGS_NAME = "settings"
const val CYCLE = "cycle"
const val EXPORT = "export"
const val START = "start"
/**
 * The locked variants have their own values, distinct from EXPORT and ADD_NEW.
 */
const val EXPORT_LOCKED = "export_locked"
const val ADD_LOCKED = "add_locked"

package com.tordeno.android.golfer.home.models

/**
 * What the home screen's quick action shows: a text (temperature, notification count) and the
 * name of its icon.
 */
class HomeQuickAction {
    var text: String? = null
    var iconResourceName: String? = null
}

package com.tordeno.android.widget.adapters.models

/**
 * An item of a selection list: a titled image row with a button that marks the selected one.
 */
interface MenuSelectionItem {
    val name: String?
    val backgroundImageUrl: String
    val isSelected: Boolean
    fun showButton(): Boolean
    fun selectedButtonTitle(): String
    fun defaultButtonTitle(): String
}

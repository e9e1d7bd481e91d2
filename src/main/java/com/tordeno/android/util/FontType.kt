package com.tordeno.android.util

/**
 * The weights of the club's font (ApplicationPS.getCustomFont).
 */
enum class FontType {
    REGULAR, MEDIUM, BOLD, ITALIC
}

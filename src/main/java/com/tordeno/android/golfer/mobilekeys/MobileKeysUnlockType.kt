/*
 * Unlock modes. parentType maps each to a top-level kind: WAVE and TAP count as BACKGROUND, and
 * the others map to themselves.
 */
package com.tordeno.android.golfer.mobilekeys

enum class MobileKeysUnlockType {
    MANUAL {
        override fun parentType() = MANUAL
    },
    BACKGROUND {
        override fun parentType() = BACKGROUND
    },
    WAVE {
        override fun parentType() = BACKGROUND
    },
    TAP {
        override fun parentType() = BACKGROUND
    },
    UNKNOWN {
        override fun parentType() = UNKNOWN
    };

    abstract fun parentType(): MobileKeysUnlockType
}

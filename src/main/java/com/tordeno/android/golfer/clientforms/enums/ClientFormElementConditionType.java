package com.tordeno.android.golfer.clientforms.enums;

/** How a conditioned element compares its controlling element's value to the condition: shown when equal, or when not. */
public enum ClientFormElementConditionType {
    SHOULD_EQUAL,
    SHOULD_NOT_EQUAL
}

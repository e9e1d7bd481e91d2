package com.tordeno.android.golfer.clientforms.enums;

/** The kind of a client form element, as the server names it. */
public enum ClientFormElementType {
    DETAIL,
    EDIT_TEXT_SHORT,
    EDIT_TEXT_LONG,
    PICKER,
    DATE_PICKER,
    TIME_PICKER,
    MEMBERS,
    PHOTO,
    PHOTO_PICKER,
    CONFIRMATION
}

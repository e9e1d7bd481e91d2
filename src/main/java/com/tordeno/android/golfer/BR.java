package com.tordeno.android.golfer;

/**
 * The app's data-binding variable ids: the same names and values as golfer.brand.BR, whose
 * constants this inherits.
 */
public class BR extends com.tordeno.android.golfer.brand.BR {
}

package com.tordeno.android.golfer.mobilekeys

import android.content.Context

/**
 * A provider's look of the mobile keys dialog: what it shows for each status.
 */
interface MobileKeysDialogHandler {
    fun statusUpdated(context: Context, status: MobileKeysStatus, messages: Array<String>?): MobileKeysDialogAttributes
}

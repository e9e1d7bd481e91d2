package com.tordeno.android.golfer.propertymanagement.fragments

import com.tordeno.android.golfer.propertymanagement.models.PMSGuest

/** Hears the rental guest that PMSGuestFragmentDialog signed in (LoginActivity). */
interface PMSGuestFragmentDialogListener {
    fun loginWithPMSGuest(dialog: PMSGuestFragmentDialog, pmsGuest: PMSGuest)
}

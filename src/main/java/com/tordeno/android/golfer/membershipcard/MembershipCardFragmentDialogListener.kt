/*
 * Callback that the host activity implements to learn that the card dialog was dismissed.
 */
package com.tordeno.android.golfer.membershipcard

interface MembershipCardFragmentDialogListener {
    fun onDismiss(membershipCardFragmentDialog: MembershipCardFragmentDialog)
}

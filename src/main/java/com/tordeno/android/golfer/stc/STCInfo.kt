/*
 * Mutable holder for an optional URL, email subject, body and message.
 */
package com.tordeno.android.golfer.stc

data class STCInfo(var url: String?, var emailSubject: String?, var emailBody: String?, var message: String?)

/*
 * Holds one golfer's card data and, when a Barcode is attached, the barcode image drawn from it.
 * The Barcode builds its bitmap as soon as it is constructed: it fills the identifier into the
 * format template, uppercases it when asked, and renders it through the application context.
 */
package com.tordeno.android.golfer.membershipcard

import android.content.Context
import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.util.Common

data class MembershipCard(
    val golferId: Int?,
    val firstName: String?,
    val lastName: String?,
    val avatarPath: String?,
    val identifierFormat: String?,
    val identifiers: List<CardIdentifier>?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and the
     * JVM field is marked transient.
     */
    @Transient
    var barcode: Barcode? = null
    
    val fullName: String
        get() = "$firstName $lastName"
    
    data class CardIdentifier(
        val name: String,
        val value: String?,
    )
    
    fun getIdentifier(type: String): String? {
        /**
         * Name matching ignores case and the first match wins; null comes back when identifiers is
         * null, nothing matches, or the match has no value.
         */
        return identifiers?.firstOrNull { it.name.equals(type, true) }?.value
    }
    
    data class Barcode(
        val identifier: String,
        val identifierFormat: String?,
        val format: BarcodeFormat,
        val height: Int,
        val width: Int,
        val isUppercased: Boolean? = true,
    ) {
        /**
         * Computed once, at construction. For example, identifierFormat "GC{MEMBER_NUMBER}" with
         * identifier "ab12" gives "GCAB12". This requires ApplicationPS to already have an
         * instance.
         */
        var bitmap: Bitmap = let {
            val context: Context = ApplicationPS.getInstance()
            val id = if (identifierFormat != null && identifierFormat.contains("{MEMBER_NUMBER}")) {
                identifierFormat.replace("{MEMBER_NUMBER}", identifier)
            } else {
                identifier
            }
            // Only an explicit true uppercases; a null isUppercased leaves the text as built.
            val idFinal = if (isUppercased == true) {
                id.uppercase()
            } else {
                id
            }
            Common.createBarcodeBitmap(context, idFinal, format, width, height)
        }
    }
}

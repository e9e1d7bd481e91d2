/*
 * Holds a picked contact's details and derives first and last names from the full name.
 */
package com.tordeno.android.util

data class Contact(var name: String? = null, var number: String? = null, var email: String? = null) {
    var firstName: String? = null
    var lastName: String? = null

    init {
        if (isStringValid(name)) {
            // For "A B C", firstName is "A" and lastName "C"; middle words are dropped and a
            // one-word name leaves lastName null.
            val nameArr = name!!.split(" ")

            if (nameArr.isNotEmpty()) {
                firstName = nameArr[0]

                if (nameArr.size > 1) {
                    lastName = nameArr[nameArr.size - 1]
                }
            }
        }
    }
}

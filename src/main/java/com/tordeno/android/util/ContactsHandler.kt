/*
 * Lets an activity or fragment pick a device contact and receive its display name, a phone number
 * and an email as a Contact. The host-taking constructors register two result launchers up front:
 * one for the READ_CONTACTS permission, whose grant calls launchContacts again, and one that opens
 * the system contact picker. launchContacts hands the permission launcher and the picker launch to
 * askPermission; the picker's result goes to a callback that queries the contacts provider and
 * reports to the host only when the host implements ContactHandlerListener.
 */
package com.tordeno.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class ContactsHandler {

    /**
     * Leaves both launchers null, so launchContacts on such an instance does nothing.
     */
    constructor()

    /**
     * registerForActivityResult must run before the host reaches STARTED, so a handler has to be
     * built while the activity or fragment is being created.
     */
    constructor(activity: ComponentActivity) : this() {
        var contactHandlerListener = activity as? ContactHandlerListener

        contactPermissionLauncher = registerPermissionLauncher(activity) { isGranted ->
            if (isGranted) {
                launchContacts(activity)
            }
        }

        contactLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            contactResultsCallback(activity, contactHandlerListener)
        )
    }

    constructor(fragment: Fragment) : this() {
        var contactHandlerListener = fragment as? ContactHandlerListener

        contactPermissionLauncher = registerPermissionLauncher(fragment) { isGranted ->
            if (isGranted) {
                launchContacts(fragment.requireActivity())
            }
        }

        // requireContext is called now, not at result time, so the fragment must already be
        // attached when this constructor runs.
        contactLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            contactResultsCallback(fragment.requireContext(), contactHandlerListener)
        )
    }

    /**
     * These null initializers run before any secondary constructor body, so they do not overwrite
     * the launchers assigned there.
     */
    private var contactLauncher: ActivityResultLauncher<Intent>? = null

    private var contactPermissionLauncher: ActivityResultLauncher<String>? = null


    /**
     * A null activity, or either launcher missing, makes this a no-op.
     */
    fun launchContacts(activity: Activity?) {
        activity?.let {
            contactLauncher?.let { _ ->
                contactPermissionLauncher?.let { permissionLauncher ->
                    askPermission(it, permissionLauncher, Manifest.permission.READ_CONTACTS) {
                        // ACTION_PICK on the contacts type opens the picker and returns the chosen
                        // contact's URI.
                        val contactPickerIntent = Intent(Intent.ACTION_PICK).apply {
                            type = ContactsContract.Contacts.CONTENT_TYPE
                        }
                        contactLauncher!!.launch(contactPickerIntent)
                    }
                }
            }
        }
    }

    private fun contactResultsCallback(
        context: Context,
        listener: ContactHandlerListener?
    ): ActivityResultCallback<ActivityResult> {
        // The result code is not checked; the chain goes on only when the result carries an intent
        // with a URI and the host is a listener, so without a listener nothing is queried.
        return ActivityResultCallback { result ->
            result.data?.let data@{ data ->
                data.data?.let uri@{ contactUri ->
                    listener?.apply {
                        try {
                            val cursor = context.contentResolver.query(
                                contactUri, null, null, null, null
                            )
                            cursor?.use {
                                // The first row of the contact URI is read; its _ID keys the phone
                                // and email lookups below.
                                it.moveToFirst()
                                val contactID =
                                    it.getColumnIndex(ContactsContract.Contacts._ID).let {
                                        if (it >= 0) cursor.getString(it) else null
                                    } ?: return@uri
                                val name =
                                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                                        .let {
                                            if (it >= 0) cursor.getString(it) else null
                                        }
                                val hasNumber =
                                    cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                                        .let {
                                            // A missing HAS_PHONE_NUMBER column counts as 0, so
                                            // the phone query is skipped and number stays null.
                                            if (it >= 0) cursor.getInt(it) else 0
                                        }
                                var number: String? = null

                                if (hasNumber == 1) {
                                    // Phone rows are filtered by CONTACT_ID through a bound
                                    // argument; when a contact has several numbers only the first
                                    // row returned is kept.
                                    val phoneCursor = context.contentResolver.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        arrayOf(contactID),
                                        null
                                    )
                                    phoneCursor?.let {
                                        if (it.moveToFirst()) {
                                            number =
                                                phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                                    .let {
                                                        if (it >= 0) phoneCursor.getString(it) else null
                                                    }
                                        }
                                        phoneCursor.close()
                                    }
                                }

                                var email: String? = null

                                // Email is looked up whether or not the contact has a phone
                                // number, again keeping only the first row.
                                val emailCursor = context.contentResolver.query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                    arrayOf(contactID),
                                    null
                                )

                                emailCursor?.let {
                                    if (it.moveToFirst()) {
                                        email =
                                            emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1)
                                                .let {
                                                    if (it >= 0) emailCursor.getString(it) else null
                                                }
                                    }

                                    emailCursor.close()
                                }

                                cursor.close()

                                // Contact splits the display name into first and last names.
                                contactSelected(Contact(name, number, email))
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }
                }
            }
        }
    }

    /**
     * Implemented by the hosting activity or fragment to receive the picked contact; the
     * constructors cast the host to it.
     */
    interface ContactHandlerListener {
        fun contactSelected(contact: Contact)
    }
}

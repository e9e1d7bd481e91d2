/*
 * Holds the app-wide session state that the server returns: the signed-in user's profile and
 * groups, badge counters, guest access windows, promotional items, client associations, a debug
 * flag and a currency locale. A Request built by one of its factory methods turns into
 * include/expand query parameters that select which of these parts to fetch. An AppContext parsed
 * from the response is passed to update on the current instance. update merges only the parts
 * present, carries over groups and favorites the response left out, and records which Attributes
 * changed. It then calls save, which writes the whole object as JSON to shared preferences and
 * reads that change list to decide whether to push group codes to ApplicationPS, so callers can
 * query wasAttributeUpdated afterwards.
 */
package com.tordeno.android.application

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType
import com.tordeno.android.util.Common
import com.tordeno.android.util.SecurePreferences
import com.tordeno.android.util.isStringValid
import com.tordeno.android.widget.adapters.models.MenuSelectionItem
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

class AppContext {

    /**
     * User profile as sent by the server; groups and favoriteFeatures may be missing from a
     * response, in which case update copies them over from the previously stored profile.
     */
    class UserInfo {
        @SerializedName("avatarPath")
        @JvmField
        var avatarPath: String? = null

        @SerializedName("organizationId")
        var organizationId: String? = null

        @SerializedName("organizationCode")
        @JvmField
        var organizationCode: String? = null

        @SerializedName("firstName")
        @JvmField
        var firstName: String? = null

        @SerializedName("lastName")
        @JvmField
        var lastName: String? = null

        @SerializedName("username")
        @JvmField
        var username: String? = null

        @SerializedName("memberNumber")
        var memberNumber: String? = null

        @SerializedName("externalId")
        var externalId: String? = null

        @SerializedName("groups")
        @JvmField
        var groups: ArrayList<Group>? = null

        @SerializedName("favoriteFeatures")
        var favoriteFeatures: ArrayList<String>? = null

        // Comma separated group codes; the organization's own group is replaced by the current organization code
        val groupCodes: String
            get() {
                // This local list shadows the groups property, which is why the property is
                // reached through this.groups below.
                val groups = ArrayList<String?>()

                if (this.groups != null && this.groups!!.size > 0) {
                    for (group in this.groups!!) {
                        // Example: organizationCode "ABC", groups [abc, XYZ], current organization
                        // "DEF" gives ["DEF", "XYZ"]; the match ignores case, and an invalid
                        // current code yields an empty entry instead.
                        groups.add(if (group.groupCode.equals(organizationCode, ignoreCase = true)) if (ApplicationPS.getInstance().currentOrganizationCode.isStringValid()) ApplicationPS.getInstance().currentOrganizationCode else "" else group.groupCode)
                    }
                }

                // Sorting makes the joined string independent of server order, so update can
                // compare two profiles' groups as plain strings; [XYZ, DEF] becomes "DEF,XYZ".
                if (groups.size > 1) {
                    groups.sortBy { it }
                }

                // An empty list joins to "", so a profile with no groups compares equal to another
                // with no groups.
                return TextUtils.join(",", groups)
            }

        /**
         * Gson fills these from the server keys; fBDiscount is read into discount as a BigDecimal.
         */
        class Group {
            @SerializedName("groupCode")
            var groupCode: String? = null

            @SerializedName("groupName")
            var name: String? = null

            @SerializedName("groupDescription")
            var description: String? = null

            @SerializedName("fBDiscount")
            var discount: BigDecimal? = null
        }
    }

    /**
     * Guest visit window in epoch seconds plus access strings, one for each phase of the visit.
     */
    class GuestInfo : Parcelable {


        /**
         * Values map from the lowercase JSON strings; with Gson an unrecognised string leaves
         * status null, which accessConfig treats like UPCOMING or EXPIRED.
         */
        enum class GuestStatus {
            @SerializedName("upcoming")
            UPCOMING,

            @SerializedName("pre_access")
            PRE_ACCESS,

            @SerializedName("active")
            ACTIVE,

            @SerializedName("post_access")
            POST_ACCESS,

            @SerializedName("expired")
            EXPIRED
        }

        @SerializedName("access")
        var access: String? = null

        @SerializedName("guestId")
        @JvmField
        var id: Int = 0

        @SerializedName("guestVisitStartsAt")
        @JvmField
        var startsAt: Int = 0

        @SerializedName("guestVisitEndsAt")
        @JvmField
        var endsAt: Int = 0

        @SerializedName("status")
        @JvmField
        var status: GuestInfo.GuestStatus? = null

        @SerializedName("canRequestAccess")
        @JvmField
        var canRequestAccess: Boolean = false

        @SerializedName("active")
        var isActive: Boolean = false

        @SerializedName("preAccess")
        var preAccess: String? = null

        @SerializedName("postAccess")
        var postAccess: String? = null

        @SerializedName("noAccess")
        @JvmField
        var noAccess: String? = null

        // startsAt is in epoch seconds
        fun hasUpcomingVisit(): Boolean {
            // Example: startsAt 1000 with the clock at 999 seconds gives true, at 1000 it gives
            // false, so a visit starting this second is no longer upcoming.
            return startsAt > (System.currentTimeMillis() / 1000).toInt()
        }

        /**
         * Chooses the access string matching the current phase; UPCOMING, EXPIRED and a null
         * status all give null, and noAccess is never returned here.
         */
        val accessConfig: String?
            get() {
                return when (status) {
                    GuestInfo.GuestStatus.PRE_ACCESS -> preAccess
                    GuestInfo.GuestStatus.ACTIVE -> access
                    GuestInfo.GuestStatus.POST_ACCESS -> postAccess

                    else -> null
                }
            }

        /**
         * A caller-supplied action is kept when valid; otherwise POST_ACCESS guests get an empty
         * action and every other status, including null, gets "forcechangepass".
         */
        fun getPromptAction(action: String): String {
            var action = action
            if (!Common.isStringValid(action)) {
                action = if (status == GuestStatus.POST_ACCESS) "" else "forcechangepass"
            }

            return action
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GuestInfo> = object : Parcelable.Creator<GuestInfo> {

                override fun createFromParcel(source: Parcel): GuestInfo {
                    source.readInt()
                    return GuestInfo()
                }

                override fun newArray(size: Int): Array<GuestInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Two badge counters that getNotificationCount adds together depending on the requested badge
     * types.
     */
    class NotificationCounts {
        @SerializedName("socialGroupMessages")
        var socialGroupMessages: Int = 0

        @SerializedName("notifications")
        @JvmField
        var notifications: Int = 0
    }

    /**
     * Describes which parts of the context to fetch; a null sub-object or false flag leaves that
     * part out of the query entirely.
     */
    class Request {

        var userInfo: UserInfo? = null
        var notificationCounts: NotificationCounts? = null
        var guestInfo: GuestInfo? = null
        var includePromoItems: Boolean = false
        var includeClientAssociations: Boolean = false

        /**
         * Separate from AppContext.UserInfo: it only carries the expand switches and is never sent
         * as data.
         */
        class UserInfo {
            var expandGroups = true
            var expandFeatureFavorites = true
        }

        class NotificationCounts {
            var expandSocialGroupMessages = true
        }

        /**
         * Example: everything() gives
         * include=user,notificationCounts,guest,promoItems,clientAssociations and
         * expand=user.groups,user.favoriteFeatures,notificationCounts.socialGroupMessages; a
         * request with nothing set returns an empty map.
         */
        fun queryParams(): Map<String, String> {

            val includes = ArrayList<String>()
            val expands = ArrayList<String>()

            if (userInfo != null) {
                includes.add("user")

                if (userInfo!!.expandGroups) {
                    expands.add("user.groups")
                }

                if (userInfo!!.expandFeatureFavorites) {
                    expands.add("user.favoriteFeatures")
                }
            }

            if (notificationCounts != null) {
                includes.add("notificationCounts")

                if (notificationCounts!!.expandSocialGroupMessages) {
                    expands.add("notificationCounts.socialGroupMessages")
                }
            }

            if (guestInfo != null) {
                includes.add("guest")
            }

            if (includePromoItems) {
                includes.add("promoItems")
            }

            if (includeClientAssociations) {
                includes.add("clientAssociations")
            }

            val params = HashMap<String, String>()

            if (includes.size > 0) {
                // The list's toString is "[a, b]"; removing brackets and spaces leaves "a,b",
                // which works because no include or expand name contains a space.
                params["include"] = includes.toString().replace("[", "").replace("]", "").replace(" ", "")
            }

            if (expands.size > 0) {
                params["expand"] = expands.toString().replace("[", "").replace("]", "").replace(" ", "")
            }

            return params
        }

        /**
         * value is the wire string for each type; isAction is true only for the four event types
         * (launched, returned from background, groups updated, profile updated).
         */
        enum class Type(val value: String, val isAction: Boolean) {
            EVERYTHING("everything", false), GROUP("group", false), NOTIFICATION("notification", false), CLIENT_ASSOCIATIONS("client_associations", false), LAUNCHED("launched", true), RETURNED_FROM_BACKGROUND("returnedFromBackground", true), USER_GROUPS_UPDATED("userGroupsUpdated", true), PROFILE_UPDATED("profileUpdated", true)
        }

        companion object {

            @JvmStatic
            fun everything(): Request {
                val request = Request()
                request.userInfo = AppContext.Request.UserInfo()
                request.notificationCounts = AppContext.Request.NotificationCounts()
                // Request has no nested GuestInfo, so this is AppContext.GuestInfo; only its being
                // non-null matters to queryParams.
                request.guestInfo = GuestInfo()
                request.includePromoItems = true
                request.includeClientAssociations = true

                return request
            }

            @JvmStatic
            fun userGroups(): Request {
                val request = Request()
                // Inside Request this resolves to Request.UserInfo, so the query becomes
                // include=user with expand=user.groups only.
                request.userInfo = UserInfo()
                request.userInfo!!.expandFeatureFavorites = false

                return request
            }

            @JvmStatic
            fun notifications(): Request {
                // Produces include=notificationCounts and
                // expand=notificationCounts.socialGroupMessages.
                val request = Request()
                request.notificationCounts = AppContext.Request.NotificationCounts()

                return request
            }

            @JvmStatic
            fun clientAssociations(): Request {
                // Produces only include=clientAssociations, with no expand parameter.
                val request = Request()
                request.includeClientAssociations = true

                return request
            }
        }
    }

    /**
     * update never adds EVERYTHING itself; wasAttributeUpdated treats it as matching any attribute
     * when it is present.
     */
    enum class Attributes {
        EVERYTHING, USER_INFO, GROUPS, NOTIFICATION_COUNTS, PROMOS, GUEST_INFO, CLIENT_ASSOCIATIONS
    }

    @SerializedName("userInfo")
    @JvmField
    var userInfo: AppContext.UserInfo? = null

    @SerializedName("notificationCounts")
    @JvmField
    var notificationCounts: AppContext.NotificationCounts? = null

    @SerializedName("promoItems")
    @JvmField
    var promoItems: ArrayList<AppContext.PromotionalItem>? = null

    @SerializedName("guestInfo")
    @JvmField
    var guestInfo: AppContext.GuestInfo? = null

    @SerializedName("clientAssociations")
    @JvmField
    var clientAssociations: ArrayList<AppContext.ClientAssociation>? = null

    /**
     * update overwrites this on every merge, so a response that omits the key turns it back to
     * false.
     */
    @SerializedName("allowDebugMode")
    @JvmField
    var allowDebugMode: Boolean = false

    /**
     * Unlike allowDebugMode, the stored locale survives a response that does not include it.
     */
    @SerializedName("currencyLocale")
    @JvmField
    var currencyLocale: String? = null

    /**
     * Gson has no exclusion for this field, so the last change list is written into the saved JSON
     * along with the data.
     */
    var lastestUpdatedAttributes: ArrayList<AppContext.Attributes>? = null

    // Merges the parts present in the response, records which attributes changed and persists the result
    fun update(fromResponse: AppContext?): AppContext? {
        if (fromResponse != null) {
            // Replaces the previous change list even when it ends up empty, so wasAttributeUpdated
            // only reflects the latest merge.
            val updates = ArrayList<AppContext.Attributes>()

            if (fromResponse.userInfo != null) {
                if (fromResponse.userInfo!!.groups != null) {
                    // GROUPS is flagged only when an earlier profile exists and its sorted codes
                    // differ, so the first profile ever received does not flag GROUPS.
                    if (this.userInfo != null && this.userInfo!!.groupCodes != fromResponse.userInfo!!.groupCodes) {
                        updates.add(Attributes.GROUPS)
                    }
                } else {
                    // Keep the previously known groups when the response doesn't include them
                    fromResponse.userInfo!!.groups = if (this.userInfo != null) this.userInfo!!.groups else null
                }

                // Same carry-over as for groups: missing favorites keep the stored list, or stay
                // null if there was no stored profile.
                if (fromResponse.userInfo!!.favoriteFeatures == null) {
                    fromResponse.userInfo!!.favoriteFeatures = if (this.userInfo != null) this.userInfo!!.favoriteFeatures else null
                }

                // The whole profile is replaced and USER_INFO is flagged whenever a profile is
                // present, even if nothing in it changed.
                this.userInfo = fromResponse.userInfo
                updates.add(Attributes.USER_INFO)
            }

            if (fromResponse.notificationCounts != null) {
                // Counters are replaced only when nothing is stored yet or either count differs;
                // stored 3 and 1 against a response of 3 and 1 records no change.
                if (this.notificationCounts == null || fromResponse.notificationCounts!!.notifications != this.notificationCounts!!.notifications || this.notificationCounts == null || fromResponse.notificationCounts!!.socialGroupMessages != this.notificationCounts!!.socialGroupMessages) {
                    this.notificationCounts = fromResponse.notificationCounts
                    updates.add(Attributes.NOTIFICATION_COUNTS)
                }
            }

            // Promos, guest info and associations are replaced wholesale and flagged whenever the
            // response contains them, without comparing contents.
            if (fromResponse.promoItems != null) {
                this.promoItems = fromResponse.promoItems
                updates.add(Attributes.PROMOS)
            }

            if (fromResponse.guestInfo != null) {
                this.guestInfo = fromResponse.guestInfo
                updates.add(Attributes.GUEST_INFO)
            }

            if (fromResponse.clientAssociations != null) {
                this.clientAssociations = fromResponse.clientAssociations
                updates.add(Attributes.CLIENT_ASSOCIATIONS)
            }

            allowDebugMode = fromResponse.allowDebugMode

            if (fromResponse.currencyLocale != null) {
                currencyLocale = fromResponse.currencyLocale
            }

            // The change list must be recorded before save, because save checks it for GROUPS.
            updateLatestUpdatedAttributes(updates)
            save(ApplicationPS.getInstance())
        }

        // A null response leaves the object, its change list and the stored copy untouched, and
        // the same instance is returned either way.
        return this
    }

    fun save(context: Context) {
        // apply writes in the background, so the stored JSON may not be on disk yet when this
        // method returns.
        val sp = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE)
        val jsonString = Gson().toJson(this)
        sp.edit().putString(APP_CONTEXT_PREFERENCE_KEY, jsonString).apply()

        if (userInfo != null) {
            // The organization code is also kept separately in the encrypted store, but only when
            // it is a valid string; an invalid code leaves the earlier stored value in place.
            if (Common.isStringValid(userInfo!!.organizationCode)) {
                val securePreferences = SecurePreferences(context, "secure-preferences", Common.SECURE_PREFERENCES_PASSPHRASE, true)
                securePreferences.put("organization_code", userInfo!!.organizationCode)
            }

            // Uses the change list from the most recent update, so calling save directly pushes
            // groups again only if that update flagged GROUPS.
            if (wasAttributeUpdated(Attributes.GROUPS)) {
                val instance = ApplicationPS.getInstance()
                instance.currentGolferGroups = userInfo!!.groupCodes
            }
        }

        // Debug mode is switched off once the server no longer allows it
        if (!allowDebugMode && sp.getBoolean("debug_mode_on", false)) {
            Common.toggleDebugMode()
        }
    }

    fun updateLatestUpdatedAttributes(attributes: ArrayList<AppContext.Attributes>) {
        lastestUpdatedAttributes = attributes
    }

    fun wasAttributeUpdated(attribute: Attributes): Boolean {
        // With no recorded list nothing counts as updated; EVERYTHING in the list makes every
        // attribute count.
        return if (lastestUpdatedAttributes != null) lastestUpdatedAttributes!!.contains(attribute) || lastestUpdatedAttributes!!.contains(Attributes.EVERYTHING) else false
    }

    /**
     * Only SOCIAL_GROUPS and NOTIFICATIONS contribute; with 2 social messages and 5 notifications,
     * asking for both gives 7 and any other type adds 0.
     */
    fun getNotificationCount(notifierTypeSet: Set<BadgeNotifierType>): Int {
        if (notificationCounts == null) {
            return 0
        }

        var count = 0

        if (notifierTypeSet.contains(BadgeNotifierType.SOCIAL_GROUPS)) {
            count += notificationCounts!!.socialGroupMessages
        }

        if (notifierTypeSet.contains(BadgeNotifierType.NOTIFICATIONS)) {
            count += notificationCounts!!.notifications
        }

        return count
    }

    /**
     * Wraps a single badge type in a set so both overloads share the same summing logic.
     */
    fun getNotificationCount(notifierType: BadgeNotifierType): Int {
        val notifierTypeSet = HashSet<BadgeNotifierType>()
        notifierTypeSet.add(notifierType)

        return getNotificationCount(notifierTypeSet)
    }

    /**
     * Promotional entry shown as either a newsfeed item or an announcement, according to type.
     */
    class PromotionalItem {

        enum class ItemType {
            @SerializedName("newsfeed")
            NEWSFEED,

            @SerializedName("announcement")
            ANNOUNCEMENT
        }

        @SerializedName("id")
        @JvmField
        var id: Int = 0

        @SerializedName("title")
        @JvmField
        var title: String? = null

        @SerializedName("type")
        @JvmField
        var type: ItemType? = null

        @SerializedName("detail")
        @JvmField
        var detail: String? = null

        @SerializedName("artwork")
        @JvmField
        var artwork: String? = null

    }

    /**
     * Club the user is linked to, presented as a selectable menu entry where the home club is the
     * selected one.
     */
    class ClientAssociation : MenuSelectionItem, Parcelable {


        @SerializedName("clientId")
        @JvmField
        var clientId: Int = 0

        @SerializedName("clientName")
        var clientName: String? = null

        @SerializedName("isDefault")
        var isDefault: Boolean = false

        @SerializedName("isHomeClient")
        @JvmField
        var isHomeClient: Boolean = false

        @SerializedName("clientAssociationId")
        var clientAssociationId: Int = 0

        @SerializedName("golferId")
        var golferId: Int = 0

        @SerializedName("bannerImageUrl")
        var bannerImageUrl: String? = null

        override val name: String?
            get() = clientName

        override val backgroundImageUrl: String
            get() = bannerImageUrl!!

        /**
         * Selection state and button visibility both come from isHomeClient, so only the home club
         * shows as selected and only it shows the button.
         */
        override val isSelected: Boolean
            get() = isHomeClient

        override fun showButton(): Boolean {
            return isHomeClient
        }

        override fun selectedButtonTitle(): String {
            return "My Home Club"
        }

        override fun defaultButtonTitle(): String {
            return "Set as My Home Club"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClientAssociation> = object : Parcelable.Creator<ClientAssociation> {

                override fun createFromParcel(source: Parcel): ClientAssociation {
                    source.readInt()
                    return ClientAssociation()
                }

                override fun newArray(size: Int): Array<ClientAssociation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * Key under which save stores the JSON inside the "mypreferences" shared preferences file.
         */
        const val APP_CONTEXT_PREFERENCE_KEY = "app_context"
    }
}

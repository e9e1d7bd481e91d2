/*
 * Holds a guest and their visits, grouped into current, future and past lists, as Gson reads them
 * by their serialized keys, and makes the whole tree Parcelable so it can be passed between
 * Android components. Each Parcel constructor reads fields in exactly the order its writeToParcel
 * writes them. GuestVisit is also an observable data-binding model: its setters change the
 * epoch-second start and end values and notify bindings for both those values and the Calendar
 * getters built from them. Those getters rebuild their Calendar from the seconds on every read.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Top-level container; the three visit lists and the guest are written to a Parcel in the order
 * current, future, past, guest.
 */
public class GuestRegistrationGuestVisits implements Parcelable {
    @SerializedName("current")
    public ArrayList<GuestVisit> current;
    @SerializedName("future")
    public ArrayList<GuestVisit> future;
    @SerializedName("past")
    public ArrayList<GuestVisit> past;
    @SerializedName("guest")
    public GuestRegistrationGuest guest;

    /**
     * True when at least one of the three lists has an element; all three lists must be non-null,
     * since size() is called on each.
     */
    public boolean hasVisits() {
        return current.size() > 0 || future.size() > 0 || past.size() > 0;
    }


    /**
     * Must mirror writeToParcel: three typed lists, then the guest parcelable. Reordering either
     * side shifts every later read onto the wrong bytes.
     */
    protected GuestRegistrationGuestVisits(Parcel in) {
        current = in.createTypedArrayList(GuestVisit.CREATOR);
        future = in.createTypedArrayList(GuestVisit.CREATOR);
        past = in.createTypedArrayList(GuestVisit.CREATOR);
        guest = in.readParcelable(GuestRegistrationGuest.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(current);
        dest.writeTypedList(future);
        dest.writeTypedList(past);
        dest.writeParcelable(guest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays on the receiving side.
     */
    public static final Creator<GuestRegistrationGuestVisits> CREATOR = new Creator<GuestRegistrationGuestVisits>() {
        @Override
        public GuestRegistrationGuestVisits createFromParcel(Parcel in) {
            return new GuestRegistrationGuestVisits(in);
        }

        @Override
        public GuestRegistrationGuestVisits[] newArray(int size) {
            return new GuestRegistrationGuestVisits[size];
        }
    };

    /**
     * Flat set of visit attribute values, three ints and two strings, parcelled in a fixed order.
     */
    public static class GuestVisitConfig implements Parcelable {
        @SerializedName("visitAttributeTypeAssnId")
        public int attributeTypeAssnId;
        @SerializedName("visitAttributeTypeOptionId")
        public int attributeTypeOptionId;
        @SerializedName("visitAttributeTypeOptionName")
        public String attributeTypeOptionName;
        @SerializedName("visitAttributeTypeId")
        public int attributeTypeId;
        @SerializedName("visitAttributeTypeName")
        public String attributeTypeName;

        /**
         * Same order as writeToParcel below: assn id, option id, option name, type id, type name.
         */
        protected GuestVisitConfig(Parcel in) {
            attributeTypeAssnId = in.readInt();
            attributeTypeOptionId = in.readInt();
            attributeTypeOptionName = in.readString();
            attributeTypeId = in.readInt();
            attributeTypeName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attributeTypeAssnId);
            dest.writeInt(attributeTypeOptionId);
            dest.writeString(attributeTypeOptionName);
            dest.writeInt(attributeTypeId);
            dest.writeString(attributeTypeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GuestVisitConfig> CREATOR = new Creator<GuestVisitConfig>() {
            @Override
            public GuestVisitConfig createFromParcel(Parcel in) {
                return new GuestVisitConfig(in);
            }

            @Override
            public GuestVisitConfig[] newArray(int size) {
                return new GuestVisitConfig[size];
            }
        };
    }

    /**
     * One visit of a guest; BaseObservable lets bound views refresh when its setters call
     * notifyPropertyChanged.
     */
    public static class GuestVisit extends BaseObservable implements Parcelable {
        @SerializedName("guestVisitId")
        public int id;
        @SerializedName("guestId")
        public int guestId;
        /**
         * Times are whole seconds since the epoch, kept as int; the default is the current time,
         * so a clock value of 5,999 ms becomes 5.
         */
        @SerializedName("guestVisitStartsAt")
        public int visitStartsAt = (int) (System.currentTimeMillis() / 1000L);
        @SerializedName("guestVisitEndsAt")
        public int visitEndsAt = (int) (System.currentTimeMillis() / 1000L);
        @SerializedName("guestVisitEnablePass")
        public boolean enablePass;
        @SerializedName("guestPassChargingEnabled")
        public boolean enableCharging;

        @SerializedName("visitConfigs")
        public ArrayList<GuestRegistrationVisitConfig> visitConfigs = new ArrayList<>();
        @SerializedName("passConfigs") public ArrayList<GuestRegistrationPassConfig> passConfigs = new ArrayList<>();

        @SerializedName("guestPassId")
        public int passId;
        @SerializedName("guestPhone")
        public String guestPhone;
        @SerializedName("guestEmail")
        public String guestEmail;
        @SerializedName("guestPhoto")
        public String guestPhotoUrl;
        @SerializedName("passStatus")
        public GuestPassStatus passStatus;
        /**
         * Time zone ID for display formatting; read only through getTimeZone.
         */
        @SerializedName("timezone")
        private String timezone;

        /**
         * Transient, so Gson skips both; they are caches filled lazily by the calendar getters.
         */
        public transient Calendar startsAtCalendar;
        public transient Calendar endsAtCalendar;

        public GuestVisit()
        {
        }

        /**
         * Field initializers run before this body, so visitConfigs and passConfigs are already
         * empty lists that readList fills. Booleans travel as bytes, with any non-zero byte read
         * as true. The status comes back from its enum name, and null stays null.
         */
        protected GuestVisit(Parcel in) {
            id = in.readInt();
            guestId = in.readInt();
            visitStartsAt = in.readInt();
            visitEndsAt = in.readInt();
            passId = in.readInt();
            guestPhone = in.readString();
            guestEmail = in.readString();
            guestPhotoUrl = in.readString();
            enablePass = in.readByte() != 0;
            enableCharging = in.readByte() != 0;
            in.readList(visitConfigs, GuestRegistrationVisitConfig.class.getClassLoader());
            in.readList(passConfigs, GuestRegistrationPassConfig.class.getClassLoader());
            String status = in.readString();
            passStatus = status == null ? null : GuestPassStatus.valueOf(status);
            timezone = in.readString();
        }

        /**
         * Scalars are copied, but visitConfigs and passConfigs are assigned by reference, so the
         * copy and the source share the same config lists. The cached Calendars are left null and
         * rebuilt on first read.
         */
        public GuestVisit(GuestVisit guestVisit) {
            id = guestVisit.id;
            guestId = guestVisit.guestId;
            visitStartsAt = guestVisit.visitStartsAt;
            visitEndsAt = guestVisit.visitEndsAt;
            enablePass = guestVisit.enablePass;
            enableCharging = guestVisit.enableCharging;

            visitConfigs = guestVisit.visitConfigs;
            passConfigs = guestVisit.passConfigs;

            passId = guestVisit.passId;
            guestPhone = guestVisit.guestPhone;
            guestEmail = guestVisit.guestEmail;
            guestPhotoUrl = guestVisit.guestPhotoUrl;
            passStatus = guestVisit.passStatus;
            timezone = guestVisit.timezone;
        }

        /**
         * Sets both bounds before notifying, so bindings that read the calendars see the new start
         * and end together.
         */
        public void setDateRange(int startDate, int endDate) {
            visitStartsAt = startDate;
            visitEndsAt = endDate;
            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitStartsAt);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitEndsAt);
            notifyPropertyChanged(BR.startsAtCalendar);
            notifyPropertyChanged(BR.endsAtCalendar);
        }

        /**
         * Also notifies both calendar properties so that any binding that compares start with end
         * refreshes.
         */
        public void setVisitStartsAt(int startsAt) {
            this.visitStartsAt = startsAt;
            notifyPropertyChanged(BR.visitStartsAt);
            notifyPropertyChanged(BR.startsAtCalendar);
            notifyPropertyChanged(BR.endsAtCalendar);
        }

        public void setEnableCharging(boolean enableCharging) {
            this.enableCharging = enableCharging;
            notifyPropertyChanged(BR.enableCharging);
        }

        /**
         * Mirrors setVisitStartsAt for the end time.
         */
        public void setVisitEndsAt(int endsAt) {
            this.visitEndsAt = endsAt;
            notifyPropertyChanged(BR.visitEndsAt);
            notifyPropertyChanged(BR.startsAtCalendar);
            notifyPropertyChanged(BR.endsAtCalendar);
        }

        public void setEnablePass(boolean enablePass) {
            this.enablePass = enablePass;
            notifyPropertyChanged(BR.enablePass);
        }

        /**
         * Formats both times as "MMM d, yyyy" in the visit's zone and compares the strings. Equal
         * strings mean the same calendar day, so one date is shown; otherwise the result is "start
         * - end". Two times on the same day but hours apart still produce a single date.
         */
        public String getVisitDateRangeString()
        {
            boolean sameDay = DateUtil.convertTimestampToString(visitStartsAt, "MMM d, yyyy", getTimeZone(), null)
                    .equals(DateUtil.convertTimestampToString(visitEndsAt, "MMM d, yyyy", getTimeZone(), null));

            if(sameDay) {

                return DateUtil.convertTimestampToString(visitStartsAt, "MMM d, yyyy", getTimeZone(), null);
            } else {
                return DateUtil.convertTimestampToString(visitStartsAt, "MMM d, yyyy", getTimeZone(), null) + " - " +
                        DateUtil.convertTimestampToString(visitEndsAt, "MMM d, yyyy", getTimeZone(), null);
            }

        }

        /**
         * Returns the attributeTypeName of the first required config whose value fails
         * Common.isStringValid. Null means there are no configs or every required one has a value,
         * so callers treat null as valid.
         */
        public String validateConfigs() {
            if(visitConfigs != null && visitConfigs.size() > 0) {
                for(GuestRegistrationVisitConfig visitConfig : visitConfigs) {
                    if(visitConfig.isRequired) {
                        if(!Common.isStringValid(visitConfig.attributeTypeAssnValue)) {
                            return visitConfig.attributeTypeName;
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Falls back to the device default zone when no zone ID was supplied. By the
         * java.util.TimeZone contract, an unrecognised ID yields GMT.
         */
        public TimeZone getTimeZone()  {
            if(timezone != null)
                return TimeZone.getTimeZone(timezone);
            else
                return TimeZone.getDefault();
        }

        @Bindable
        public int getVisitEndsAt() {
            return visitEndsAt;
        }

        @Bindable
        public int getVisitStartsAt() {
            return visitStartsAt;
        }

        /**
         * Created lazily in the default zone, then reset from the seconds on each call. The 1000L
         * makes the product a long, so large second values don't overflow int: for example, 90
         * becomes 90,000 ms.
         */
        @Bindable
        public Calendar getStartsAtCalendar() {
            if(startsAtCalendar == null)
            {
                startsAtCalendar = Calendar.getInstance();
            }

            startsAtCalendar.setTimeInMillis(this.visitStartsAt * 1000L);
            return startsAtCalendar;
        }

        /**
         * Same lazy-reuse pattern as getStartsAtCalendar, built from visitEndsAt.
         */
        @Bindable
        public Calendar getEndsAtCalendar() {
            if(endsAtCalendar == null)
            {
                endsAtCalendar = Calendar.getInstance();
            }

            endsAtCalendar.setTimeInMillis(this.visitEndsAt * 1000L);
            return endsAtCalendar;
        }

        /**
         * Reports true whenever a pass already exists (passId above zero), even if enablePass was
         * never set.
         */
        @Bindable
        public boolean isEnablePass() {
            return passId > 0 || enablePass;
        }

        @Bindable
        public boolean isEnableCharging() { return enableCharging; }

        /**
         * Order here defines the parcel layout read by the Parcel constructor; add new fields at
         * the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(guestId);
            dest.writeInt(visitStartsAt);
            dest.writeInt(visitEndsAt);
            dest.writeInt(passId);
            dest.writeString(guestPhone);
            dest.writeString(guestEmail);
            dest.writeString(guestPhotoUrl);
            dest.writeByte((byte) (enablePass ? 1 : 0));
            dest.writeByte((byte) (enableCharging ? 1 : 0));
            dest.writeList(visitConfigs);
            dest.writeList(passConfigs);
            // The enum is written by its constant name so valueOf can restore it; a null status is
            // written as null.
            dest.writeString(passStatus == null ? null : passStatus.name());
            dest.writeString(timezone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GuestVisit> CREATOR = new Creator<GuestVisit>() {
            @Override
            public GuestVisit createFromParcel(Parcel in) {
                return new GuestVisit(in);
            }

            @Override
            public GuestVisit[] newArray(int size) {
                return new GuestVisit[size];
            }
        };

        /**
         * Gson maps the lowercase JSON values onto these constants, while parcelling uses the
         * uppercase constant names.
         */
        public enum GuestPassStatus {
            @SerializedName("approved") APPROVED,
            @SerializedName("rejected") REJECTED,
            @SerializedName("pending") PENDING
        }
    }

}

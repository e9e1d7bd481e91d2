package com.tordeno.android.golfer.tabbar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;

import org.json.JSONObject;

/**
 * The bottom tab bar's look ("TabBarConfiguration" dictionary): the Home tab's icon, whether the
 * Menu tab shows, and the badge style.
 */
public class TabBarConfiguration {

    @SerializedName("homeIcon")
    public String homeIcon = "home";
    @SerializedName("hideMenuTab")
    public boolean hideMenuTab;
    @SerializedName("badge")
    public Badge badge;

    /** Null without a "TabBarConfiguration" dictionary: then there is no tab bar. */
    public static TabBarConfiguration tryFromConfig() {
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("TabBarConfiguration");
        return dictionary == null ? null : new Gson().fromJson(dictionary.toString(), TabBarConfiguration.class);
    }

    /** The colours of a count badge. */
    public static class Badge implements Parcelable {
        @SerializedName("backgroundColor")
        public String backgroundColor;
        @SerializedName("textColor")
        public String textColor;

        public Badge() {
        }

        protected Badge(Parcel in) {
            backgroundColor = in.readString();
            textColor = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(backgroundColor);
            dest.writeString(textColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Badge> CREATOR = new Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel in) {
                return new Badge(in);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
    }
}

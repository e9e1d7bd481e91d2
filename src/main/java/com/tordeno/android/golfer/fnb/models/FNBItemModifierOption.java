/*
 * Models one modifier choice that Gson reads and screens pass along as a Parcelable. The copy
 * constructor carries all six fields. The parcel carries only the id, name, price adjustment and
 * selected flag, so after unparceling modifierPosition is 0 and isLastOption is false.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a modifier group (e.g. "Bacon", +1.50) and whether the member picked it.
 */
public class FNBItemModifierOption implements Parcelable {
    @SerializedName("id")
    public String optionId;

    @SerializedName("name")
    public String optionName;

    @SerializedName("priceAdjustment")
    public double priceAdjustment;

    /**
     * Being transient keeps these three fields out of Gson's JSON in both directions; selected
     * still travels in the parcel as a byte.
     */
    public transient boolean selected;
    /** Index of the option's modifier in its item, set when the detail screen lists the options. */
    public transient int modifierPosition;
    public transient boolean isLastOption;

    public FNBItemModifierOption() {
    }

    public FNBItemModifierOption(FNBItemModifierOption option) {
        optionId = option.optionId;
        optionName = option.optionName;
        priceAdjustment = option.priceAdjustment;
        selected = option.selected;
        modifierPosition = option.modifierPosition;
        isLastOption = option.isLastOption;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, a double, then one byte where
     * any nonzero value means selected.
     */
    protected FNBItemModifierOption(Parcel in) {
        optionId = in.readString();
        optionName = in.readString();
        priceAdjustment = in.readDouble();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(optionId);
        destination.writeString(optionName);
        destination.writeDouble(priceAdjustment);
        destination.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds options from a parcel, one at a
     * time or as an array.
     */
    public static final Parcelable.Creator<FNBItemModifierOption> CREATOR = new Parcelable.Creator<FNBItemModifierOption>() {
        public FNBItemModifierOption createFromParcel(Parcel in) {
            return new FNBItemModifierOption(in);
        }

        public FNBItemModifierOption[] newArray(int size) {
            return new FNBItemModifierOption[size];
        }
    };
}

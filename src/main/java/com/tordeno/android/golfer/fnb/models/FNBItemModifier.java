/*
 * Models one modifier group of a menu item, whose choices arrive either as structured option
 * objects or as "name|price" strings that are parsed lazily. Selection lives in two places that
 * toggleSelectionOfOptionAtIndex keeps in step: the selected flag on each option and the
 * selectedModifierOptions list. getSelectedTotal sums the price adjustments in that list, and
 * FNBItem and FNBOrder price from it. Transient fields and the stored total are not parceled and
 * are rebuilt on demand.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FNBItemModifier implements Parcelable {
    @SerializedName("id")
    public String modifierId;

    @SerializedName("name")
    public String itemName;

    @SerializedName("values")
    public ArrayList<String> optionValues;

    @SerializedName("options")
    public ArrayList<FNBItemModifierOption> options;

    @SerializedName("required")
    public boolean isRequired;

    @SerializedName("allowMultiple")
    public boolean allowMultiSelect;

    @SerializedName("limit")
    public int limit;

    @SerializedName("selections")
    public ArrayList<FNBItemModifierOption> selectedModifierOptions;


    @SerializedName("selectionsTotal")
    public BigDecimal selectedTotal = BigDecimal.ZERO;
    
    /**
     * Transient, so neither Gson nor the parcel code carries it, and the copy constructor leaves
     * it at 0.
     */
    public transient int headerPosition = 0;
    /**
     * Cache of options parsed from optionValues, filled by getModifierOptions. Being transient, it
     * starts out null after deserialization or unparcelling and is rebuilt on first use.
     */
    public transient ArrayList<FNBItemModifierOption> modifierOptions;

    /**
     * Deep-copies all three option lists, so toggling on the copy leaves the source unchanged.
     * optionValues is shared, and selectedTotal starts at zero until getSelectedTotal recomputes
     * it.
     */
    public FNBItemModifier(FNBItemModifier modifier) {
        modifierId = modifier.modifierId;
        itemName = modifier.itemName;
        optionValues = modifier.optionValues;
        isRequired = modifier.isRequired;
        allowMultiSelect = modifier.allowMultiSelect;
        limit = modifier.limit;
        if (modifier.options != null && modifier.options.size() > 0) {
            options = new ArrayList<>();
            for (FNBItemModifierOption obj : modifier.options) {
                options.add(new FNBItemModifierOption(obj));
            }
        }
        // Calling getModifierOptions on the source may first parse and cache the source's own
        // optionValues.
        if (modifier.getModifierOptions() != null) {
            modifierOptions = new ArrayList<>();
            for (FNBItemModifierOption obj : modifier.getModifierOptions()) {
                modifierOptions.add(new FNBItemModifierOption(obj));
            }
        }
        if (modifier.selectedModifierOptions != null) {
            selectedModifierOptions = new ArrayList<>();
            for (FNBItemModifierOption obj : modifier.selectedModifierOptions) {
                selectedModifierOptions.add(new FNBItemModifierOption(obj));
            }
        }
    }

    /**
     * Non-empty options always win. Otherwise optionValues is parsed once and cached, so
     * optionValues must be non-null in that case. Example: "Bacon|1.50" gives the name Bacon with
     * an adjustment of 1.5, and "No onions" gives 0. A price that is not a number throws
     * NumberFormatException.
     */
    public ArrayList<FNBItemModifierOption> getModifierOptions() {
        if (options != null && options.size() > 0) {
            return options;
        }
        else {
            if (modifierOptions == null) {
                ArrayList<FNBItemModifierOption> list = new ArrayList<>();
                for (String item : optionValues) {
                    // The pipe is escaped because split takes a regular expression.
                    String[] modifierArr = item.split("\\|");
                    FNBItemModifierOption modifierItemOption = new FNBItemModifierOption();
                    modifierItemOption.optionName = modifierArr[0];
                    if (modifierArr.length > 1) {
                        modifierItemOption.priceAdjustment = Double.parseDouble(modifierArr[1]);
                    } else {
                        modifierItemOption.priceAdjustment = 0;
                    }
                    list.add(modifierItemOption);
                }
                modifierOptions = list;
            }
        }
        return modifierOptions;
    }

    /**
     * Creates the list lazily so callers never get null.
     */
    public ArrayList<FNBItemModifierOption> getSelectedModifierOptions() {
        if (selectedModifierOptions == null) {
            selectedModifierOptions = new ArrayList<>();
        }
        return selectedModifierOptions;
    }

    /**
     * Marks and appends without checking for duplicates, allowMultiSelect or limit.
     */
    public void addModifier(FNBItemModifierOption option) {
        option.selected = true;
        getSelectedModifierOptions().add(option);
    }

    /**
     * Recomputes from the selected list on every call and stores the result in selectedTotal,
     * which Gson writes as selectionsTotal; options of 1.50 and 0.25 give 1.75.
     */
    public BigDecimal getSelectedTotal() {
        selectedTotal = BigDecimal.ZERO;
        for (FNBItemModifierOption option : getSelectedModifierOptions()) {
            selectedTotal = selectedTotal.add(BigDecimal.valueOf(option.priceAdjustment));
        }
        return selectedTotal;
    }

    /**
     * Removes only the first selected option whose name matches case-insensitively, and leaves
     * that option's selected flag unchanged.
     */
    public void removeSelectedModifierOption(String optionName) {
        FNBItemModifierOption foundOption = null;
        for (FNBItemModifierOption option : getSelectedModifierOptions()) {
            if (option.optionName.equalsIgnoreCase(optionName)) {
                foundOption = option;
                break;
            }
        }
        if (foundOption != null) {
            selectedModifierOptions.remove(foundOption);
        }
    }

    /**
     * Indexes at or past the end are ignored, and limit is not checked here.
     */
    public void toggleSelectionOfOptionAtIndex(int index) {
        if (index >= getModifierOptions().size()) {
            return;
        }
        ArrayList<FNBItemModifierOption> modifierOptions = getModifierOptions();
        // Only the multi-select branch uses this flipped state.
        boolean selectedState = !modifierOptions.get(index).selected;
        if (allowMultiSelect) {
            // select the option at specified index
            modifierOptions.get(index).selected = selectedState;

            // Add or remove option to the selectedOptions
            getSelectedModifierOptions().remove(modifierOptions.get(index));
            // Removing before re-adding keeps the option from appearing twice; a re-selected
            // option moves to the end of the list.
            if (selectedState) {
                selectedModifierOptions.add(modifierOptions.get(index));
            }
        }
        else {
            // Select only the 1 option and de-select all others
            for (int i = 0; i < modifierOptions.size(); i++) {
                // Single select never clears the chosen option: toggling an already-selected index
                // leaves it selected, while every other option is cleared and removed from the
                // selected list.
                FNBItemModifierOption op = modifierOptions.get(i);
                op.selected = (i == index) ? true : false;

                getSelectedModifierOptions().remove(op);
                if (op.selected) {
                    selectedModifierOptions.add(op);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel destination, int i) {
        destination.writeString(modifierId);
        destination.writeString(itemName);
        destination.writeStringList(optionValues);
        destination.writeTypedList(options);
        destination.writeByte((byte) (isRequired ? 1 : 0));
        destination.writeByte((byte) (allowMultiSelect ? 1 : 0));
        destination.writeInt(limit);
        destination.writeTypedList(selectedModifierOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected FNBItemModifier(Parcel in) {
        modifierId = in.readString();
        itemName = in.readString();
        optionValues = in.createStringArrayList();
        options = in.createTypedArrayList(FNBItemModifierOption.CREATOR);
        isRequired = in.readByte() != 0;
        allowMultiSelect = in.readByte() != 0;
        limit = in.readInt();
        selectedModifierOptions = in.createTypedArrayList(FNBItemModifierOption.CREATOR);
    }

    public static final Parcelable.Creator<FNBItemModifier> CREATOR
            = new Parcelable.Creator<FNBItemModifier>() {
        public FNBItemModifier createFromParcel(Parcel in) {
            return new FNBItemModifier(in);
        }

        public FNBItemModifier[] newArray(int size) {
            return new FNBItemModifier[size];
        }
    };
}

package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An action that the club configures: a menu item, tab, home button, prompt or linked feature.
 * Its config string has "|"-separated fields:
 * <ul>
 * <li>full form: {@code category|icon|title|subtitle|action|arg1|arg2...}, where category is the
 * permission key (it may carry a "{groups=A,B}" attribute) and icon an image resource name;</li>
 * <li>short form ({@code shortForm} true): {@code title|subtitle|action|arg1|arg2...}.</li>
 * </ul>
 * For example "||call|5551234" in short form calls 5551234. Missing fields are empty.
 * The action runs through LauncherFactory with title, subtitle, action and args.
 */
public class ExecutableAction implements Parcelable {

    private String category;
    private String iconName;
    private String title;
    private String subtitle;
    private String action;
    private ArrayList<String> args = new ArrayList<>();
    private ArrayList<ExecutableAction> subDetails;

    /** Parses the full form. */
    public ExecutableAction(String configString) {
        this(configString, false);
    }

    public ExecutableAction(String configString, boolean shortForm) {
        ArrayList<String> fields = new ArrayList<>(Arrays.asList(configString.split("\\|", -1)));
        if (!shortForm) {
            category = take(fields);
            iconName = take(fields);
        }
        String rawTitle = take(fields);
        title = Common.stripAttributes(rawTitle);
        if (iconName == null || iconName.isEmpty()) {
            iconName = Common.iconFromConfigString(rawTitle);
        }
        subtitle = take(fields);
        action = take(fields).trim();
        args = fields;
    }

    private static String take(ArrayList<String> fields) {
        return fields.isEmpty() ? "" : fields.remove(0);
    }

    /** A menu item's action (full form), or null for a blank string. */
    public static ExecutableAction actionWithMenuConfigString(String configString) {
        if (!Common.isStringValid(configString)) {
            return null;
        }
        return new ExecutableAction(configString, false);
    }

    /**
     * Element 0 is the parent (its title and icon; its action is usually blank), the other
     * elements are its sub-actions. An empty array throws.
     */
    public static ExecutableAction createFromArray(JSONArray configs, boolean shortForm) throws JSONException {
        ExecutableAction parent = new ExecutableAction(configs.getString(0), shortForm);
        parent.subDetails = new ArrayList<>();
        for (int i = 1; i < configs.length(); i++) {
            parent.subDetails.add(new ExecutableAction(configs.getString(i), shortForm));
        }
        return parent;
    }

    public String getCategory() {
        return category;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAction() {
        return action;
    }

    public ArrayList<String> getArgs() {
        return args;
    }

    /** The sub-actions of a parent built by createFromArray, else null. */
    public ArrayList<ExecutableAction> getSubDetails() {
        return subDetails;
    }

    /** The sub-actions that the member may see, or null without sub-actions. */
    public ArrayList<ExecutableAction> getPermissionedSubDetails() {
        if (subDetails == null) {
            return null;
        }
        ArrayList<ExecutableAction> permissioned = new ArrayList<>();
        for (ExecutableAction subDetail : subDetails) {
            if (subDetail.isPermissioned()) {
                permissioned.add(subDetail);
            }
        }
        return permissioned;
    }

    /** Whether the member may see this action (its category's "groups" attribute). */
    public boolean isPermissioned() {
        return ConfigurationUtilKt.canBeViewed(category);
    }

    //----------------------------------
    // Parcelable
    //----------------------------------

    protected ExecutableAction(Parcel in) {
        category = in.readString();
        iconName = in.readString();
        title = in.readString();
        subtitle = in.readString();
        action = in.readString();
        args = in.createStringArrayList();
        subDetails = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(iconName);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(action);
        dest.writeStringList(args);
        dest.writeTypedList(subDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExecutableAction> CREATOR = new Creator<ExecutableAction>() {
        @Override
        public ExecutableAction createFromParcel(Parcel in) {
            return new ExecutableAction(in);
        }

        @Override
        public ExecutableAction[] newArray(int size) {
            return new ExecutableAction[size];
        }
    };
}

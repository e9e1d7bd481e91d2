package com.tordeno.android.golfer.entities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;
import com.tordeno.android.util.LauncherFactory;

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
 * launchAction runs it through LauncherFactory with title, subtitle, action and args.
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
    // Launching
    //----------------------------------

    public void launchAction(Context context, View view, boolean withHomeActivity, boolean validate, boolean showUnavailable) {
        launchAction(context, view, withHomeActivity, validate, showUnavailable, false);
    }

    /**
     * Runs the action through LauncherFactory. With validate, an action this app doesn't support
     * is not run; with showUnavailable, that (or a launcher that fails on its arguments) shows the
     * feature-unavailable dialog. fromTabBar logs the tab's selection.
     */
    public void launchAction(Context context, View view, boolean withHomeActivity, boolean validate, boolean showUnavailable, boolean fromTabBar) {
        Runnable launcher = null;
        try {
            launcher = LauncherFactory.CreateLauncher(context, view, withHomeActivity, title, subtitle, action, args.toArray(new String[0]), validate);
            if (launcher != null) {
                if (fromTabBar) {
                    ApplicationPS.getInstance().logEvent("tabbar", title);
                }
                launcher.run();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            launcher = null;
        }
        if (launcher == null && showUnavailable) {
            Common.showFeatureUnavailableDialog(context);
        }
    }

    /** Whether running the action first asks for a permission the app doesn't have yet. */
    public boolean permissionRequestNeeded(Context context) {
        String[] permissions;
        switch (action) {
            case "call":
                permissions = new String[]{Manifest.permission.CALL_PHONE};
                break;
            case "feedback":
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                break;
            case "allowlocation":
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case "enablebluetooth":
                permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN} : new String[0];
                break;
            default:
                permissions = new String[0];
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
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

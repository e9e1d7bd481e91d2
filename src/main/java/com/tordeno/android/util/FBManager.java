package com.tordeno.android.util;

import android.content.Context;
import android.os.Bundle;

/**
 * The older food and beverage action ("fandb"): opens the menu with the bundle's "menu_1_code"
 * through the "fnb" action, or shows its "unavailable_message" when no menu is named.
 */
public class FBManager {

    public static void getFB(Bundle bundle, Context context, boolean fromPush, String message) {
        String code = bundle.getString("menu_1_code");
        String title = bundle.getString("menu_1_name");
        if (!Common.isStringValid(code)) {
            Common.showAlertDialog(context, title, bundle.getString("unavailable_message"), "OK", null, null);
        } else if (fromPush) {
            LauncherFactory.CreateLauncherFromPush(context, message, title, null, "fnb", new String[]{code}, false).run();
        } else {
            LauncherFactory.CreateLauncher(context, null, false, title, null, "fnb", code).run();
        }
    }
}

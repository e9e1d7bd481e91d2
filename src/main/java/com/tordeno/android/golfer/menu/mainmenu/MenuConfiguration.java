package com.tordeno.android.golfer.menu.mainmenu;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;

import org.json.JSONObject;

/**
 * The main menu's look ("MenuConfiguration" dictionary): how sections open, the sheet's blur, the
 * list background and the badge style.
 */
public class MenuConfiguration {

    public enum LayoutStyle {
        /** A section opens in place of the list, with a way back. */
        @SerializedName("nested")
        NESTED,
        /** A section opens below its row, with the other sections still listed. */
        @SerializedName("collapsed")
        COLLAPSED
    }

    public enum BlurStyle {
        @SerializedName("light")
        LIGHT,
        @SerializedName("dark")
        DARK
    }

    public static class Background {
        @SerializedName("color")
        public String color;
        @SerializedName("alpha")
        public float alpha = 1f;
    }

    @SerializedName("layoutStyle")
    public LayoutStyle layoutStyle = LayoutStyle.NESTED;
    @SerializedName("blurStyle")
    public BlurStyle blurStyle = BlurStyle.LIGHT;
    @SerializedName("background")
    public Background background;
    @SerializedName("badge")
    public TabBarConfiguration.Badge badge;

    /** Never null: the defaults stand without a "MenuConfiguration" dictionary. */
    public static MenuConfiguration tryFromConfig() {
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("MenuConfiguration");
        MenuConfiguration configuration = dictionary == null ? null : new Gson().fromJson(dictionary.toString(), MenuConfiguration.class);
        return configuration != null ? configuration : new MenuConfiguration();
    }
}

/*
 * Holds a menu entry's title, subtitle, action name and action arguments, set once by the
 * constructor and read back through getters.
 */
package com.tordeno.android.util;

/**
 * A menu entry that LauncherFactory can open: title, subtitle, action and its arguments.
 */
public class MenuItem {

    private final String title;
    private final String subtitle;
    private final String action;
    private final String[] args;

    public MenuItem(String title, String subtitle, String action, String... args) {
        this.title = title;
        this.subtitle = subtitle;
        this.action = action;
        // The varargs array is kept as given, not copied, and getArgs hands back that same array.
        this.args = args;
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

    public String[] getArgs() {
        return args;
    }
}

package com.tordeno.android.util;

import java.util.ArrayList;

/**
 * The settings that LauncherFactory hands to a screen, parsed from an action's arguments.
 * Java, so that implementations may take the list as ArrayList<Any> or ArrayList<Any?>.
 */
public interface LauncherFactoryConfig {
    void parseConfig(ArrayList<Object> configs);
}

/*
 * Holds the home screen settings, read by Gson from the application's "HomeConfiguration"
 * dictionary or, when that dictionary is absent, assembled by tryFromConfig from the older font
 * and background dictionaries. Nested classes and enums map JSON keys through SerializedName, and
 * several nested getters add fallback values when a color, alpha, width or radius is missing or
 * non-positive. The user information action is kept as the raw deserialized value and turned
 * lazily into an ExecutableAction, which is cached in a transient field once built.
 */
package com.tordeno.android.golfer.home.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;
import com.tordeno.android.util.ContextUtilKt;
import com.tordeno.android.util.StringUtilKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeConfiguration {

    @SerializedName("background")
    public Background background;
    @SerializedName("greeting")
    public Greeting greeting;
    @SerializedName("quickAction")
    public QuickAction quickAction;
    /**
     * Typed as Object so one key can hold either a single action string or a list of them; Gson
     * turns a JSON string into a String and a JSON array into an ArrayList.
     */
    @SerializedName("userInformationAction")
    private Object userInformationAction;
    /**
     * Transient, so Gson neither reads nor writes it; it only caches the result of
     * getUserInformationExecutableAction.
     */
    private transient ExecutableAction userInformationExecutableAction;
    @SerializedName("logo")
    public Logo logo;
    @SerializedName("showPromoItems")
    public boolean showPromoItems = true;
    @SerializedName("showFavorites")
    public boolean showFavorites = true;
    @SerializedName("carousel")
    public Carousel carousel;
    @SerializedName("tintColor")
    public String tintColor;
    @SerializedName("highlightColor")
    public String highlightColor;
    @SerializedName("topShadowHeightAdjustment")
    public double topShadowHeightAdjustment;
    @SerializedName("menuButton")
    public MenuButton menuButton;
    @SerializedName("usernameMode")
    public UsernameMode usernameMode;
    @SerializedName("avatarImageMode")
    public AvatarImageMode avatarImageMode;

    /**
     * Returns the Gson-parsed dictionary when present; otherwise it returns a new instance filled
     * only from whichever legacy dictionaries exist, so with neither present every object field is
     * null.
     */
    public static HomeConfiguration tryFromConfig() {
        Gson gson = new Gson();
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("HomeConfiguration");

        if (dictionary != null) {
            return gson.fromJson(dictionary.toString(), HomeConfiguration.class);
        } else {
            // No dedicated configuration: build one from the older font and background dictionaries
            HomeConfiguration homeConfiguration = new HomeConfiguration();
            JSONObject fontDetails = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");
            if (fontDetails != null) {
                try {
                    // getJSONObject and getString throw when a key is missing, which skips the
                    // rest of this block; fields already assigned, such as menuButton, stay set.
                    JSONObject menu = fontDetails.getJSONObject("showmenu");
                    String menuButtonBackgroundColor = menu.getString("showmenubkgd");
                    String menuButtonTintColor = menu.getString("showmenutint");
                    // The menu button gets a background, fully opaque, only when the legacy
                    // background color passes Common.isStringValid.
                    MenuButton.Background background = Common.isStringValid(menuButtonBackgroundColor) ? new MenuButton.Background(menuButtonBackgroundColor, 1f) : null;
                    homeConfiguration.menuButton = new MenuButton(menuButtonTintColor, background);
                    menu = fontDetails.getJSONObject("menu");
                    homeConfiguration.tintColor = menu.getString("menusectionfontcolor");
                    homeConfiguration.highlightColor = menu.getString("menusectioncolor");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject backgroundConfig = ApplicationPS.getInstance().getDictionary("PacesetterBackgroundConfig");
            if (backgroundConfig != null) {
                try {
                    String use = backgroundConfig.getString("use");
                    // The default branch comes first but still matches only values no case names,
                    // so any unrecognised "use" value gives a plain light grey color background.
                    switch (use) {
                        default:
                            homeConfiguration.background = new Background(BackgroundMode.COLOR, "#d3d3d3");
                            break;
                        case "panoramic":
                            // The 0 argument selects the int constructor, which stores it as the
                            // duration.
                            homeConfiguration.background = new Background(BackgroundMode.PANORAMIC, backgroundConfig.getString("panoramic"), 0);
                            break;
                        case "video":
                            // The video file is read from the "video2" key, and "repeat" must be a
                            // boolean or the catch below applies.
                            homeConfiguration.background = new Background(BackgroundMode.VIDEO, backgroundConfig.getString("video2"), backgroundConfig.getBoolean("repeat"));
                            break;
                        case "panoramics":
                            // The value is one comma-separated string, split into a file list by
                            // the constructor.
                            homeConfiguration.background = new Background(BackgroundMode.PANORAMICS, backgroundConfig.getString("panoramics"), 0);
                            break;
                        case "still":
                            homeConfiguration.background = new Background(BackgroundMode.STILL, backgroundConfig.getString("still"));
                            break;
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key in any branch falls back to the same grey color
                    // background as the default branch.
                    homeConfiguration.background = new Background(BackgroundMode.COLOR, "#d3d3d3");
                    e.printStackTrace();
                }
                try {
                    String logoString = backgroundConfig.getString("logo");
                    // The expected format is "width|height|yOffset|file", e.g.
                    // "200|80|0.25|logo.png" gives file "logo.png", size [200, 80] and yOffset
                    // 0.25. Any other part count leaves logo null, and so do non-numeric
                    // parts.
                    String[] split = logoString.split("\\|");
                    if (split.length == 4) {
                        int w = Integer.parseInt(split[0]);
                        int h = Integer.parseInt(split[1]);
                        double yOffset = Double.parseDouble(split[2]);
                        homeConfiguration.logo = new Logo(split[3], new int[]{w, h}, yOffset);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

                // Built only when the legacy background dictionary exists; it replaces the Border
                // created by Item's field initializer with radius 5 and width 1.
                homeConfiguration.carousel = new Carousel();
                homeConfiguration.carousel.item = new Carousel.Item();
                homeConfiguration.carousel.item.border = new Carousel.Item.Border();
                homeConfiguration.carousel.item.border.radius = 5.0f;
                homeConfiguration.carousel.item.border.width = 1.0;
            }
            return homeConfiguration;
        }
    }

    /**
     * The SerializedName values are the strings accepted in JSON; Gson maps an unrecognised string
     * to null.
     */
    public enum BackgroundMode {
        @SerializedName("color")
        COLOR,
        @SerializedName("video")
        VIDEO,
        @SerializedName("panoramic")
        PANORAMIC,
        @SerializedName("panoramics")
        PANORAMICS,
        @SerializedName("still")
        STILL;
    }

    public enum QuickActionMode {
        @SerializedName("none")
        NONE,
        @SerializedName("weather")
        WEATHER,
        @SerializedName("notifications")
        NOTIFICATIONS,
        @SerializedName("editnotifications")
        EDIT_NOTIFICATIONS;
    }

    public enum GreetingMode {
        @SerializedName("none")
        NONE,
        @SerializedName("contextual")
        CONTEXTUAL,
        @SerializedName("custom")
        CUSTOM;
    }

    public enum UsernameMode {
        @SerializedName("none")
        NONE,
        @SerializedName("firstName")
        FIRST_NAME,
        @SerializedName("fullName")
        FULL_NAME,
        @SerializedName("username")
        USERNAME;
    }

    public enum AvatarImageMode {
        @SerializedName("none")
        NONE,
        @SerializedName("borderless")
        BORDERLESS,
        @SerializedName("bordered")
        BORDERED;
    }

    public static class Background {
        @SerializedName("use")
        public BackgroundMode use;
        @SerializedName("file")
        public String file;
        @SerializedName("files")
        public ArrayList<String> files;
        @SerializedName("hex")
        public String hex;
        @SerializedName("duration")
        public double duration;
        @SerializedName("repeat")
        public boolean shouldRepeat;

        /**
         * The int parameter tells this overload apart from the boolean one and is stored as the
         * duration.
         */
        public Background(BackgroundMode backgroundMode, String mediaType, int ignore) {
            this.use = backgroundMode;

            if (backgroundMode == BackgroundMode.PANORAMICS) {
                // For example "a.jpg,b.jpg" gives files [a.jpg, b.jpg] and leaves file null; the
                // list is a mutable ArrayList copy.
                this.files = new ArrayList<>(Arrays.asList(mediaType.split(",")));
            } else {
                this.file = mediaType;
            }
            this.duration = ignore;
        }

        public Background(BackgroundMode backgroundMode, String mediaType, boolean shouldRepeat) {
            this.use = backgroundMode;
            this.file = mediaType;
            this.shouldRepeat = shouldRepeat;
        }

        /**
         * For COLOR the value is a hex color string, so it goes to hex and file stays null; every
         * other mode treats it as a file.
         */
        public Background(BackgroundMode backgroundMode, String mediaType) {
            this.use = backgroundMode;
            if (backgroundMode != BackgroundMode.COLOR) {
                this.file = mediaType;
            } else {
                this.hex = mediaType;
            }
        }
    }

    public static class Logo {
        @SerializedName("file")
        public String file;
        /**
         * Holds [width, height], in that order as tryFromConfig fills it.
         */
        @SerializedName("size")
        public int[] size;
        @SerializedName("yOffset")
        public double yOffset;

        public Logo(String file, int[] size, double yOffset) {
            this.file = file;
            this.size = size;
            this.yOffset = yOffset;
        }
    }

    public static class QuickAction {
        @SerializedName("mode")
        public QuickActionMode mode = QuickActionMode.NONE;
        @SerializedName("units")
        public String unit;
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("locationName")
        public String locationName;
    }

    public static class Greeting {
        @SerializedName("mode")
        public GreetingMode mode;
        @SerializedName("text")
        public String text;
        @SerializedName("morningText")
        public String morningText;
        @SerializedName("afternoonText")
        public String afternoonText;
        @SerializedName("eveningText")
        public String eveningText;

        /**
         * mode must be non-null here, because a switch on a null enum throws NullPointerException.
         */
        public String greeting() {
            switch (this.mode) {
                case CONTEXTUAL: {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Picks text by the local hour: 12 to 16 gives the afternoon text, 17 to 23
                    // the evening text, and 0 to 11 the morning text, so 11 gives morning and 12
                    // gives afternoon.
                    if (hour >= 12 && hour < 17) {
                        return this.afternoonText;
                    } else if (hour >= 17 && hour < 24) {
                        return this.eveningText;
                    } else {
                        return this.morningText;
                    }
                }
                case CUSTOM:
                    return this.text;
                default:
                    // NONE returns null, so callers need to handle a missing greeting.
                    return null;
            }
        }
    }

    public static class Carousel {
        @SerializedName("item")
        public Item item;
        @SerializedName("header")
        public Header header;

        public static class Header {
            @SerializedName("text")
            public String text;
            @SerializedName("icon")
            public String icon;
        }

        public static class Item {
            @SerializedName("background")
            public Background background = new Background();
            @SerializedName("border")
            public Border border = new Border();
            @SerializedName("fontColor")
            public String fontColor = "#FFFFFF";

            /**
             * Tries fontColor, then the caller's default, then white, each checked with
             * StringUtilKt.isStringValid.
             */
            public String getFontColorWithDefault(String colorDefault) {
                return (StringUtilKt.isStringValid(fontColor)) ? fontColor : (StringUtilKt.isStringValid(colorDefault)) ? colorDefault : "#FFFFFF";
            }

            public static class Background {
                @SerializedName("color")
                public String color;
                @SerializedName("alpha")
                public float alpha;

                public String getColor() {
                    // The fallback is the color resource's packed ARGB int written as decimal
                    // text, not a hex string.
                    return StringUtilKt.isStringValid(color) ? color : String.valueOf(ContextUtilKt.getApplicationContext()
                            .getColor(R.color.transparent_medium));
                }

                public int getCalculatedAlpha() {
                    // A positive alpha is scaled to 0..255 and truncated, so 0.5 gives 127; zero
                    // or a negative value means fully opaque, 255.
                    return (alpha > 0) ? (int) (alpha * 255f) : 255;
                }
            }

            public static class Border {
                @SerializedName("color")
                public String color;
                @SerializedName("width")
                public double width;
                @SerializedName("radius")
                public float radius;

                public String getColorWithDefault(String colorDefault) {
                    // Same fallback order as getFontColorWithDefault: own color, then caller's
                    // default, then white.
                    return (StringUtilKt.isStringValid(color)) ? color : (StringUtilKt.isStringValid(colorDefault)) ? colorDefault : "#FFFFFF";
                }

                public double getWidth() {
                    // The stored width is truncated to an int before dp conversion, so 1.5
                    // converts as 1; a non-positive width returns 1 without conversion.
                    return (width > 0) ? Common.getDPFromInt((int) width, ContextUtilKt.getApplicationContext()) : 1d;
                }

                public float getRadius() {
                    // Like getWidth, a positive radius is truncated and converted to dp, while a
                    // non-positive one returns 5 unconverted.
                    return (radius > 0) ? Common.getDPFromInt((int) radius, ContextUtilKt.getApplicationContext()) : 5f;
                }
            }
        }
    }

    public static class MenuButton {
        @SerializedName("enable")
        public boolean enable = true;
        @SerializedName("tintColor")
        public String tintColor;
        @SerializedName("background")
        public Background background;

        /**
         * Gives Gson a no-arg constructor to call, so the enable initializer runs and the button
         * stays enabled when the key is absent.
         */
        private MenuButton() {
        }

        public MenuButton(String tintColor, Background background) {
            this.tintColor = tintColor;
            this.background = background;
        }

        public static class Background {
            @SerializedName("color")
            public String color;
            @SerializedName("alpha")
            public Float alpha;

            public Background(String color, Float fValue) {
                this.color = color;
                this.alpha = fValue;
            }
        }
    }

    /**
     * Returns the cached action when one exists; otherwise it builds one from the raw value, and
     * on any exception prints it and returns null without caching, so the next call tries again.
     */
    public ExecutableAction getUserInformationExecutableAction(Context context) {
        if (userInformationExecutableAction != null) {
            return userInformationExecutableAction;
        }
        try {
            if (userInformationAction != null) {
                // A string that passes Common.isStringValid becomes a single action built with
                // true; any other value type falls through to return null.
                if (userInformationAction instanceof String && Common.isStringValid((String) userInformationAction)) {
                    userInformationExecutableAction = new ExecutableAction((String) userInformationAction, true);
                    return userInformationExecutableAction;
                } else if (userInformationAction instanceof ArrayList) {
                    ArrayList<String> listActions = (ArrayList<String>) userInformationAction;
                    JSONArray configActions = new JSONArray();
                    for (String configuration : listActions) {
                        // Only entries that ConfigurationUtilKt.canBeViewed accepts are kept, in
                        // list order.
                        if (ConfigurationUtilKt.canBeViewed(configuration)) {
                            configActions.put(configuration);
                        }
                    }

                    // Exactly one remaining entry gives a single action; zero or several go to
                    // createFromArray, both built with false.
                    if (configActions.length() == 1) {
                        userInformationExecutableAction = new ExecutableAction(configActions.getString(0), false);
                        return userInformationExecutableAction;
                    } else {
                        userInformationExecutableAction = ExecutableAction.createFromArray(configActions, false);
                        return userInformationExecutableAction;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCarouselEnabled() {
        // The carousel is on when either promo items or favorites are shown, and both default to
        // true.
        return showPromoItems || showFavorites;
    }
}

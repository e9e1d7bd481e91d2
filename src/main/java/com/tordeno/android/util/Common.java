package com.tordeno.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingManager;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers: the signed-in member's ids, connections to the club's server, prompts, photos.
 */
public class Common {

    /** The one passphrase of the "secure-preferences" store that holds the signed-in member. */
    public static final String SECURE_PREFERENCES_PASSPHRASE = "YOUR_PREFERENCES_PASSPHRASE";

    public static boolean isStringValid(String string) {
        return StringUtil.isStringValid(string);
    }

    public static SecurePreferences getSecurePreferences(Context context) {
        return new SecurePreferences(context, "secure-preferences", SECURE_PREFERENCES_PASSPHRASE, true);
    }

    /** The club the member signed in to, or the configured club before sign-in. */
    public static String getClientID(Context context) {
        String clientId = getSecurePreferences(context).getString("client_id");
        return isStringValid(clientId) ? clientId : ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id);
    }

    /** The signed-in member's golfer id, or null when nobody is signed in. */
    public static String getMemberID(Context context) {
        return getSecurePreferences(context).getString("golfer_id");
    }

    public static Locale getCurrencyLocale() {
        AppContext appContext = ApplicationPS.getInstance().getAppContext();
        if (appContext != null && isStringValid(appContext.currencyLocale)) {
            return Locale.forLanguageTag(appContext.currencyLocale.replace('_', '-'));
        }
        return Locale.getDefault();
    }

    /** The headers that identify the signed-in member to the club's server. */
    public static Map<String, String> getSecureHeaders(String url) {
        Context context = ApplicationPS.getInstance();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-client-id", getClientID(context));
        headers.put("x-mobile-api-key", ApplicationPS.getInstance().getStringJ("PacesetterMobileApiKey", R.string.pacesetter_mobile_api_key));
        String golferId = getMemberID(context);
        if (golferId != null) {
            headers.put("x-golfer-id", golferId);
            headers.put("x-golfer-token", String.valueOf(getSecurePreferences(context).getString("salt")));
        }
        return headers;
    }

    public static HttpURLConnection makeConnection(String baseURL, String path) {
        try {
            return (HttpURLConnection) new URL(baseURL + path).openConnection();
        } catch (IOException e) {
            throw new IllegalArgumentException(baseURL + path, e);
        }
    }

    /**
     * A connection that carries the member's headers; a token-requiring call without a signed-in
     * member still goes out, and the server refuses it.
     */
    public static HttpURLConnection makeSecureConnection(Context context, String baseURL, String path, String method,
                                                         String postData, boolean requiresToken) {
        HttpURLConnection connection = makeConnection(baseURL, path);
        for (Map.Entry<String, String> header : getSecureHeaders(baseURL + path).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    /** The server no longer accepts the member: forget them and go back to the welcome screen. */
    public static void forceLogout(Context context) {
        context.getSharedPreferences("secure-preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // chat support: the member's chat session ends with theirs
        ThreadedMessagingManager.getInstance().signOut();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Hex HMAC-SHA256 of message under secret: how the club's server checks a member's request. */
    public static String computeSignature(String message, String secret)
            throws java.io.UnsupportedEncodingException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Retrofit for the club's server, with the member's signed requests. */
    public static Retrofit getRetrofit(Context context) {
        return getRetrofit(context, true);
    }

    public static Retrofit getRetrofit(Context context, boolean signBody) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DefaultInterceptor())
                .addInterceptor(new SecureInterceptor(signBody, context.getApplicationContext(), true))
                .addInterceptor(getErrorInterceptor(context.getApplicationContext()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                // callbacks on the main thread, as Retrofit gives them on a device (and not on a JVM)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Boolean.class, new BooleanTypeAdaptor())
                        .registerTypeAdapter(boolean.class, new BooleanTypeAdaptor())
                        .create()))
                .client(client)
                .build();
    }

    /** Signs the member out when the server answers that it no longer knows them (403). */
    public static Interceptor getErrorInterceptor(Context context) {
        return chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (response.code() == 403 && getMemberID(context) != null) {
                new Handler(Looper.getMainLooper()).post(() -> forceLogout(context));
            }
            return response;
        };
    }

    //----------------------------------
    // Sign-in and sign-out (login)
    //----------------------------------

    /** Retrofit for the club's server, for the running app. */
    public static Retrofit getRetrofit() {
        return getRetrofit(ApplicationPS.getInstance());
    }

    /** The member signed out: forget them and their app context, and go back to the welcome screen. */
    public static void launchSignOut(Context context) {
        MobileKeysManager.signOut();
        ApplicationPS.getInstance().clearMember();
        forceLogout(context);
    }

    //----------------------------------
    // Configured titles (home: menus, tabs, home buttons)
    //----------------------------------

    /** The title without its "{key=value}" attributes. */
    public static String stripAttributes(String config) {
        return config == null ? null : config.replaceAll("\\{[^{}]*\\}", "").trim();
    }

    /** The "icon" attribute of a configured title, or null. */
    public static String iconFromConfigString(String config) {
        return ConfigurationUtilKt.configAttributes(config).get("icon");
    }

    //----------------------------------
    // Colours, sizes, images and dialogs of the configured screens (home)
    //----------------------------------

    /** A colour given as "#RRGGBB"/"#AARRGGBB" or as the decimal text of a packed colour int. */
    public static int getColorFromString(String color) {
        if (color != null && color.trim().matches("-?\\d+")) {
            return (int) Long.parseLong(color.trim());
        }
        return Color.parseColor(color.trim());
    }

    /** The colour with its alpha replaced by a 0..1 fraction. */
    public static int getColorWithAlpha(int color, float alpha) {
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getDPFromInt(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A configured file name as a resource name: "Logo-Main.png" gives "logo_main". */
    public static String getResourceName(String file) {
        if (file == null) return "";
        String name = file.trim();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
    }

    /** The drawable named by a configured file name, or 0. */
    public static int getImageResource(Context context, String file) {
        if (!isStringValid(file)) return 0;
        return context.getResources().getIdentifier(getResourceName(file), "drawable", context.getPackageName());
    }

    public static void showFeatureUnavailableDialog(Context context) {
        showAlertDialog(context, context.getString(R.string.feature_unavailable_title),
                context.getString(R.string.feature_unavailable_message), context.getString(R.string.ok), null, null);
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveButtonTitle,
                                       Runnable positiveRunnable, Runnable onDismissRunnable) {
        showAlertDialog(context, title, message, positiveButtonTitle, null, positiveRunnable, null, onDismissRunnable);
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveButtonTitle,
                                       String negativeButtonTitle, Runnable positiveRunnable, Runnable negativeRunnable,
                                       Runnable onDismissRunnable, String switchTitle, boolean forceSwitch,
                                       int positiveButtonColor, Runnable onSwitchToggledRunnable) {
        PromptUtil.showAlertDialog(context, title, message, positiveButtonTitle, positiveRunnable,
                negativeButtonTitle, negativeRunnable, onDismissRunnable, positiveButtonColor, switchTitle,
                forceSwitch, onSwitchToggledRunnable);
    }

    /** Whether the app may use the device's location (home: prompts). */
    public static boolean isLocationEnabled(Context context) {
        return PermissionUtilKt.areLocationsEnabled(context, false);
    }

    public static void toggleDebugMode() {
        SharedPreferences sp = ApplicationPS.getInstance().getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        sp.edit().putBoolean("debug_mode_on", !sp.getBoolean("debug_mode_on", false)).apply();
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveButtonTitle,
                                       String negativeButtonTitle, Runnable positiveRunnable, Runnable negativeRunnable,
                                       Runnable onDismissRunnable) {
        PromptUtil.showAlertDialog(context, title, message, positiveButtonTitle, positiveRunnable,
                negativeButtonTitle, negativeRunnable, onDismissRunnable, Color.BLACK, null, false, null);
    }

    public static File createImageFile(Context context) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** Copies the content at uri into file. */
    public static void saveToFile(Context context, File file, Uri uri) throws IOException {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Opens the camera to take a photo into imageFile; the activity gets requestCode back. */
    public static Runnable launchCamera(Activity activity, File imageFile, int requestCode) {
        return () -> {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        };
    }

    /** True when both dates fall on the same calendar day in the device's time zone. */
    public static boolean getIsSameDay(Date first, Date second) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        java.util.Calendar b = java.util.Calendar.getInstance();
        a.setTime(first);
        b.setTime(second);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * The timestamp (seconds) of the start, or the last second, of today or tomorrow in the
     * device's time zone.
     */
    public static int getDayTimestamp(boolean today, boolean startOfDay) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (!today) {
            day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        day.set(java.util.Calendar.HOUR_OF_DAY, startOfDay ? 0 : 23);
        day.set(java.util.Calendar.MINUTE, startOfDay ? 0 : 59);
        day.set(java.util.Calendar.SECOND, startOfDay ? 0 : 59);
        return (int) (day.getTimeInMillis() / 1000L);
    }

    /** A background tint in the club's section colour. */
    public static android.content.res.ColorStateList getCustomBackgroundTintList() {
        return android.content.res.ColorStateList.valueOf(BrandAttribute.brandSectionColor());
    }

    // --- card-gallery additions ---
    /** "r,g,b" or "r,g,b,a" (0-255 each) to a colour int; anything else gives fallback. */
    public static int getColorFromConfig(String config, int fallback) {
        try {
            String[] p = config.split(",");
            int alpha = p.length > 3 ? Integer.parseInt(p[3].trim()) : 255;
            return android.graphics.Color.argb(alpha, Integer.parseInt(p[0].trim()),
                    Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (Exception e) {
            return fallback;
        }
    }

    public static android.content.res.ColorStateList getBackgroundTintList(int color) {
        return android.content.res.ColorStateList.valueOf(color);
    }

    /** Encodes contents with ZXing into a black-on-white bitmap of the given size. */
    public static android.graphics.Bitmap createBarcodeBitmap(Context context, String contents,
            com.google.zxing.BarcodeFormat format, int width, int height) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter().encode(contents, format, width, height);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++)
                    bitmap.setPixel(x, y, m.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Saves bitmap as a PNG in the app's pictures folder; its content Uri (for sharing), or null when it can't be written. */
    public static Uri getLocalBitmapUri(Context context, android.graphics.Bitmap bitmap) {
        try {
            File file = createImageFile(context);
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            return null;
        }
    }
    // --- end card-gallery additions ---

    //----------------------------------
    // Newsfeed area: event details, parties, guests' photos
    //----------------------------------

    /** A date string in fromFormat rewritten in toFormat, or null when it doesn't parse. */
    public static String convertDateFormat(String fromFormat, String toFormat, String date) {
        return date == null ? null : DateUtil.convertStringDateTimeFormat(fromFormat, toFormat, date, Locale.getDefault());
    }

    /** "attendee" for 1, "attendees" otherwise. */
    public static String pluralize(String word, int count) {
        return count == 1 ? word : word + "s";
    }

    /** Loads an image into a (round) image view. */
    public static void loadMaskedImage(Context context, String url, android.widget.ImageView imageView) {
        com.squareup.picasso.Picasso.get().load(url).into(imageView);
    }

    /** Opens the camera from a fragment to take a photo into imageFile. */
    public static Runnable launchCameraFromFragment(androidx.fragment.app.Fragment fragment, File imageFile,
                                                    androidx.activity.result.ActivityResultLauncher<Intent> launcher) {
        return () -> {
            Context context = fragment.requireContext();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            launcher.launch(intent);
        };
    }

    // --- reservations additions ---
    /** The first (startOfDay) or last second of the given date's day, in the device's time zone. */
    public static Date getDayTimestamp(Date date, boolean startOfDay) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(date);
        day.set(java.util.Calendar.HOUR_OF_DAY, startOfDay ? 0 : 23);
        day.set(java.util.Calendar.MINUTE, startOfDay ? 0 : 59);
        day.set(java.util.Calendar.SECOND, startOfDay ? 0 : 59);
        return day.getTime();
    }

    /** Opens the calendar app's new-event screen filled with the event (location may be null). */
    public static void addToCalendar(Activity activity, Date start, Date end, String title, String description, String timezone, String location) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                .putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, end.getTime())
                .putExtra(android.provider.CalendarContract.Events.TITLE, title)
                .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, description)
                .putExtra(android.provider.CalendarContract.Events.EVENT_TIMEZONE, timezone)
                .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, location);
        activity.startActivity(intent);
    }

    /** Leaves the fragment on top of the activity's back stack, or the activity when there is none. */
    public static void goBack(Activity activity) {
        if (activity instanceof androidx.fragment.app.FragmentActivity
                && ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        } else {
            activity.onBackPressed();
        }
    }
}

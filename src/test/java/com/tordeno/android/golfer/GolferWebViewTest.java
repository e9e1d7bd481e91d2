/*
 * Exercises GolferWebView against the local club server. It covers loading pages and PDFs, the
 * links and headers the screen handles itself, the sign-on form it lays over a login page, and
 * JavaScript confirms. Most tests open the screen with url, title and signed extras, then call the
 * WebView's client callbacks by hand through its shadow, since Robolectric's WebView loads no real
 * page. The main looper is idled to run whatever those callbacks post. await polls for results of
 * background downloads, and the @After hook clears FileProvider's static cache between tests.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.util.Common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class GolferWebViewTest {

    /**
     * Relative urls from the intent are resolved against this base, and the tests compare loaded
     * urls against it.
     */
    private static final String BASE = "http://127.0.0.1:8765/";

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** FileProvider keeps each authority's roots for the process: forget this test's data dir. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static map by reflection. Clearing it makes the next share
        // rebuild its roots from the current data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private GolferWebView open(String url, String title, boolean signed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GolferWebView.class)
                .putExtra("url", url).putExtra("title", title).putExtra("signed", signed);
        return Robolectric.buildActivity(GolferWebView.class, intent).setup().get();
    }

    /**
     * Idles the main looper, then samples the supplier up to 200 times, 25 ms apart, about five
     * seconds in all. null and Boolean.FALSE count as not ready; any other value is returned.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** A sign-on configuration for the stand-in's login page, with one of its texts. */
    private static void configureSso(String key, String textName, String text) throws Exception {
        // Replaces the whole configuration with one entry: a login-page pattern, a login script
        // with {{username}} and {{password}} slots, and one display text under the given name. The
        // pattern ends in $, so it matches only urls that end with the login path.
        ApplicationPS.getInstance().setConfigs(new JSONObject().put(key, new JSONObject()
                .put("loginPageUrls", new JSONArray().put("/web/sso/login$"))
                .put("loginJavascript", "signIn({{username}}, {{password}});").put(textName, text)));
    }

    private static String headerTitle(GolferWebView activity) {
        LinearLayout header = activity.findViewById(R.id.top_linear_layout);
        // Reads the title from the header row's second child, so it depends on the header's child
        // order.
        return ((TextView) header.getChildAt(1)).getText().toString();
    }

    @Test
    public void pageOpensFromTheServerWithItsTitle() {
        GolferWebView activity = open("web/pages/welcome", "Welcome", false);
        WebView webView = activity.findViewById(R.id.mWebView);
        // The relative url is loaded against BASE.
        assertEquals(BASE + "web/pages/welcome", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Welcome", headerTitle(activity));
        // a page gets the back and forward buttons, no share button
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.top_linear_layout)).getChildCount());
    }

    @Test
    public void secureHeadersGoOnlyToTheSameHost() {
        // Stores the member id in the secure preferences, where the secure header's value is read
        // from.
        Common.getSecurePreferences(RuntimeEnvironment.getApplication()).put("golfer_id", "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GolferWebView.class)
                .putExtra("url", "web/pages/welcome").putExtra("title", "Welcome")
                .putExtra(GolferWebView.ADD_SECURE_HEADERS_KEY, true);
        GolferWebView activity = Robolectric.buildActivity(GolferWebView.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.mWebView);
        // The first load, to the club's host, carries the stored id in the x-golfer-id header.
        assertEquals("1001", shadowOf(webView).getLastAdditionalHttpHeaders().get("x-golfer-id"));

        // A link to another host loads with no extra headers at all, so the id goes only to the
        // club's host.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page");
        assertEquals("https://other.example/page", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void ssoLoginPageAsksForCredentialsThenSignsIn() throws Exception {
        configureSso("PacesetterWebViewSSOConfig", "disclaimerText", "Sign in with your tee-time account.");
        String login = BASE + "web/sso/login";
        GolferWebView activity = open("web/sso/login", "Tee Times", true);
        WebView webView = activity.findViewById(R.id.mWebView);
        // The client's callbacks are called by hand to play out page events in order.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Starting a login page covers the WebView while it loads.
        client.onPageStarted(webView, login, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_view).getVisibility());
        // Finishing a url that matches the pattern posts the credentials form, hence the idle. The
        // form then shows the configured disclaimer.
        client.onPageFinished(webView, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(GolferWebView.FRAGMENT_VIEW_ID).getVisibility());
        assertEquals("Sign in with your tee-time account.", ((TextView) activity.findViewById(R.id.disclaimer_text_view)).getText().toString());

        ((EditText) activity.findViewById(R.id.username_edit_text)).setText("member1");
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText("fairway-42");
        // Submitting hides the form and fills the script's slots with the typed values as quoted
        // JavaScript strings.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(View.GONE, activity.findViewById(GolferWebView.FRAGMENT_VIEW_ID).getVisibility());
        assertEquals("signIn(\"member1\", \"fairway-42\");", shadowOf(webView).getLastEvaluatedJavascript());

        // the site took the credentials: its next page is uncovered
        client.onPageStarted(webView, BASE + "web/pages/welcome", null);
        client.onPageFinished(webView, BASE + "web/pages/welcome");
        // The cover is removed by a delayed task, and idleFor runs every task due within two
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.cover_view).getVisibility());
    }

    @Test
    public void rejectedSsoCredentialsAreAskedForAgain() throws Exception {
        // This configuration sits under another key, chosen below by the overrideSSOKey extra, and
        // holds the text shown for refused credentials.
        configureSso("ghin", "credentialsInvalidText", "Those details were not accepted.");
        // Saved credentials for that key let the first login page sign in by itself, without
        // showing the form.
        new SSOConfiguration("ghin")
                .saveCredentials(RuntimeEnvironment.getApplication(), "member1", "wrong");
        String login = BASE + "web/sso/login";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GolferWebView.class)
                .putExtra("url", login).putExtra("title", "GHIN").putExtra("signed", true).putExtra("overrideSSOKey", "ghin");
        GolferWebView activity = Robolectric.buildActivity(GolferWebView.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.mWebView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // stored credentials go straight into the page
        client.onPageStarted(webView, login, null);
        client.onPageFinished(webView, login);
        assertEquals("signIn(\"member1\", \"wrong\");", shadowOf(webView).getLastEvaluatedJavascript());
        // the login page comes back: the credentials were refused, the page reloads and the form asks again
        client.onPageStarted(webView, login, null);
        client.onPageFinished(webView, login);
        client.onPageStarted(webView, login, null);
        client.onPageFinished(webView, login);
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = activity.findViewById(R.id.error_text_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Those details were not accepted.", error.getText().toString());
        // Cancelling the form finishes the whole screen rather than returning to the page.
        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void icsLinkYieldsTheCalendarIntent() throws Exception {
        GolferWebView activity = open("web/pages/welcome", "Welcome", false);
        WebView webView = activity.findViewById(R.id.mWebView);
        String ics = BASE + "web/files/summer-social.ics";
        // Two cookies set for the .ics url must reach the server on its download, joined with '; '
        // in the order they were set.
        CookieManager.getInstance().setCookie(ics, "session=abc123");
        CookieManager.getInstance().setCookie(ics, "member=1001");
        // The .ics link is fetched in the background and turned into an insert intent, so the test
        // polls for the started activity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ics);

        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals("Summer Social", intent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Clubhouse Terrace", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // Begin and end are compared as epoch milliseconds from UTC instants, so the event times
        // must come through exactly.
        assertEquals(Instant.parse("2025-06-21T18:00:00Z").toEpochMilli(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2025-06-21T21:30:00Z").toEpochMilli(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The last recorded request is taken as the .ics download.
        ClubServer.Request request = clubServer.server.requests.get(clubServer.server.requests.size() - 1);
        assertEquals("session=abc123; member=1001", request.headers.get("cookie"));
    }

    @Test
    public void pdfLinkDownloadsAndShowsInTheViewer() throws Exception {
        // A .pdf url opens in the PDF viewer instead of the WebView. The poll waits until the
        // downloaded file is rendered, and the sample file has two pages.
        GolferWebView activity = open("web/files/club-rules.pdf", "Club Rules", false);
        PDFView pdfView = activity.findViewById(R.id.pdfWebView);
        assertEquals(2, (int) await(() -> pdfView.getPageCount() > 0 ? pdfView.getPageCount() : null));
        assertEquals(View.GONE, activity.findViewById(R.id.mWebView).getVisibility());
        // get(0) relies on the download being the first request this server saw in the test.
        assertEquals("/web/files/club-rules.pdf", clubServer.server.requests.get(0).path);
    }

    @Test
    public void missingPdfShowsTheError() throws Exception {
        GolferWebView activity = open("web/files/no-such.pdf", "Rules", false);
        // await returns the latest dialog once one exists.
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        TextView message = dialog.findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.pdf_error_message), message.getText().toString());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        GolferWebView activity = open("web/files/club-rules.pdf", "Club Rules", false);
        LinearLayout header = activity.findViewById(R.id.top_linear_layout);
        // A PDF's header has three children, one fewer than a page's four, and the third is the
        // share button.
        assertEquals(3, header.getChildCount());
        header.getChildAt(2).performClick();

        Intent send = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is named from the title with the space turned into an underscore, plus
        // .pdf. Reading its first five bytes through the content resolver checks that the
        // FileProvider uri serves the downloaded PDF.
        assertTrue(stream.getPath().endsWith("Club_Rules.pdf"));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals("%PDF-", new String(in.readNBytes(5)));
        }
    }

    @Test
    public void mailtoLinkOpensTheMailApp() {
        GolferWebView activity = open("web/pages/welcome", "Welcome", false);
        WebView webView = activity.findViewById(R.id.mWebView);
        // true means the WebView does not load the link itself. The link goes out through
        // ACTION_VIEW instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:frontdesk@club.example"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:frontdesk@club.example", intent.getDataString());
    }

    @Test
    public void telLinkStartsACallOnceAllowed() throws Exception {
        GolferWebView activity = open("web/pages/welcome", "Welcome", false);
        WebView webView = activity.findViewById(R.id.mWebView);
        // The first tel link asks with a dialog, and confirming it requests the call permission.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234"));
        DialogView prompt = await(() -> (DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view"));
        // The dialog's view exists only after the fragment is added, so it is awaited separately
        // before the tap.
        await(prompt::getView).findViewById(R.id.dialog_positive_button).performClick();
        // the device grants only what the app's manifest declares
        String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Robolectric records a permission request but grants nothing by itself, so each one the
        // manifest declares is granted here by hand.
        for (String asked : shadowOf(activity).getLastRequestedPermission().requestedPermissions) {
            if (Arrays.asList(declared).contains(asked)) shadowOf(activity.getApplication()).grantPermissions(asked);
        }

        // Once the permission is granted, the same link starts ACTION_CALL directly.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
    }

    @Test
    public void javascriptConfirmAsksTheMember() {
        GolferWebView activity = open("web/pages/welcome", "Welcome", false);
        WebView webView = activity.findViewById(R.id.mWebView);
        // The receiver does nothing; the shadow records whether the result was confirmed or
        // cancelled.
        JsResult result = new JsResult(r -> { });
        // onJsConfirm shows a platform AlertDialog holding the page's message.
        shadowOf(webView).getWebChromeClient().onJsConfirm(webView, BASE, "Cancel your booking?", result);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel your booking?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative click's work is posted, so idling the looper is needed before the result
        // reads as cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }
}

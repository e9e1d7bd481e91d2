package com.tordeno.android.golfer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.ICSConfiguration;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DownloadFileFromURL;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.util.StringUtilKt;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.util.CompatibilityHints;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GolferWebView extends ProgressDialogActivity implements SSOCredentialsFragment.SSOCredentialsFragmentInteractionListener {

    final String TAG = "GolferWebView";
    public static final String ADD_SECURE_HEADERS_KEY = "add_secure_headers";
    final String WEB_VIEW_URL_CHANGED_INTENT_NAME = "web-view-url-changed-intent";
    public static final String CUSTOM_SHARABLE_URL_KEY = "custom_sharable_urls";

    static final int ADD_TO_CALENDAR = 43;
    String url;
    String mTitle;
    WebView mWebView;
    ProgressBar progressBar;
    LinearLayout mTopLinearLayout;
    ImageButton cancelButton;
    ImageButton mShareButton;
    ImageButton mWebViewBackButton;
    ImageButton mWebViewForwardButton;
    String mFileExtension;

    FrameLayout mFragmentContainer;
    FrameLayout mCoverView;
    private SSOConfiguration mSSOConfiguration;
    private ICSConfiguration icsConfiguration;
    private Timer mLoginTimer;
    private Boolean mIsWebViewLoading;
    private String mLastPageStartUrl;
    Boolean mIsAttemptingLogin = false;
    private SSOConfiguration.CollectCredentialsCallbacks mCollectCredentialsCallbacks;
    ArrayList <String> mOverrideShareableUrls;
    final static int FRAGMENT_VIEW_ID = 4356346;
    final Context context = this;
    Boolean addSecureHeaders = false;
    private HttpUrl mSecureHeadersUrl;

    private BroadcastReceiver mWebViewUrlChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update our right toolbar button for what is the corresponding URL
            String newUrl = intent.getStringExtra("url");
            updateRightNavButtonsForUrl(newUrl);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We hide the action bar so that we can control the color/branding in the header
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {

        }

        // Use relaxed parsing so that calendars with non-standard properties can still be parsed
        CompatibilityHints.setHintEnabled("ical4j.parsing.relaxed", true);

        icsConfiguration = new ICSConfiguration(ApplicationPS.sharedInstance.getDictionary("PacesetterWebViewICSConfig"));

        // Setup the override sharable urls for this WebView controller
        String customSharableUrls = getIntent().getStringExtra(CUSTOM_SHARABLE_URL_KEY);
        if (StringUtil.isStringValid(customSharableUrls)) {
            mOverrideShareableUrls = new ArrayList(Arrays.asList(new String[] {customSharableUrls}));
        } else {
            mOverrideShareableUrls = new ArrayList(Arrays.asList(new String[] {"spark.adobe.com", "express.adobe.com", "new.express.adobe.com"}));
        }

        // Setup the ui components in the xml layout_xml file
        setContentView(R.layout.activity_golfer_webview);


        // Initalize and setup channel variables
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();

        String url = extra.getString("url");
        mTitle = extra.getString("title");
        addSecureHeaders = intent.getBooleanExtra(GolferWebView.ADD_SECURE_HEADERS_KEY, false);
        if(!url.startsWith("http")) {
            url = this.getString(R.string.api_base_url) + url;
        }
        mSecureHeadersUrl = HttpUrl.parse(url.trim());
        // Setup top bar branding from the brand attributes
        mTopLinearLayout = findViewById(R.id.top_linear_layout);
        mTopLinearLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mTopLinearLayout.setWeightSum(9);

        // Setup our header text and button branding
        Typeface font = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

        // Setup the list cancel button and brand for logos/button colors
        cancelButton = new ImageButton(this);
        cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_back_white_36dp));
        cancelButton.setColorFilter (ApplicationPS.sharedInstance.getMenuSectionFontColor());
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        cancelButtonParams.weight = 2;
        cancelButton.setLayoutParams(cancelButtonParams);
        cancelButton.setOnClickListener(view -> {
            finish();
        });
        mTopLinearLayout.addView(cancelButton);

        TextView headerText = new TextView(this);
        headerText.setText(mTitle);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headerText.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        headerText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        headerParams.weight = 5;
        headerText.setLayoutParams(headerParams);
        if (font != null) {
            headerText.setTypeface(font);
        }
        mTopLinearLayout.addView(headerText);

        // Setup the share button and brand for logos/button colors
        mShareButton = new ImageButton( this );
        mShareButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        mShareButton.setColorFilter (ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mShareButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rightButtonParams.weight = 2f;
        mShareButton.setLayoutParams(rightButtonParams);
        String pdf_url = url;

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {
                    String urlString = mWebView.getUrl();
                    URL mURL = new URL(urlString);
                    if (mOverrideShareableUrls.contains(mURL.getHost())) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);

                        context.startActivity(sendIntent);
                        return;
                    }
                } catch (MalformedURLException e) {
                    // If we fail to parse the URL, we do our default behavior
                }

                new DownloadFileFromURL(GolferWebView.this) {
                    /**
                     * Before starting background thread
                     * Show Progress Bar Dialog
                     * */
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        startProgress("Downloading file");
                    }

                    /**
                     * After completing background task
                     * Dismiss the progress dialog
                     * **/
                    @Override
                    protected void onPostExecute(String basePath) {
                        // dismiss the dialog after the file was downloaded
                        endProgress();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        if (basePath.endsWith("pdf"))
                            sendIntent.setType("application/pdf");
                        else if (basePath.endsWith("jpg"))
                            sendIntent.setType("application/jpg");
                        else
                            sendIntent.setType("application/png");
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
                                        new File(basePath)));
                        context.startActivity(sendIntent);
                    }
                }.execute(pdf_url, StringUtilKt.getValidString(mTitle, StringUtilKt.getLocalizableString(R.string.share)).replace(" ", "_") + "." + mFileExtension);
            }
        });

        // Setup the webview back and forward buttons
        mWebViewBackButton = new ImageButton(this);
        mWebViewBackButton.setImageDrawable(getResources().getDrawable(R.drawable.mdtp_ic_chevron_left_black_24dp));
        mWebViewBackButton.setColorFilter (ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mWebViewBackButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        backButtonParams.weight = 1f;
        mWebViewBackButton.setLayoutParams(backButtonParams);
        mWebViewBackButton.setOnClickListener(view -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        });

        mWebViewForwardButton = new ImageButton(this);
        mWebViewForwardButton.setImageDrawable(getResources().getDrawable(R.drawable.mdtp_ic_chevron_right_black_24dp));
        mWebViewForwardButton.setColorFilter (ApplicationPS.sharedInstance.getMenuSectionFontColor());
        mWebViewForwardButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams forwardButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        forwardButtonParams.weight = 1f;
        mWebViewForwardButton.setLayoutParams(forwardButtonParams);
        mWebViewForwardButton.setOnClickListener(view -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.mWebView);

        // Enable JavaScript and fit the content to the screen width
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Draw the scroll bars over the content and keep them visible
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

        //Enable cookies for the webView client
        CookieManager cookieManager = CookieManager.getInstance ();
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);

        // Allow mixed content in compatibility mode
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Handle the JavaScript progress, alert and confirm callbacks of the web content
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {

                // Check to see if our message should signaling the login page is complete and we don't need
                // to show this prompt to the user
                if (mSSOConfiguration != null && mSSOConfiguration.shouldBypassPopup(message)) {
                    jsResult.confirm();
                    return true;
                }

                showJSAlertDialog(webView.getContext(),
                        StringUtil.getLocalizableString(webView.getContext(), R.string.prompt_alert_header),
                        message,
                        StringUtil.getLocalizableString(webView.getContext(), R.string.prompt_confirm_button),
                        null,
                        jsResult);

                return true;
            }

            private void showJSAlertDialog(Context context,
                                           String headerMessage,
                                           String bodyMessage,
                                           String confirmButtonTitle,
                                           String cancelButtonTitle,
                                           JsResult jsResult) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(headerMessage)
                        .setMessage(bodyMessage)
                        .setPositiveButton(confirmButtonTitle, (dialogInterface, i) -> {
                            jsResult.confirm();
                        });

                if (Common.isStringValid(cancelButtonTitle)) {
                    builder.setNegativeButton(cancelButtonTitle, (dialogInterface, i) -> {
                        jsResult.cancel();
                    });
                }

                final AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(dialog -> {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(BrandAttribute.brandSectionColor());
                    if (Common.isStringValid(cancelButtonTitle)) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(BrandAttribute.brandSectionColor());
                    }
                });

                alertDialog.show();
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {

                // Check to see if our message should signaling the login page is complete and we don't need
                // to show this prompt to the user
                if (mSSOConfiguration != null && mSSOConfiguration.shouldBypassPopup(message)) {
                    jsResult.confirm();
                    return true;
                }

                showJSAlertDialog(webView.getContext(),
                        StringUtil.getLocalizableString(webView.getContext(), R.string.prompt_confirm_header),
                        message,
                        StringUtil.getLocalizableString(webView.getContext(), R.string.prompt_confirm_button),
                        StringUtil.getLocalizableString(webView.getContext(), R.string.prompt_back_button),
                        jsResult);

                return true;
            }
        });

        // Setup our intercepting for PDF and other special links
        GolferWebViewClient golferWebViewClient = new GolferWebViewClient();
        mWebView.setWebViewClient(golferWebViewClient);
        golferWebViewClient.shouldOverrideUrlLoading(mWebView, url);
        updateRightNavButtonsForUrl(url);
        // Listen for any url changes from our custom webview client to update the right button's state
        LocalBroadcastManager.getInstance(this).registerReceiver(mWebViewUrlChangedReceiver, new IntentFilter(WEB_VIEW_URL_CHANGED_INTENT_NAME));

        // If this is a signed URL, get the SSO Configuration so we know how to behave in this context
        if (intent.getBooleanExtra("signed", false)) {
            try {
                mSSOConfiguration = new SSOConfiguration(getIntent().getExtras().getString("overrideSSOKey", null));
            } catch (Exception ex) {
                mSSOConfiguration = null;
                Log.d(TAG, "No SSO config created...");
            }
        }

        // If we have an SSO Configuration, then get the coverview set up
        if (mSSOConfiguration != null) {
            mCoverView = findViewById(R.id.cover_view);
        }

        // If the SSO Configuration defines a custom user agent, try to use that
        if ((mSSOConfiguration != null) && (StringUtil.isStringValid(mSSOConfiguration.getUserAgent()))) {
            setCustomUserAgent(mSSOConfiguration.getUserAgent());
        } else {
            // Check and see if the user agent string is passed as a parameter.  If it is, then we need to
            // use that as our user agent.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if ((httpUrl != null) && (StringUtil.isStringValid(httpUrl.queryParameter("userAgentString")))) {
                setCustomUserAgent(httpUrl.queryParameter("userAgentString"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Firebase screen tracking
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Web View", null);
    }


    private boolean isSecureHeadersUrl(String urlString) {
        HttpUrl httpUrl = HttpUrl.parse(urlString.trim());
        if (httpUrl == null || mSecureHeadersUrl == null) {
            return false;
        }
        if (mSecureHeadersUrl.isHttps() && !httpUrl.isHttps()) {
            return false;
        }
        return httpUrl.host().equalsIgnoreCase(mSecureHeadersUrl.host());
    }

    private void setCustomUserAgent(String userAgent) {
        try {
            mWebView.getSettings().setUserAgentString(URLDecoder.decode(userAgent, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showSSOCredentialsFragment(Boolean showFragment) {
        // If we don't have an SSO configuration, we don't have the credentials fragment to show
        if (mSSOConfiguration == null) {
            return;
        }

        // If we don't have the credentials fragment frame layout yet, look it up and give it its id
        if (mFragmentContainer == null) {
            mFragmentContainer = findViewById(R.id.credentials_frame_layout);
            mFragmentContainer.setId(FRAGMENT_VIEW_ID);
        }

        // If we are showing the credentials fragment, add the credentials fragment to the view,
        // otherwise, hide the fragment container layout frame
        if (showFragment) {
            SSOCredentialsFragment newFragment = SSOCredentialsFragment.newInstance(mSSOConfiguration);
            getSupportFragmentManager().beginTransaction()
                    .replace(FRAGMENT_VIEW_ID, newFragment)
                    .addToBackStack(null).commit();

            mFragmentContainer.setVisibility(View.VISIBLE);
            mCoverView.setVisibility(View.VISIBLE);
        } else {
            mFragmentContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWebViewUrlChangedReceiver);
        if (mLoginTimer != null) {
            mLoginTimer.cancel();
        }
        super.onDestroy();
    }

    private void updateRightNavButtonsForUrl(String url) {
        // Remove all our existing status buttons
        mTopLinearLayout.removeView(mShareButton);
        mTopLinearLayout.removeView(mWebViewBackButton);
        mTopLinearLayout.removeView(mWebViewForwardButton);

        // Determine what components to add back in the top bar
        String lowercaseUrl = url.toLowerCase();
        if (lowercaseUrl.endsWith("pdf") || lowercaseUrl.endsWith("jpg") || lowercaseUrl.endsWith("png") || lowercaseUrl.endsWith("jpeg")) {
            mTopLinearLayout.addView(mShareButton);
        } else {
            try {
                // For other links, like Adobe Express, we should do the share button instead
                // of the webview's back/forward buttons
                URL mURL = new URL(url);
                if (mOverrideShareableUrls.contains(mURL.getHost())) {
                    mTopLinearLayout.addView(mShareButton);
                    return;
                }
            } catch (MalformedURLException e) {
                // If we fail to parse the URL, we do our default behavior
            }

            // Otherwise, we show the WebView back/forward buttons
            mTopLinearLayout.addView(mWebViewBackButton);
            mTopLinearLayout.addView(mWebViewForwardButton);
        }
    }

    private class GolferWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            Log.d(TAG, "url: " + urlNewString);

            // Broadcast the new URL to all the receivers so that we can update our right navigation buttons
            Intent webViewUrlChangedIntent = new Intent(WEB_VIEW_URL_CHANGED_INTENT_NAME);
            webViewUrlChangedIntent.putExtra("url", urlNewString);
            LocalBroadcastManager.getInstance(GolferWebView.this).sendBroadcast(webViewUrlChangedIntent);

            if (urlNewString.endsWith("pdf")) {
                mFileExtension = "pdf";

                Log.d(TAG, "enter pdf code");
                view.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                PDFView pdfView = findViewById(R.id.pdfWebView);
                try {
                    DownloadFileFromURL downloadPDF = new DownloadFileFromURL(GolferWebView.this) {
                        /**
                         * After completing background task
                         * Load the downloaded file into the PDF view
                         * **/
                        @Override
                        protected void onPostExecute(String basePath) {
                            File newPDFile = new File(basePath);

                            // Build the Uri for our file
                            Uri uriBuilder = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider", newPDFile);

                            Log.d(TAG, String.format("File size: %s", newPDFile.length()));
                            Log.d(TAG, String.format("File path: %s", basePath));
                            Log.d(TAG, String.format("File uri: %s", uriBuilder));

                            pdfView.fromUri(uriBuilder)
                                    .onRender(new OnRenderListener() {
                                        @Override
                                        public void onInitiallyRendered(int nbPages) {
                                            pdfView.fitToWidth(0);
                                        }
                                    })
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            Log.d(TAG, "pdfView onError: " + t.getMessage());

                                            Common.showAlertDialog(GolferWebView.this
                                                    , getString(R.string.prompt_error_header)
                                                    , getString(R.string.pdf_error_message)
                                                    , getString(R.string.ok)
                                                    , null
                                                    , null
                                            );
                                        }
                                    })
                                    .load();
                        }
                    };
                    downloadPDF.execute(urlNewString, "tempfile.pdf");
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e));
                    Toast.makeText(context, "Sorry, something went wrong with the PDF", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if ((urlNewString != null) && (urlNewString.length() >= 7) && (urlNewString.substring(0, 7).equalsIgnoreCase("mailto:"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                view.getContext().startActivity(intent);
                return true;
            } else if ((urlNewString != null) && (urlNewString.length() >= 4) && (urlNewString.substring(0, 4).equalsIgnoreCase("tel:"))) {
                String phoneNumber = String.format("||call|%s", urlNewString.substring(4));

                try {
                    ExecutableAction action = new ExecutableAction(phoneNumber, true);
                    LauncherFactory.CreateLauncher(context, null, false, action.getTitle(), action.getSubtitle(), action.getAction(), action.getArgs().toArray(new String[action.getArgs().size()])).run();
                } catch (Exception exception) {
                    Log.d(TAG, exception.getMessage());
                    Toast.makeText(context, "Sorry, unable to start call", Toast.LENGTH_LONG).show();
                }


                return true;
            } else if (icsConfiguration.isURLAnICSFile(urlNewString)) {
                // Make an OKHttp request to the URL to receive the ICS file.  The request carries
                // the web view's cookies for this URL, joined with semicolons.
                String cookie = CookieManager.getInstance().getCookie(urlNewString);
                if (cookie != null) {
                    List<String> cookieStringsList = Arrays.asList(cookie.split("; "));
                    cookie = String.join("; ",cookieStringsList);
                }
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder()
                        .url(urlNewString.trim());
                if (cookie != null) {
                    requestBuilder.addHeader("Cookie", cookie);
                }
                Request request = requestBuilder.build();

                // Run this on the UI thread when an error occurs
                Runnable showErrorDialog = () -> {
                    Common.showAlertDialog(
                            GolferWebView.this,
                            "Error",
                            "Unable to add this event to your calendar.",
                            "OK",
                            null,
                            null
                    );
                };

                startProgress("Getting event details...");
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        endProgress();
                        runOnUiThread(showErrorDialog);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        endProgress();
                        if (response.body() != null) {
                            try {
                                // Attempt to parse the ics file...if we fail, we show an error dialog
                                CalendarBuilder builder = new CalendarBuilder();
                                Calendar calendar = builder.build(response.body().byteStream());
                                ComponentList calendarComponents = calendar.getComponents();

                                if ((calendarComponents != null) && (calendarComponents.size() > 0)) {

                                    // TODO: We should handle multiple events in an ICS file (this does the first one here).
                                    if (calendarComponents.get(0) instanceof VEvent) {
                                        VEvent calendarEvent = (VEvent)calendarComponents.get(0);

                                        // Prompt to save the event to the Android local calendar
                                        Intent intent = new Intent(Intent.ACTION_INSERT);
                                        intent.setType("vnd.android.cursor.item/event");
                                        intent.putExtra(CalendarContract.Events.TITLE,calendarEvent.getSummary().getValue());
                                        if (calendarEvent.getDescription() != null) {
                                            intent.putExtra(CalendarContract.Events.DESCRIPTION,calendarEvent.getDescription().getValue());
                                        }
                                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarEvent.getStartDate().getDate().getTime());
                                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEvent.getEndDate().getDate().getTime());
                                        if (calendarEvent.getLocation() != null) {
                                            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, calendarEvent.getLocation().getValue());
                                        }
                                        startActivityForResult(intent, ADD_TO_CALENDAR);
                                    }
                                }
                            } catch (FileNotFoundException exception) {
                                Log.d(TAG, exception.getMessage());
                                runOnUiThread(showErrorDialog);
                            } catch (ParserException exception) {
                                Log.d(TAG, exception.getMessage());
                                runOnUiThread(showErrorDialog);
                            } finally {
                                response.close();
                            }
                        } else {
                            runOnUiThread(showErrorDialog);
                        }
                    }
                });
            } else if (addSecureHeaders && isSecureHeadersUrl(urlNewString)) {
                view.getSettings().setBuiltInZoomControls(true);
                view.loadUrl(urlNewString, Common.getSecureHeaders(urlNewString));
            } else {
                if (urlNewString.endsWith("jpg")) {
                    mFileExtension = "jpg";
                } else if (urlNewString.endsWith("png")) {
                    mFileExtension = "png";
                }

                view.getSettings().setBuiltInZoomControls(true);
                view.loadUrl(urlNewString);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Show the progress bar so the user knows something is happening
            mIsWebViewLoading = true;
            progressBar.setVisibility(View.VISIBLE);

            // If we have an SSO crondentials fragment showing, there really is nothing to hide/dispaly
            if ((mSSOConfiguration != null) &&
                ((mFragmentContainer == null) || (mFragmentContainer.getVisibility() != View.VISIBLE)) &&
                (!mSSOConfiguration.isUrlLoginProcess(url))) {
                if (mSSOConfiguration.isUrlLoginPage(url)) {
                    // If this URL is a login page, we should cover the view until we're done with the login process
                    mCoverView.setVisibility(View.VISIBLE);
                } else {
                    setAttemptingLogin(false);
                }
            }

            mLastPageStartUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mIsWebViewLoading = false;

            // Hide the progress bar since this has completed
            progressBar.setVisibility(View.GONE);

            // Run the SSO Configuration's on-load Javascript if one exists
            if ((mSSOConfiguration != null) &&
                (mSSOConfiguration.getOnDidLoadJavascript() != null) &&
                (mSSOConfiguration.getOnDidLoadJavascript().length() > 0)) {
                view.evaluateJavascript(mSSOConfiguration.getOnDidLoadJavascript(), null);
            }

            // Only run the login logic when this is the same URL as the last page start URL
            Boolean shouldPerformLogic = (mLastPageStartUrl != null) && (mLastPageStartUrl.equals(url));

            // If we're attempting to login, we should let it play out; otherwise, if we're on the login mPage,
            // we need to initiate a login
            if (shouldPerformLogic || ((!mIsAttemptingLogin) &&
                (mSSOConfiguration != null) &&
                (mSSOConfiguration.isUrlLoginPage(url)))) {
                mLastPageStartUrl = null;

                // Skip while the credentials fragment is showing or while in the login process
                if ((mSSOConfiguration != null) &&
                    ((mFragmentContainer == null) || (mFragmentContainer.getVisibility() != View.VISIBLE)) &&
                    (!mSSOConfiguration.isUrlLoginProcess(url))) {

                    // If we're not on a login page, we've finished up our entire SSO process and can
                    // make the web page visible after a short delay
                    if (!mSSOConfiguration.isUrlLoginPage(url)) {
                        if (mCoverView.getVisibility() != View.GONE) {
                            Handler handler = new Handler();
                            handler.postDelayed(() -> mCoverView.setVisibility(View.GONE), 1500);
                        }
                        setAttemptingLogin(false);

                    } else if (mIsAttemptingLogin) {
                        // If our current screen is the login screen and the current state of
                        // mIsAttemptingLogin is set to TRUE, then we know we had invalid credentials
                        // from our last login request, so we should login again
                        mSSOConfiguration.invalidateCredentials(GolferWebView.this);
                        setAttemptingLogin(false);
                        mWebView.loadUrl(url);

                    } else {
                        // Collect credentials and login
                        mSSOConfiguration.generateJavascript(GolferWebView.this, new SSOConfiguration.GenerateJavascriptCallbacks() {
                            @Override
                            public void javascriptCreated(String javascript) {
                                // The configuration has generated the javascript to enter the credentials
                                // and login, so now we run this javascript on the webview
                                setAttemptingLogin(true);
                                mWebView.evaluateJavascript(javascript, null);
                            }

                            @Override
                            public void collectCredentials(SSOConfiguration.CollectCredentialsCallbacks callbacks) {
                                // Because the configuration did not have credentials, we'll show
                                // the credentials fragment and keep the callbacks to report them
                                mCollectCredentialsCallbacks = callbacks;
                                showSSOCredentialsFragment(true);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onSSOCredentialsSubmit(String username, String password) {
        mSSOConfiguration.saveCredentials(this, username, password);
        showSSOCredentialsFragment(false);

        // Inform whoever requested the credentials that we have them, so the login can continue
        if (mCollectCredentialsCallbacks != null) {
            mCollectCredentialsCallbacks.credentialsSet(username, password);
            mCollectCredentialsCallbacks = null;
        }
    }

    public void setAttemptingLogin(Boolean attemptingLogin) {
        // If we're attempting to login, we have a recurring timer going for the entire login process
        // that we have to turn off once we're logged in
        mIsAttemptingLogin = attemptingLogin;
        if (attemptingLogin && (mLoginTimer == null)) {
            mLoginTimer = new Timer();
            mLoginTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Add some logic to make sure we can interact with the page:
                    // - Don't want to be in a webpage load operation
                    // - Don't want to be in a login process
                    //
                    runOnUiThread(() -> {
                        if ((mCoverView.getVisibility() != View.GONE) &&
                            (mSSOConfiguration != null) &&
                            (!mIsWebViewLoading) &&
                            (!mSSOConfiguration.isUrlLoginPage(mWebView.getUrl())) &&
                            (!mSSOConfiguration.isUrlLoginProcess(mWebView.getUrl()))) {
                            mCoverView.setVisibility(View.GONE);
                            mLoginTimer.cancel();
                            mLoginTimer = null;
                        }
                    });
                }

            }, 0, 3000);

            // In the case where we don't need this timer anymore, we should make sure to clean it up
        } else if (mLoginTimer != null) {
            mLoginTimer.cancel();
            mLoginTimer = null;
        }
    }

    @Override
    public void onRequestedCancel() {
        finish();
    }
}

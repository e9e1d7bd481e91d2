/*
 * Builds and styles the home screen's views from a HomeConfiguration, the app's AppContext and
 * promo data, as static helpers each given one view. The background helper clears a RelativeLayout
 * and adds a video, a panning panorama or a still image, with getPanoWidth sizing the panorama
 * from its bitmap and the screen. Several helpers serve more than one view and branch on the
 * view's id, so one call styles whichever of those views it receives. Helpers that take an
 * AppContext change text or images only when the matching attribute reports an update, and leave
 * the view as it was otherwise.
 */
package com.tordeno.android.golfer.home.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.home.widgets.HomeButton;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration;
import com.tordeno.android.golfer.weather.WeatherUtils;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.StringUtilKt;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PanoImageView;

import java.util.ArrayList;
import java.util.Random;

public class HomeBindingAdapter {

    /**
     * Screen width in pixels, read once when the class loads, so a later rotation or size change
     * does not update it; getPanoWidth returns three times this as its fallback width.
     */
    public static final int PANO_OFFSET = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static final int HOME_CAROUSEL_ITEM_SPACING = 10;

    /**
     * The layout params must be CoordinatorLayout.LayoutParams or the cast throws. Passing true
     * gives a zero bottom margin, and passing false reserves default_bottom_navigation_height as
     * the bottom margin.
     */
    public static void setMarginsForMainContainer(ConstraintLayout constraintLayout, boolean showBottomNavigation) {
        int bottomNavHeight = showBottomNavigation
                ? 0
                : (int)constraintLayout.getContext().getResources().getDimension(R.dimen.default_bottom_navigation_height);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) constraintLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomNavHeight);

        constraintLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clears every child first, so binding again replaces the old background instead of stacking a
     * second one; a null background leaves the container empty.
     */
    public static void setupHomeBackground(RelativeLayout relativeLayout, HomeConfiguration.Background background) {

        relativeLayout.removeAllViews();

        if (background != null) {

            // The four align-parent rules pin the new child to every edge, so it fills the
            // container even when a margin is set later.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

            switch (background.use) {
                case VIDEO:
                    VideoView videoView = new VideoView(relativeLayout.getContext());
                    videoView.setLayoutParams(layoutParams);

                    // AUDIOFOCUS_NONE lets the background video start without asking for audio
                    // focus, so other audio on the device keeps playing; this VideoView method
                    // exists only on API 26 and later.
                    videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);

                    if (Common.isStringValid(background.file)) {
                        videoView.setVideoPath("android.resource://" + relativeLayout.getContext().getPackageName() + "/raw/" + Common.getResourceName(background.file));
                    }

                    // Looping works by restarting the same VideoView from its completion listener;
                    // with shouldRepeat false, playback stops after one pass.
                    if (background.shouldRepeat) {
                        videoView.setOnCompletionListener(mp -> {
                            videoView.start();
                        });
                    }

                    relativeLayout.addView(videoView);

                    videoView.start();

                    break;
                case PANORAMIC:
                case PANORAMICS:

                    String fileName = "";

                    // PANORAMIC uses the single file, while PANORAMICS picks a random index from 0
                    // to size minus 1 of files on every bind, so the panorama can change each time
                    // the background is rebound.
                    if (background.use == HomeConfiguration.BackgroundMode.PANORAMIC) {
                        fileName = background.file;
                    } else if (background.files != null && background.files.size() > 0) {
                        int randomInt = new Random().nextInt(background.files.size());
                        fileName = background.files.get(randomInt);
                    }

                    PanoImageView panoImageView = new PanoImageView(relativeLayout.getContext());

                    int viewWidth = getPanoWidth(relativeLayout.getContext(), fileName);

                    // The negative right margin makes the view wider than the screen by the
                    // overflow. With a pano width of 3240 and a screen of 1080, rightMargin is
                    // 1080 - 3240 = -2160. The same value is handed to setupPano.
                    layoutParams.rightMargin = -viewWidth + Resources.getSystem().getDisplayMetrics().widthPixels;
                    panoImageView.setLayoutParams(layoutParams);
                    panoImageView.setupPano(
                            Common.getImageResource(relativeLayout.getContext(), fileName),
                            viewWidth,
                            layoutParams.rightMargin,
                            background.duration
                    );

                    relativeLayout.addView(panoImageView);
                    // startPano runs only after addView, so the view is already attached to the
                    // container when it starts.
                    panoImageView.startPano();

                    break;
                case STILL:

                    // getIdentifier returns 0 when no drawable has that name, which is why the
                    // image is added only for a positive id.
                    int backgroundImageResource = relativeLayout.getContext()
                            .getResources()
                            .getIdentifier(
                                    Common.getResourceName(background.file),
                                    "drawable",
                                    ApplicationPS.sharedInstance.getPackageName()
                            );

                    if (backgroundImageResource > 0) {
                        ImageView imageView = new ImageView(relativeLayout.getContext());
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        imageView.setLayoutParams(layoutParams);

                        imageView.setImageResource(backgroundImageResource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        relativeLayout.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calculate the pano width by determining if our image height needs to be scaled
     */
    public static int getPanoWidth(Context context, String fileName) {

        int resource = Common.getImageResource(context, fileName);

        if (resource > 0) {
            BitmapDrawable d = (BitmapDrawable) AppCompatResources.getDrawable(context, resource);

            if (d != null && d.getBitmap() != null) {
                // The ratio of bitmap height to screen height. For example, a 4000x1000 bitmap on
                // a screen 2000 pixels high gives a = 0.5.
                double a = (d.getBitmap().getHeight() * 1.0) / (Resources.getSystem().getDisplayMetrics().heightPixels * 1.0);
                // Dividing by the ratio scales the width the same way; in the example, 4000 / 0.5
                // = 8000 pixels.
                int panoWidth = (int) (d.getBitmap().getWidth() / a);

                // The panorama has to be wider than the screen or there would be nothing to pan,
                // so a width that only fits the screen drops to the fallback.
                if (panoWidth > Resources.getSystem().getDisplayMetrics().widthPixels) {
                    return panoWidth;
                }
            }
        }

        return PANO_OFFSET * 3;
    }

    public static void setupMenuButton(ImageButton button, HomeConfiguration homeConfiguration) {

        // The button is hidden when there is no configuration, no menuButton entry, or the entry
        // is disabled; only in the remaining case is it restyled and shown.
        if (homeConfiguration == null || homeConfiguration.menuButton == null || !homeConfiguration.menuButton.enable) {
            button.setVisibility(View.GONE);
            return;
        }

        HomeConfiguration.MenuButton menuButton = homeConfiguration.menuButton;

        // A custom background needs both color and alpha; if either one is missing, the button
        // falls back to a transparent background.
        if (menuButton.background != null && menuButton.background.color != null && menuButton.background.alpha != null) {
            int colorWithAlpha = Common.getColorWithAlpha(Common.getColorFromString(menuButton.background.color), menuButton.background.alpha);

            button.setBackgroundColor(colorWithAlpha);
        } else {
            button.setBackgroundColor(button.getContext().getColor(android.R.color.transparent));
        }

        // The button's own tintColor wins, and the home-wide tintColor is used when the button has
        // none.
        int tinColor = Common.getColorFromString(menuButton.tintColor != null
                ? menuButton.tintColor
                : homeConfiguration.tintColor);

        button.setColorFilter(tinColor);

        button.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to two views, which the view id tells apart: the bottom sheet container gets a
     * background tint chosen by blur style, and the menu RecyclerView gets a colored background.
     * Any other id is left untouched, as are both views when either configuration is null.
     */
    public static void setupMenu(View view, HomeConfiguration homeConfiguration, MenuConfiguration menuConfiguration) {

        if (homeConfiguration == null || menuConfiguration == null) {
            return;
        }

        if (view.getId() == R.id.home_menu_bottom_sheet_container) {
            if (menuConfiguration.blurStyle == MenuConfiguration.BlurStyle.DARK) {
                view.setBackgroundTintList(
                        ContextCompat.getColorStateList(view.getContext(), R.color.transparent_darkest)
                );
            } else {
                view.setBackgroundTintList(
                        ContextCompat.getColorStateList(view.getContext(), R.color.bottom_sheet_transparent_light)
                );
            }
        } else if (view.getId() == R.id.home_menu_recycler_view) {

            if (menuConfiguration.background != null && Common.isStringValid(menuConfiguration.background.color)) {
                view.setBackgroundColor(Common.getColorFromString(menuConfiguration.background.color));

                // alpha is read as a fraction from 0 to 1 and turned into a drawable alpha from 0
                // to 255; for example, 0.4 becomes (int) 102.0 = 102.
                view.getBackground().setAlpha((int)(menuConfiguration.background.alpha * 255.0F));
            } else {
                view.setBackgroundColor(Color.WHITE);
                // Without a configured color, the menu list gets white at 50 out of 255, which is
                // roughly 20% opacity.
                view.getBackground().setAlpha(50);
            }
        }
    }

    /**
     * tintColor must be a color string that Color.parseColor accepts when the mode is BORDERED, or
     * parsing throws. The border is set before the visibility checks, so it is applied even when
     * the avatar ends up hidden.
     */
    public static void setupHomeAvatar(ImageView imageView, HomeConfiguration configuration, AppContext appContext) {

        if (configuration == null || configuration.avatarImageMode == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        switch (configuration.avatarImageMode) {
            case BORDERED:
                // The stroke is 10 pixels wide, in the home tint color, and it is set on the
                // GradientDrawable that circle_border_background provides; that drawable must be a
                // shape drawable for the cast to hold.
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), R.drawable.circle_border_background));
                ((GradientDrawable) imageView.getBackground()).setStroke(10, Color.parseColor(configuration.tintColor));
                break;
            default:
                break;
        }

        // Mode NONE, a missing AppContext, missing user info or an invalid avatar path all hide
        // the avatar and skip loading.
        if (configuration.avatarImageMode == HomeConfiguration.AvatarImageMode.NONE
                || appContext == null
                || appContext.userInfo == null
                || !StringUtilKt.isStringValid(appContext.userInfo.avatarPath)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // The image is loaded only when user info reports an update, which avoids reloading on
        // unrelated AppContext changes. When nothing was updated, the view's current image and
        // visibility stay as they were.
        if (appContext.wasAttributeUpdated(AppContext.Attributes.USER_INFO)) {
            CommonBindingAdapter.loadImage(imageView, appContext.userInfo.avatarPath, R.drawable.user_profile_icon, R.drawable.user_profile_icon);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The top greeting is the fallback line: it shows only when the username mode is NONE or no
     * user info is available, and only when the configured greeting text is valid. Otherwise it is
     * hidden.
     */
    public static void setupTopGreeting(CustomTextView textView, HomeConfiguration configuration, AppContext appContext) {

        boolean isUserInfoMissing = !(appContext != null && appContext.userInfo != null);

        if (configuration != null
                && (configuration.usernameMode == HomeConfiguration.UsernameMode.NONE || isUserInfoMissing)
                && configuration.greeting != null
                && Common.isStringValid(configuration.greeting.greeting())) {
            textView.setText(configuration.greeting.greeting());
            // Size 16 when the greeting stands alone under mode NONE, and 12 when it replaces a
            // name that is missing.
            textView.setTextSize(configuration.usernameMode == HomeConfiguration.UsernameMode.NONE ? 16 : 12);
            textView.setTextColor(Color.parseColor(configuration.tintColor));

            textView.setVisibility(View.VISIBLE);
            return;
        }

        textView.setVisibility(View.GONE);
    }

    public static void setupBottomGreeting(CustomTextView textView, HomeConfiguration configuration, AppContext appContext) {
        // With no configuration or mode, the method returns before touching color, text or
        // visibility.
        if (configuration == null || configuration.usernameMode == null) {
            return;
        }

        if (configuration.usernameMode != HomeConfiguration.UsernameMode.NONE) {
            textView.setTextColor(Common.getColorFromString(configuration.tintColor));
        }

        boolean isUserDataInfoMissing = !(appContext != null && appContext.userInfo != null);

        // The text changes only when user info was updated. When user info is present but
        // unchanged, the flag stays false and the view is shown with its previous text.
        if (!isUserDataInfoMissing && appContext.wasAttributeUpdated(AppContext.Attributes.USER_INFO)) {
            switch (configuration.usernameMode) {
                case FULL_NAME:
                    textView.setText(textView.getContext().getString(
                            R.string.first_last_name,
                            appContext.userInfo.firstName,
                            appContext.userInfo.lastName)
                    );
                    isUserDataInfoMissing = false;
                    break;
                case USERNAME:
                    textView.setText(appContext.userInfo.username);
                    isUserDataInfoMissing = false;
                    break;
                case FIRST_NAME:
                    textView.setText(appContext.userInfo.firstName);
                    isUserDataInfoMissing = false;
                    break;
                default:
                    // no name to show for this mode
                    isUserDataInfoMissing = true;
                    break;
            }
        }

        // When user info is missing, or the mode has no name to show (including NONE), the flag
        // ends up true and the name line is hidden.
        textView.setVisibility(isUserDataInfoMissing ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets up text based quick actions
     */
    public static void setupQuickActionTextViews(CustomTextView textView, HomeConfiguration homeConfiguration, String quickActionText) {
        // Without a quick action mode, nothing changes, not even visibility.
        if (homeConfiguration == null || homeConfiguration.quickAction == null || homeConfiguration.quickAction.mode == null) {
            return;
        }

        if (homeConfiguration.quickAction.mode != HomeConfiguration.QuickActionMode.NONE) {
            textView.setTextColor(Color.parseColor(homeConfiguration.tintColor));
        }

        // Visibility is first set from whether the text is valid, and the mode switch below may
        // then override it for a particular view.
        if (Common.isStringValid(quickActionText)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // Two text views share this binding: weather text goes only to home_top_quick_action_tv,
        // while notification text goes only to the inset view, which also gets its background
        // tinted with highlightColor. Any other view id keeps the visibility set above.
        switch (homeConfiguration.quickAction.mode) {
            case WEATHER:
                if (textView.getId() == R.id.home_top_quick_action_inset_tv) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(quickActionText);
                }
                break;
            case NOTIFICATIONS:
            case EDIT_NOTIFICATIONS:
                if (textView.getId() == R.id.home_top_quick_action_tv) {
                    textView.setVisibility(View.GONE);
                } else if (textView.getId() == R.id.home_top_quick_action_inset_tv) {
                    DrawableCompat.setTint(textView.getBackground(), Color.parseColor(homeConfiguration.highlightColor));
                    textView.setText(quickActionText);
                }
                break;
            default:
                break;
        }

        // Asks for a new layout pass, since the text, visibility or background may have changed
        // the view's size.
        textView.requestLayout();
    }

    /**
     * Sets up image based quick actions (Weather, edit notifications, etc)
     */
    public static void setupQuickActionImageView(ImageView imageView, HomeConfiguration homeConfiguration, String quickActionImage) {
        // A missing mode or NONE hides the icon; every later path sets an image only when a
        // resource is found.
        if (homeConfiguration == null || homeConfiguration.quickAction == null || homeConfiguration.quickAction.mode == null || homeConfiguration.quickAction.mode == HomeConfiguration.QuickActionMode.NONE) {
            imageView.setVisibility(View.GONE);
            return;
        }

        int iconResource = 0;

        switch (homeConfiguration.quickAction.mode) {
            case NONE:
                break;
            case WEATHER:
                if (Common.isStringValid(quickActionImage)) {
                    // A weather icon is looked up only for a valid forecast string; otherwise
                    // iconResource stays 0.
                    iconResource = WeatherUtils.getForecastIconID(imageView.getContext(), quickActionImage, false);
                }
                break;
            case NOTIFICATIONS:
            case EDIT_NOTIFICATIONS:
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor(homeConfiguration.tintColor)));

                iconResource = Common.getImageResource(imageView.getContext(), quickActionImage);
                // When the named notification icon is not found, the built-in notifications
                // drawable is used, so these modes always end with an image.
                if (iconResource == 0) {
                    iconResource = R.drawable.notifications;
                }
                break;
        }

        // When no icon was resolved, the view's image and visibility are left unchanged rather
        // than hidden.
        if (iconResource > 0) {
            imageView.setImageResource(iconResource);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setupLogo(ImageView imageView, HomeConfiguration.Logo logo) {

        // A missing logo or file name hides the view; a name that resolves to no resource also
        // hides it in the else branch below.
        if (logo == null || !Common.isStringValid(logo.file)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        int resource = Common.getImageResource(imageView.getContext(), logo.file);

        if (resource > 0) {
            imageView.setImageResource(resource);

            // size is read as [height, width], each passed through Common.getDPFromInt and then
            // scaled by 1.2. For example, size {50, 100} gives 1.2 times the converted 50 for the
            // height and 1.2 times the converted 100 for the width. size must not be null, and any
            // length other than 2 leaves the current dimensions.
            if (logo.size.length == 2) {
                double multiplier = 1.2; // show an additional 20%
                imageView.getLayoutParams().height = (int)(Common.getDPFromInt(logo.size[0], imageView.getContext()) * multiplier);
                imageView.getLayoutParams().width = (int)(Common.getDPFromInt(logo.size[1], imageView.getContext()) * multiplier);
            }

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

            // yOffset is truncated to an int before conversion, so a fractional offset loses its
            // fraction.
            marginLayoutParams.topMargin = Common.getDPFromInt((int)logo.yOffset, imageView.getContext());

            imageView.setLayoutParams(marginLayoutParams);

            imageView.setVisibility(View.VISIBLE);
            imageView.requestLayout();
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setupHomeButtons(LinearLayout homeButtonContainer, ArrayList<ExecutableAction> buttons) {

        // Clears the container first, so every call rebuilds the button row from the list. Actions
        // without permission are skipped, and the rest keep their list order.
        homeButtonContainer.removeAllViews();

        if (buttons != null && buttons.size() > 0) {
            for (ExecutableAction action : buttons) {
                if (action.isPermissioned()) {
                    HomeButton homeButton = new HomeButton(homeButtonContainer.getContext(), action);
                    homeButtonContainer.addView(homeButton);
                }
            }
        }
    }

    public static void setupCarouselHeader(View view, HomeConfiguration homeConfiguration) {

        // With the carousel off or its header missing, the header views keep whatever icon, text
        // and color they had.
        if (homeConfiguration == null
                || !homeConfiguration.isCarouselEnabled()
                || homeConfiguration.carousel == null
                || homeConfiguration.carousel.header == null) {
            return;
        }

        HomeConfiguration.Carousel.Header header = homeConfiguration.carousel.header;

        // The view id decides the branch: the icon view takes a tinted drawable, and the header
        // text view takes text and tint color. Each is changed only when its value is valid and,
        // for the icon, when the drawable resolves.
        if (view.getId() == R.id.home_menu_carousel_icon_iv) {
            ImageView imageView = (ImageView) view;

            if (Common.isStringValid(header.icon)) {
                int resource = Common.getImageResource(imageView.getContext(), header.icon);

                if (resource > 0) {
                    imageView.setImageResource(resource);
                    ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor(homeConfiguration.tintColor)));
                }
            }
        } else if (view.getId() == R.id.home_menu_carousel_header_tv) {
            CustomTextView textView = (CustomTextView) view;

            if (Common.isStringValid(header.text)) {
                textView.setTextColor(Color.parseColor(homeConfiguration.tintColor));
                textView.setText(header.text);
            }
        }
    }

    public static void updateCarouselVisibilities(View view, Resource<AppContext> appContextResource) {

        // The view is visible only when the resource carries at least one promo item; any missing
        // or empty level hides it.
        if (appContextResource == null || appContextResource.data == null || appContextResource.data.promoItems == null || appContextResource.data.promoItems.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setupCarouselRecyclerView(RecyclerView recyclerView, Resource<AppContext> appContext, boolean isCarouselEnabled) {

        if (!isCarouselEnabled || appContext == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }

        switch (appContext.status) {
            case LOADING:
                // While loading, the list is hidden only if an adapter is attached and currently
                // empty, so items already shown stay visible during a refresh.
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() < 1) {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case SUCCESS:

                if (appContext.data != null) {
                    // On success, visibility is recalculated only when promos report an update, so
                    // unrelated AppContext updates do not toggle the carousel.
                    if (appContext.data.wasAttributeUpdated(AppContext.Attributes.PROMOS)) {
                        boolean shouldShowRecyclerView = appContext.data.promoItems != null && appContext.data.promoItems.size() > 0;

                        recyclerView.setVisibility(shouldShowRecyclerView ? View.VISIBLE : View.GONE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                break;
            case ERROR:
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    public static void setupCarouselPromoItem(View view, HomeConfiguration homeConfiguration, AppContext.PromotionalItem promotionalItem, int position) {

        if (homeConfiguration == null || homeConfiguration.carousel == null) {
            return;
        }

        // When the configuration has no item style, a default-constructed Item supplies the
        // border, background and font color used below.
        HomeConfiguration.Carousel.Item carouselItem;

        if (homeConfiguration.carousel.item != null) {
            carouselItem = homeConfiguration.carousel.item;
        } else {
            carouselItem = new HomeConfiguration.Carousel.Item();
        }

        // setup promotional item card view
        if (view.getId() == R.id.home_promo_item_card_view) {
            MaterialCardView cardView = (MaterialCardView)view;

            // sets up border
            cardView.setStrokeWidth((int) carouselItem.border.getWidth());
            // The border color falls back to the home tint when the item style gives none; the
            // same tint fallback is used for the text color below.
            cardView.setStrokeColor(Common.getColorFromString(carouselItem.border.getColorWithDefault(homeConfiguration.tintColor)));
            cardView.setRadius(carouselItem.border.getRadius());

            // setup background
            cardView.setCardBackgroundColor(Common.getColorFromString(carouselItem.background.getColor()));
            // The calculated alpha is applied to the card's background drawable after its color is
            // set.
            cardView.getBackground().setAlpha(carouselItem.background.getCalculatedAlpha());
        } else if (view instanceof CustomTextView) {
            CustomTextView textView = (CustomTextView)view;

            if (view.getId() == R.id.home_promo_item_top_tv) {
                textView.setText(promotionalItem.title);
            } else if (view.getId() == R.id.home_promo_item_bottom_tv) {
                textView.setText(promotionalItem.detail);
                textView.enableAutoSize();
            }

            // Visibility follows the text the view holds after the id-based assignment, so a
            // CustomTextView with another id is judged by its existing text.
            textView.setVisibility(StringUtilKt.isStringValid(textView.getText().toString()) ? View.VISIBLE : View.GONE);
            textView.setTextColor(Common.getColorFromString(carouselItem.getFontColorWithDefault(homeConfiguration.tintColor)));
        } else if (view.getId() == R.id.home_promo_item_iv) {
            ImageView imageView = (ImageView)view;

            if (StringUtilKt.isStringValid(promotionalItem.artwork)) {
                // Glide loads the artwork into the image view and ties the request to the view's
                // lifecycle. When there is no valid artwork, the view is hidden instead.
                Glide.with(view)
                        .load(promotionalItem.artwork)
                        .into(imageView);

                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}

package com.tordeno.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.squareup.picasso.Picasso;
import com.tordeno.android.widget.DateGraphicView;

import java.util.TimeZone;

/**
 * Data-binding adapters that screens of every area share.
 */
public class CommonBindingAdapter {

    @BindingAdapter("isVisible")
    public static void isVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Loads the image at url; without a url, or while loading, the placeholder shows. */
    @BindingAdapter({"imageUrl", "placeholder", "errorImage"})
    public static void loadImage(ImageView view, String url, int placeholderResId, int errorResId) {
        if (!Common.isStringValid(url)) {
            view.setImageResource(placeholderResId);
            return;
        }
        Picasso.get().load(url).placeholder(placeholderResId).error(errorResId).into(view);
    }

    @BindingAdapter({"timestamp", "dateFormat"})
    public static void formatDate(TextView view, int timestamp, String format) {
        view.setText(DateUtil.convertTimestampToString(timestamp, format, null));
    }

    @BindingAdapter({"dateGraphicTimeStamp", "dateGraphicTimeZone"})
    public static void setDateGraphicTimeStamp(DateGraphicView view, int timestamp, TimeZone timeZone) {
        view.setDate(timestamp, timeZone);
    }

    /** Adds a top padding of paddingDp (for content under a header image), or takes it away. */
    @BindingAdapter({"addTopPadding", "topPadding"})
    public static void addTopPadding(View view, boolean add, int paddingDp) {
        int top = add ? Common.getDPFromInt(paddingDp, view.getContext()) : 0;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}

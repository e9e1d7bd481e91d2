/*
 * Static data-binding adapters that layouts call by attribute name to turn model values into view
 * state: visibility, the guest's name, formatted access dates, the start-date label, the joined
 * config values, a status colour and a preview image. The status adapter compares the given dates
 * with the device clock at bind time, so a shown status only changes when the row is bound again.
 */
package com.tordeno.android.golfer.guestregistration.adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.squareup.picasso.Picasso;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestConfig;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Data-binding adapters of the guest-registration screens.
 */
public class GuestRegistrationBindingAdapter {

    /**
     * False uses GONE rather than INVISIBLE, so the hidden view takes no space in its layout.
     */
    @BindingAdapter("visible")
    public static void visible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("guestName")
    public static void guestName(TextView view, String name) {
        view.setText(name);
    }

    /**
     * Data binding only applies this adapter when a view sets both attributes, since all
     * attributes are required by default.
     */
    @BindingAdapter({"guestAccessDate", "guestAccessDateFormat"})
    public static void guestAccessDate(TextView view, int timestamp, String format) {
        view.setText(DateUtil.convertTimestampToString(timestamp, format, null));
    }

    /** With an end date the first date is the start of a range, otherwise the one date of the visit. */
    @BindingAdapter("guestStartDateText")
    public static void guestStartDateText(TextView view, boolean endDateEnabled) {
        view.setText(endDateEnabled ? R.string.gr_start_date : R.string.gr_date);
    }

    /** The guest's configured values, comma separated. */
    @BindingAdapter("guestConfigString")
    public static void setGuestConfigString(TextView view, ArrayList<GuestRegistrationGuestConfig> configs) {
        // Blank values are dropped: configs with values "12", "" and "Blue" show as "12, Blue".
        ArrayList<String> values = new ArrayList<>();
        if (configs != null) {
            for (GuestRegistrationGuestConfig config : configs) {
                if (Common.isStringValid(config.attributeTypeAssnValue)) {
                    values.add(config.attributeTypeAssnValue);
                }
            }
        }
        // With null configs or no valid values the text becomes empty.
        view.setText(String.join(", ", values));
    }

    /** Colours a guest's status view: permanent or within the access dates is active, before them future. */
    @BindingAdapter({"statusStartsAt", "statusEndsAt", "statusPermanent"})
    public static void setStatusAttributes(View view, Calendar startsAt, Calendar endsAt, boolean permanent) {
        // Taken once per bind, so a guest whose end passes while shown stays coloured active until
        // rebound.
        long now = System.currentTimeMillis();
        GuestRegistrationFilterStatus status = GuestRegistrationFilterStatus.ACTIVE;
        // The start check comes first, so a time before the start is FUTURE even when the end has
        // also passed. A null date skips its own check, and with both dates null the status stays
        // ACTIVE; a permanent guest is always ACTIVE.
        if (!permanent && startsAt != null && now < startsAt.getTimeInMillis()) {
            status = GuestRegistrationFilterStatus.FUTURE;
        } else if (!permanent && endsAt != null && now > endsAt.getTimeInMillis()) {
            status = GuestRegistrationFilterStatus.EXPIRED;
        }
        int color = view.getContext().getColor(status == GuestRegistrationFilterStatus.ACTIVE ? R.color.gr_status_active
                : status == GuestRegistrationFilterStatus.FUTURE ? R.color.gr_status_future : R.color.gr_status_expired);
        // The enum name, such as "EXPIRED", becomes the content description.
        view.setContentDescription(status.name());
        // An image view gets the status icon tinted with the colour; any other view gets the
        // colour, passed through Common.getColorWithAlpha with 0.2, as its background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.gr_status_icon);
            ((ImageView) view).setColorFilter(color);
        } else {
            view.setBackgroundColor(Common.getColorWithAlpha(color, 0.2f));
        }
    }

    @BindingAdapter("previewBackgroundImage")
    public static void setPreviewBackgroundImage(ImageView view, String path) {
        // An invalid path clears the image, so a reused view doesn't keep an earlier picture.
        if (Common.isStringValid(path)) {
            Picasso.get().load(path).into(view);
        } else {
            view.setImageDrawable(null);
        }
    }
}

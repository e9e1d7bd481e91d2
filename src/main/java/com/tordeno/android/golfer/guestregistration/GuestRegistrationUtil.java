/*
 * Builds one EditTextField per club-configured guest attribute inside a container, then reads
 * those fields back into a request list. Each field carries its GuestRegistrationConfigGuest as
 * its view tag, and getConfigRequestFromViews relies on that tag to know the attribute's title and
 * required flag. It skips any child without such a tag, so setupConfigFieldViews has to fill the
 * container before the values are read back.
 */
package com.tordeno.android.golfer.guestregistration;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestConfig;
import com.tordeno.android.widget.EditTextField;

import java.util.ArrayList;

/**
 * The guest form's club-configured fields: one text field per configured attribute, filled with
 * the guest's value, and read back into the guest's configs on save.
 */
public class GuestRegistrationUtil {

    /**
     * configs must not be null; values may be null, which leaves every field empty.
     */
    public static void setupConfigFieldViews(Context context, ArrayList<GuestRegistrationConfigGuest> configs,
                                             ArrayList<GuestRegistrationGuestConfig> values, LinearLayout container) {
        // Clearing first makes a second call rebuild the fields instead of adding a second set
        // below the first.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        for (GuestRegistrationConfigGuest config : configs) {
            EditTextField field = new EditTextField(context);
            // A required attribute titled "Handicap" gets the hint "Handicap *".
            field.setHint(config.isRequired ? config.title + " *" : config.title);
            // The tag is what the read-back step uses to rebuild the attribute, so the field must
            // keep it.
            field.setTag(config);
            if (values != null) {
                for (GuestRegistrationGuestConfig value : values) {
                    // Values are matched by exact title; when several values share a title, each
                    // match overwrites the text, so the last one shows. A config with a null title
                    // matches no value.
                    if (config.title != null && config.title.equals(value.attributeTypeName)) {
                        field.setText(value.attributeTypeAssnValue);
                    }
                }
            }
            container.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static ArrayList<GuestRegistrationGuestConfig> getConfigRequestFromViews(LinearLayout container) {
        ArrayList<GuestRegistrationGuestConfig> request = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Children that aren't tagged config fields are ignored, so other views can share the
            // container.
            if (child instanceof EditTextField && child.getTag() instanceof GuestRegistrationConfigGuest) {
                GuestRegistrationConfigGuest config = (GuestRegistrationConfigGuest) child.getTag();
                GuestRegistrationGuestConfig value = new GuestRegistrationGuestConfig();
                value.attributeTypeName = config.title;
                // Null text becomes an empty string, so a field left blank still yields an entry
                // with value "".
                value.attributeTypeAssnValue = ((EditTextField) child).getText() == null ? "" : ((EditTextField) child).getText().toString();
                // The required flag comes from the config, not from any earlier saved value.
                value.isRequired = config.isRequired;
                request.add(value);
            }
        }
        return request;
    }
}

package com.tordeno.android.golfer.sharemobilekey;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the share-a-key screen is handed (the "smk_view_model" extra): the action's arguments and
 * the club's custom field, its title and options.
 */
public class ShareMobileKeyViewModel implements Serializable {
    public final ArrayList<String> args;
    public String customFieldTitle;
    public String[] customFieldOptions;

    public ShareMobileKeyViewModel(Context context, ArrayList<String> args) {
        this.args = args;
    }
}

package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One field (or the detail text) of a client form. Its conditions say when it shows;
 * conditionalElementIds (filled by ClientForm.setupCaches) are the elements whose conditions
 * point at this one.
 */
public class ClientFormElement {
    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private ClientFormElementType type;

    @SerializedName("title")
    private String title;

    @SerializedName("required")
    private boolean required;

    @SerializedName("extra_info")
    private ClientFormElementExtraInfo extraInfo;

    @SerializedName("conditions")
    private List<ClientFormElementCondition> conditions;

    private transient List<Integer> conditionalElementIds;

    public int getId() {
        return id;
    }

    public ClientFormElementType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean getRequired() {
        return required;
    }

    public ClientFormElementExtraInfo getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ClientFormElementExtraInfo();
        }
        return extraInfo;
    }

    public List<ClientFormElementCondition> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        return conditions;
    }

    public List<Integer> getConditionalElementIds() {
        if (conditionalElementIds == null) {
            conditionalElementIds = new ArrayList<>();
        }
        return conditionalElementIds;
    }

    /** The title as a value key: lower case, each run of other characters than letters and digits an underscore. */
    public String titleAsKey() {
        String key = (title == null ? "" : title).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
        return key.replaceAll("^_|_$", "");
    }
}

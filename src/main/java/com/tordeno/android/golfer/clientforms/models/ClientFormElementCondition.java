package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementConditionType;

/** A condition on an element's visibility: the value of the element with conditionedElementId is compared to condition. */
public class ClientFormElementCondition {
    @SerializedName("element_id")
    private int conditionedElementId;

    @SerializedName("type")
    private ClientFormElementConditionType type;

    @SerializedName("condition")
    private String condition;

    public int getConditionedElementId() {
        return conditionedElementId;
    }

    public ClientFormElementConditionType getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }
}

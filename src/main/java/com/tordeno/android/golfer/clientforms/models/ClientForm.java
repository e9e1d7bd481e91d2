package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A client form as the server sends it: header (image URL or drawable name), name, availability,
 * its elements in order, the confirmation text, the address notified of responses and an optional
 * linked feature (a short-form action string: title|subtitle|action|args).
 */
public class ClientForm {
    @SerializedName("name")
    public String name;

    @SerializedName("header")
    public String header;

    @SerializedName("center_form_name")
    public int centerFormName;

    @SerializedName("available")
    private boolean available;

    @SerializedName("next_available")
    public String nextAvailable;

    @SerializedName("confirm")
    private String confirm;

    @SerializedName("notify")
    public String notify;

    @SerializedName("linked_feature")
    private String linkedFeature;

    @SerializedName("elements")
    public ArrayList<ClientFormElement> formElements = new ArrayList<>();

    /** Values given by the opener, by element position ("&"-separated in the provided_values extra). */
    public transient String[] providedValues;

    /** The elements by id, built by setupCaches. */
    public transient HashMap<Integer, ClientFormElement> formElementsMap;

    public boolean getAvailable() {
        return available;
    }

    public String getConfirm() {
        return confirm;
    }

    public ExecutableAction getLinkedFeatureAction() {
        return Common.isStringValid(linkedFeature) ? new ExecutableAction(linkedFeature, true) : null;
    }

    /**
     * Maps the elements by id, and gives each element the ids of the elements whose conditions
     * point at it, so that a change of its value updates them.
     */
    public void setupCaches() {
        formElementsMap = new HashMap<>();
        for (ClientFormElement element : formElements) {
            formElementsMap.put(element.getId(), element);
            element.getConditionalElementIds().clear();
        }
        for (ClientFormElement element : formElements) {
            for (ClientFormElementCondition condition : element.getConditions()) {
                ClientFormElement controlling = formElementsMap.get(condition.getConditionedElementId());
                if (controlling != null && !controlling.getConditionalElementIds().contains(element.getId())) {
                    controlling.getConditionalElementIds().add(element.getId());
                }
            }
        }
    }
}

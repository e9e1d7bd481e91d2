/*
 * Holds a booked concierge event as Gson reads it from JSON, one public field per key; it is
 * Serializable so ConciergeEventDialogFragment can pass it through a Bundle.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A concierge event the member booked, from client/conciergeevents/{id}. */
public class ConciergeEvent implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("date_text")
    public String dateText;
    @SerializedName("location")
    public String location;
    @SerializedName("description")
    public String description;
}

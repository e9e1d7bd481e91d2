package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One source's reservations, sorted by start time. */
public class MyReservations {
    @SerializedName("reservations")
    public ArrayList<MyReservation> myReservations;
}

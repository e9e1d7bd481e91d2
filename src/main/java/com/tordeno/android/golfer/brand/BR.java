/*
 * Holds integer ids for the data binding variable names used by the app's layouts. The ids run
 * from 0 to 75 with no gaps, 76 in all, and DataBinderMapperImpl in this package maps each of them
 * back to the same name. Layout bindings refer to their variables by these ids.
 */
package com.tordeno.android.golfer.brand;

/**
 * Any new constant needs a matching entry in DataBinderMapperImpl.InnerBrLookup, or
 * convertBrIdToString returns null for it.
 */
public class BR {
  /**
   * Id 0 is reserved as "_all", a catch-all that is separate from every named variable.
   */
  public static final int _all = 0;

  public static final int access = 1;

  public static final int addGuestTitle = 2;

  public static final int album = 3;

  public static final int amenityLogoUrl = 4;

  public static final int appContext = 5;

  public static final int appContextResourceLiveData = 6;

  public static final int attendee = 7;

  public static final int booked = 8;

  public static final int bookingClosed = 9;

  public static final int bookingClosedTitle = 10;

  public static final int bottomHeader = 11;

  public static final int clickListener = 12;

  public static final int company = 13;

  public static final int companyEnabled = 14;

  public static final int companyName = 15;

  public static final int companyTitle = 16;

  public static final int configName = 17;

  public static final int date = 18;

  public static final int dateFormat = 19;

  public static final int defaultParticipantUrl = 20;

  public static final int detail = 21;

  public static final int editGuestTitle = 22;

  public static final int enableCharging = 23;

  public static final int enablePass = 24;

  public static final int endDate = 25;

  public static final int endDateEnabled = 26;

  public static final int endsAt = 27;

  public static final int endsAtCalendar = 28;

  public static final int event = 29;

  public static final int filter = 30;

  public static final int firstName = 31;

  public static final int footerContent = 32;

  public static final int footerTitle = 33;

  public static final int fragment = 34;

  public static final int guest = 35;

  public static final int guestName = 36;

  public static final int headerName = 37;

  public static final int homeConfiguration = 38;

  public static final int index = 39;

  public static final int lastName = 40;

  public static final int linkedFeatureOverrideText = 41;

  public static final int listener = 42;

  public static final int loading = 43;

  public static final int member = 44;

  public static final int memberCount = 45;

  public static final int menu = 46;

  public static final int message = 47;

  public static final int mode = 48;

  public static final int parent = 49;

  public static final int participant = 50;

  public static final int permanent = 51;

  public static final int permanentEnabled = 52;

  public static final int personTitle = 53;

  public static final int previewBackgroundImagePath = 54;

  public static final int price = 55;

  public static final int promoItem = 56;

  public static final int request = 57;

  public static final int showComponentName = 58;

  public static final int showNext = 59;

  public static final int showPrevious = 60;

  public static final int showTitleProgressBar = 61;

  public static final int slot = 62;

  public static final int startDate = 63;

  public static final int startsAt = 64;

  public static final int startsAtCalendar = 65;

  public static final int startsAtTimestamp = 66;

  public static final int style = 67;

  public static final int title = 68;

  public static final int topHeader = 69;

  public static final int totalPromoItems = 70;

  /**
   * viewModel and viewmodel differ only in case, yet they are two distinct variables with separate
   * ids, 71 and 72.
   */
  public static final int viewModel = 71;

  public static final int viewmodel = 72;

  public static final int visit = 73;

  public static final int visitEndsAt = 74;

  /**
   * The highest id is 75, which matches the capacity of 76 given to InnerBrLookup.
   */
  public static final int visitStartsAt = 75;
}

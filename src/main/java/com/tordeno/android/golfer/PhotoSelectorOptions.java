package com.tordeno.android.golfer;

/** The size PhotoSelectorActivity crops a chosen photo to (sent to it as JSON). */
public class PhotoSelectorOptions {
    public int targetWidth;
    public int targetHeight;
}

package com.tordeno.android.golfer.photogallery;
// PLACEHOLDER (l2 base): lets the real LauncherFactory compile; the area helper replaces this file with the real class.

public class PhotoGalleryAlbumActivity extends android.app.Activity {}

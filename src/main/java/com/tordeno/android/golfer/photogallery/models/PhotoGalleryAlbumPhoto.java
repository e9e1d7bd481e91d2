package com.tordeno.android.golfer.photogallery.models;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of an album: its address (shown with the album's cookie string as query), its
 * description and whether the signed-in member likes it.
 */
public class PhotoGalleryAlbumPhoto {
    @SerializedName("id")
    public int id;

    @SerializedName("url")
    public String url;

    @SerializedName("description")
    public String description;

    @SerializedName("likedByGolfer")
    public boolean likedByGolfer;
}

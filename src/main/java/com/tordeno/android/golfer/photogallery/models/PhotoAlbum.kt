package com.tordeno.android.golfer.photogallery.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One album of the club's photo gallery as the album list shows it: up to four highlight photo
 * addresses, its photo count and when it last changed. The favourites album holds the member's
 * liked photos.
 */
data class PhotoAlbum(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("highlights")
    val highlights: ArrayList<String>,
    @SerializedName("photoCount")
    val photoCount: Int,
    @SerializedName("lastModifiedTime")
    val lastModifiedTime: Date,
    @SerializedName("suggestedRotation")
    val suggestedRotation: Int,
    @SerializedName("favorite")
    val isFavorite: Boolean,
)

/** The album list, with the cookie string that the photo addresses need. */
data class PhotoAlbumsResponse(
    @SerializedName("cookies")
    val cookies: String?,
    @SerializedName("albums")
    val albums: ArrayList<PhotoAlbum>?,
)

/** One page of an album's photos, with the album's total photo count. */
data class PhotoGalleryAlbumPhotosResponse(
    @SerializedName("cookies")
    val cookies: String?,
    @SerializedName("total")
    val total: Int,
    @SerializedName("favorite")
    val isFavorite: Boolean,
    @SerializedName("photos")
    val photos: ArrayList<PhotoGalleryAlbumPhoto>?,
)

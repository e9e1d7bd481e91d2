/*
 * Retrofit endpoints for the photo gallery, all under the member's id. They fetch the album list,
 * filtered by tags, and a page of one album's photos by offset and limit. Liking and unliking a
 * photo share one path and differ only in POST or DELETE.
 */
package com.tordeno.android.golfer.photogallery.services

import com.tordeno.android.BaseApiResponse
import com.tordeno.android.golfer.photogallery.models.PhotoAlbumsResponse
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhotosResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PhotoGalleryService {
    @GET("golfers/{memberId}/photoalbums")
    fun getAlbums(@Path("memberId") memberId: String, @Query("tags") tags: String?): Call<PhotoAlbumsResponse>

    @GET("golfers/{memberId}/photoalbums/{albumId}/photos")
    fun getPhotos(@Path("memberId") memberId: String, @Path("albumId") albumId: Int,
                  @Query("offset") offset: Int, @Query("limit") limit: Int): Call<PhotoGalleryAlbumPhotosResponse>

    @POST("golfers/{memberId}/photos/{photoId}/like")
    fun likePhoto(@Path("memberId") memberId: String, @Path("photoId") photoId: Int): Call<BaseApiResponse>

    @DELETE("golfers/{memberId}/photos/{photoId}/like")
    fun unlikePhoto(@Path("memberId") memberId: String, @Path("photoId") photoId: Int): Call<BaseApiResponse>
}

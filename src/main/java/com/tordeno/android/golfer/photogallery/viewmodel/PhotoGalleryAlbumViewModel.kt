package com.tordeno.android.golfer.photogallery.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tordeno.android.BaseApiResponse
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhotosResponse
import com.tordeno.android.golfer.photogallery.services.PhotoGalleryService
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The photos of one album, shared by the album's grid and its full-screen pager: loaded a page at
 * a time into one list (the same list object throughout, so holders of it see every page), the
 * cookie string the photo addresses need, and the member's likes sent to the server.
 */
class PhotoGalleryAlbumViewModel(application: Application) : AndroidViewModel(application) {

    val photos = MutableLiveData<ArrayList<PhotoGalleryAlbumPhoto>>(arrayListOf())
    val error = MutableLiveData<String?>()
    var cookies: String = ""
        private set
    var totalPhotoCount = 0
        private set
    var isFavoriteAlbum = false
        private set
    var albumId = 0

    private var loading = false
    private val service = Common.getRetrofit(application).create(PhotoGalleryService::class.java)

    /** Loads the next page of the album's photos (nothing while a page is on its way). */
    fun loadPhotos() {
        if (loading) return
        loading = true
        val context = getApplication<Application>()
        service.getPhotos(Common.getMemberID(context), albumId, photos.value!!.size, PAGE_SIZE)
            .enqueue(object : Callback<PhotoGalleryAlbumPhotosResponse> {
                override fun onResponse(call: Call<PhotoGalleryAlbumPhotosResponse>, response: Response<PhotoGalleryAlbumPhotosResponse>) {
                    loading = false
                    val page = response.body()
                    if (!response.isSuccessful || page == null) {
                        error.value = ApiUtil.getErrorFromBaseApiResponse(context, response.errorBody()?.string())
                        return
                    }
                    cookies = page.cookies ?: cookies
                    totalPhotoCount = page.total
                    isFavoriteAlbum = page.isFavorite
                    val list = photos.value!!
                    list.addAll(page.photos ?: arrayListOf())
                    photos.value = list
                }

                override fun onFailure(call: Call<PhotoGalleryAlbumPhotosResponse>, t: Throwable) {
                    loading = false
                    error.value = t.message
                }
            })
    }

    fun getPhotoFromIndex(index: Int): PhotoGalleryAlbumPhoto = photos.value!![index]

    /** Tells the server that the member likes (or no longer likes) the photo. */
    fun updatePhotoLike(liked: Boolean, photoId: Int) {
        val memberId = Common.getMemberID(getApplication())
        val call = if (liked) service.likePhoto(memberId, photoId) else service.unlikePhoto(memberId, photoId)
        call.enqueue(object : Callback<BaseApiResponse> {
            override fun onResponse(call: Call<BaseApiResponse>, response: Response<BaseApiResponse>) {
                if (!response.isSuccessful) error.value = ApiUtil.getErrorFromBaseApiResponse(getApplication(), response.errorBody()?.string())
            }

            override fun onFailure(call: Call<BaseApiResponse>, t: Throwable) {
                error.value = t.message
            }
        })
    }

    /** In the favourites album, drops the photos unliked in the pager (photo id to index). */
    fun updateFavoriteAlbumPhotos(unliked: HashMap<Int, Int>?) {
        if (unliked.isNullOrEmpty()) return
        val list = photos.value!!
        list.removeAll { it.id in unliked.keys }
        totalPhotoCount -= unliked.size
        photos.value = list
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/*
 * Shows the club's photo albums in a vertical list and opens one when it is tapped. onCreate
 * builds the screen with an empty PhotoGalleryAdapter. onResume then asks PhotoGalleryService for
 * the albums, filtered by the "tags" extra, and hands the list and its cookie string to the
 * adapter. A refusal or failure shows an alert dialog instead. A tapped album starts
 * PhotoGalleryAlbumActivity with the "album_name" and "album_id" extras that screen reads.
 */
package com.tordeno.android.golfer.photogallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.adapters.PhotoGalleryAdapter;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbum;
import com.tordeno.android.golfer.photogallery.models.PhotoAlbumsResponse;
import com.tordeno.android.golfer.photogallery.services.PhotoGalleryService;
import com.tordeno.android.util.ApiUtil;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "photogallery" action: the club's photo albums (those of the action's tags), each with its
 * highlights and when it was last updated; a tap opens the album.
 */
public class PhotoGalleryActivity extends PlainScreenActivity implements PhotoGalleryAdapter.PhotoGalleryListener {

    /**
     * Created once in onCreate and refilled by every load, so the list keeps the same adapter
     * across reloads.
     */
    private PhotoGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A "title" extra that Common.isStringValid rejects falls back to the default gallery
        // title.
        showScreen(Common.isStringValid(title) ? title : getString(R.string.photo_gallery_title));
        RecyclerView list = findViewById(R.id.plain_screen_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no albums and an empty cookie string; the first load comes from onResume,
        // which also follows onCreate on the first start.
        adapter = new PhotoGalleryAdapter(new ArrayList<>(), "", this);
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on each return: liking photos in an album changes the favourites album.
        loadAlbums();
    }

    private void loadAlbums() {
        startProgress(getString(R.string.loading));
        // A missing "tags" extra passes null, and Retrofit leaves a null query value out of the
        // request.
        Common.getRetrofit(this).create(PhotoGalleryService.class)
                .getAlbums(Common.getMemberID(this), getIntent().getStringExtra("tags"))
                .enqueue(new Callback<PhotoAlbumsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PhotoAlbumsResponse> call, @NonNull Response<PhotoAlbumsResponse> response) {
                        endProgress();
                        PhotoAlbumsResponse answer = response.body();
                        // A success whose body or album list is null is handled like a refusal;
                        // null cookies are passed on as an empty string.
                        if (response.isSuccessful() && answer != null && answer.getAlbums() != null) {
                            adapter.refresh(answer.getAlbums(), answer.getCookies() != null ? answer.getCookies() : "");
                        } else {
                            showError(errorOf(response));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PhotoAlbumsResponse> call, @NonNull Throwable t) {
                        endProgress();
                        showError(ApiUtil.getDefaultErrorMessage(PhotoGalleryActivity.this));
                    }
                });
    }

    /**
     * Reads the error body for the club's message; if reading it throws, the default error message
     * is used instead.
     */
    private String errorOf(Response<?> response) {
        try {
            return ApiUtil.getErrorFromBaseApiResponse(this, response.errorBody() != null ? response.errorBody().string() : null);
        } catch (IOException e) {
            return ApiUtil.getDefaultErrorMessage(this);
        }
    }

    private void showError(String message) {
        Common.showAlertDialog(this, getString(R.string.prompt_error_header), message, getString(R.string.ok), null, null);
    }

    @Override
    public void onAlbumClicked(@NonNull PhotoAlbum photoAlbum) {
        startActivity(new Intent(this, PhotoGalleryAlbumActivity.class)
                .putExtra("album_name", photoAlbum.getName())
                .putExtra("album_id", photoAlbum.getId()));
    }
}

/*
 * Shows one album's photos in a three-column grid backed by PhotoGalleryAlbumViewModel, which
 * outlives rotation. The grid's own adapter reads a local copy of the view model's list, and each
 * photos update refills that copy. Binding the last cell asks the view model for the next page
 * while fewer photos are held than the album's total. A tapped cell adds the full-screen gallery
 * fragment over the content, and the fragment's listener calls go to this screen's progress dialog
 * and to the view model.
 */
package com.tordeno.android.golfer.photogallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.golfer.photogallery.viewmodel.PhotoGalleryAlbumViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

/**
 * The "photoalbum" action (or a tap on an album): the album's photos in a grid, loaded a page at a
 * time as the grid reaches its end; a tap opens the full-screen pager at that photo.
 */
public class PhotoGalleryAlbumActivity extends PlainScreenActivity
        implements PhotoGalleryAlbumGalleryFragment.PhotoGalleryAlbumGalleryFragmentListener {

    private static final int COLUMNS = 3;

    private PhotoGalleryAlbumViewModel viewModel;
    /**
     * The copy the grid reads; each photos update replaces its contents wholesale rather than item
     * by item.
     */
    private final ArrayList<PhotoGalleryAlbumPhoto> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("album_name"));
        viewModel = new ViewModelProvider(this).get(PhotoGalleryAlbumViewModel.class);
        RecyclerView grid = findViewById(R.id.plain_screen_list);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Square cells one third of the screen wide, e.g. a screen 1080 pixels wide gives
                // cells of 360 by 360.
                int side = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
                image.setLayoutParams(new ViewGroup.LayoutParams(side, side));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(2, 2, 2, 2);
                return new RecyclerView.ViewHolder(image) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The album's cookie string goes after the address as its query, as the photo
                // addresses need it.
                Picasso.get().load(shown.get(position).url + "?" + viewModel.getCookies()).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time, since the holder may have been reused or
                    // removed after binding.
                    if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) openGallery(holder.getBindingAdapterPosition());
                });
                // Example: with 20 of 45 photos held, binding position 19 requests the page at
                // offset 20; the view model ignores repeat calls while a page is still loading.
                if (position == shown.size() - 1 && shown.size() < viewModel.getTotalPhotoCount()) {
                    viewModel.loadPhotos();
                }
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        };
        grid.setAdapter(adapter);
        grid.setVisibility(View.VISIBLE);

        // Also fires after rotation with the retained list, so the new grid shows what was loaded
        // before.
        viewModel.getPhotos().observe(this, photos -> {
            endProgress();
            shown.clear();
            shown.addAll(photos);
            adapter.notifyDataSetChanged();
        });
        viewModel.getError().observe(this, message -> {
            endProgress();
            if (message != null) {
                Common.showAlertDialog(this, getString(R.string.prompt_error_header), message, getString(R.string.ok), null, null);
            }
        });
        // Only a fresh view model starts empty; after rotation the retained one keeps its album id
        // and photos, so no first page is requested again.
        if (viewModel.getPhotos().getValue().isEmpty()) {
            viewModel.setAlbumId(getIntent().getIntExtra("album_id", 0));
            startProgress(getString(R.string.loading));
            viewModel.loadPhotos();
        }
    }

    private void openGallery(int index) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PhotoGalleryAlbumGalleryFragment.newInstance(index, viewModel.getTotalPhotoCount()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showProgressDialog(String message) {
        startProgress(message);
    }

    @Override
    public void dismissProgressDialog() {
        endProgress();
    }

    @Override
    public boolean isFavoriteAlbum() {
        return viewModel.isFavoriteAlbum();
    }
}

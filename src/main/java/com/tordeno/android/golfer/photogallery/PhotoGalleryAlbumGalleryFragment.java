/*
 * Full-screen horizontal pager over an album's photos, sharing its photo list, cookies and like
 * updates with other screens through an activity-scoped PhotoGalleryAlbumViewModel. The arguments
 * give the page to open and the album's total photo count; when the pager reaches the first page
 * past the loaded photos, it asks the view model to load more, and the observer refreshes the
 * adapter. Like changes come from the toggle button or from the adapter's likePhoto callback, and
 * both go through updateLikePhotos. In a favourites album the photos unliked here are gathered and
 * passed to the view model on detach. Free rotation is allowed while the view exists and portrait
 * is restored when it is destroyed.
 */
package com.tordeno.android.golfer.photogallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.photogallery.adapters.PhotoGalleryAlbumGalleryAdapter;
import com.tordeno.android.golfer.photogallery.models.PhotoGalleryAlbumPhoto;
import com.tordeno.android.golfer.photogallery.viewmodel.PhotoGalleryAlbumViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGalleryAlbumGalleryFragment extends Fragment
        implements PhotoGalleryAlbumGalleryAdapter.PhotoGalleryAlbumGalleryAdapterListener {

    private static final String STARTING_INDEX_KEY = "starting_index";
    private static final String TOTAL_PHOTO_COUNT_KEY = "photo_count";

    /**
     * Album total from the arguments, which can exceed photos.size() while more pages remain to be
     * loaded; the adapter reads it through getAlbumPhotoCount.
     */
    private int totalPhotoCount;
    private int startingIndex;
    private boolean showDetails = true;
    /**
     * Read from the view model's LiveData once in onCreate; the page callback, the observer and
     * updateLikePhotos all index into this list.
     */
    private ArrayList<PhotoGalleryAlbumPhoto> photos;

    private ConstraintLayout topDetailsContainer;
    private ToggleButton likeToggleButton;
    private ImageView likeIcon;
    private CustomTextView descriptionTextView;

    private PhotoGalleryAlbumGalleryFragmentListener listener;
    private PhotoGalleryAlbumGalleryAdapter adapter;
    private ViewPager2 viewPager2;

    private PhotoGalleryAlbumViewModel viewModel;

    private String cookies;

    private Vibrator vibrator;

    /**
     * Photo id to pager index for photos unliked while viewing a favourites album; created on
     * first use, so it stays null if nothing was toggled.
     */
    private HashMap<Integer, Integer> unlikedMap;

    /**
     * Implemented by the hosting context; onAttach picks it up only when the context implements
     * it, so every call checks for null.
     */
    public interface PhotoGalleryAlbumGalleryFragmentListener {
        void showProgressDialog(String message);
        void dismissProgressDialog();
        boolean isFavoriteAlbum();
    }

    public static PhotoGalleryAlbumGalleryFragment newInstance(int startingIndex, int photoCount) {
        PhotoGalleryAlbumGalleryFragment fragment = new PhotoGalleryAlbumGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(STARTING_INDEX_KEY, startingIndex);
        args.putInt(TOTAL_PHOTO_COUNT_KEY, photoCount);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGalleryAlbumGalleryFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.startingIndex = getArguments().getInt(STARTING_INDEX_KEY, 0);
            this.totalPhotoCount = getArguments().getInt(TOTAL_PHOTO_COUNT_KEY, 0);
        }
        // Scoped to the activity, so this fragment sees the same photos and cookies as the album
        // screen that opened it.
        this.viewModel = new ViewModelProvider(requireActivity()).get(PhotoGalleryAlbumViewModel.class);
        this.photos = viewModel.getPhotos().getValue();
        this.cookies = viewModel.getCookies();
        this.adapter = new PhotoGalleryAlbumGalleryAdapter(photos, this.cookies, this);

        // Kept for the short buzz in likeVibrate.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_gallery_album_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        likeIcon = view.findViewById(R.id.photo_gallery_album_like_icon);
        topDetailsContainer = view.findViewById(R.id.photo_gallery_album_gallery_top_container);
        ImageView imageView = view.findViewById(R.id.photo_gallery_album_gallery_x_image_button);
        imageView.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());
        imageView.setOnClickListener(v ->
                getActivity().onBackPressed());

        likeToggleButton = view.findViewById(R.id.photo_gallery_album_gallery_favorite_toggle);
        // Unchecked state uses the menu font colour and checked state uses error red.
        ColorStateList stateList = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{ApplicationPS.getInstance().getMenuSectionFontColor(), ContextCompat.getColor(getContext(), R.color.errorred)});
        likeToggleButton.setBackgroundTintList(stateList);
        likeToggleButton.setOnClickListener(v ->
            likeVibrate());

        // CompoundButton also calls this listener when setChecked changes the state from code, so
        // the setChecked calls below run updateLikePhotos too, always for the current page.
        likeToggleButton.setOnCheckedChangeListener((buttonView, isChecked) ->
            updateLikePhotos(isChecked, viewPager2.getCurrentItem()));

        descriptionTextView = view.findViewById(R.id.photo_gallery_album_gallery_photo_description);

        viewPager2 = view.findViewById(R.id.photo_gallery_album_gallery_recycler_view);
        viewPager2.setAdapter(adapter);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Set without animation and after the adapter, so the pager opens directly on the tapped
        // photo.
        viewPager2.setCurrentItem(startingIndex, false);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position equal to the loaded count is the extra page past the loaded photos.
                // Example: 20 of 50 loaded, selecting position 20 calls loadPhotos, while position
                // 5 only updates the caption and like state.
                if (photos.size() < totalPhotoCount && position == photos.size()) {
                    viewModel.loadPhotos();
                } else if (photos != null && photos.size() > position) {
                    descriptionTextView.setText(photos.get(position).description);
                    likeToggleButton.setChecked(photos.get(position).likedByGolfer);
                }
            }
        });

        ImageView shareImageView = view.findViewById(R.id.photo_gallery_album_gallery_share);
        shareImageView.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());
        shareImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.showProgressDialog("Loading...");
            }
            // Disabled until Picasso reports success or failure, so repeated taps cannot start a
            // second download and share.
            shareImageView.setClickable(false);
            // The view model's cookie string is appended as the query part of the photo URL when
            // downloading it.
            Picasso.get()
                    .load(viewModel.getPhotoFromIndex(viewPager2.getCurrentItem()).url + "?" + viewModel.getCookies())
                    .into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // Common.getLocalBitmapUri gives the bitmap as a URI for EXTRA_STREAM.
                share.putExtra(Intent.EXTRA_STREAM, Common.getLocalBitmapUri(getContext(), bitmap));
                if (listener != null) {
                    listener.dismissProgressDialog();
                }
                startActivity(Intent.createChooser(share, "Share Image"));
                shareImageView.setClickable(true);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    listener.dismissProgressDialog();
                }
                shareImageView.setClickable(true);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {}
            });
        });

        // Runs each time the loaded list changes: it passes the new list to the adapter and then
        // reapplies the caption and like state for the page on screen.
        viewModel.getPhotos().observe(getViewLifecycleOwner(), transferredPhotos -> {
            adapter.refresh(transferredPhotos, this.cookies);
            PhotoGalleryAlbumPhoto photo = photos.get(viewPager2.getCurrentItem());
            descriptionTextView.setText(photo.description);
            likeToggleButton.setChecked(photo.likedByGolfer);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoGalleryAlbumGalleryFragmentListener) {
            this.listener = (PhotoGalleryAlbumGalleryFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes the unliked photos (possibly null) to the view model before the listener
        // reference is cleared.
        if (listener != null && listener.isFavoriteAlbum()) {
            viewModel.updateFavoriteAlbumPhotos(unlikedMap);
        }
        this.listener = null;
    }

    private void toggleDetails () {
        // Called by the photo tap, which shows or hides the top bar and the caption together;
        // INVISIBLE keeps their layout space.
        showDetails = !showDetails;
        int visibility = showDetails ? View.VISIBLE : View.INVISIBLE;
        topDetailsContainer.setVisibility(visibility);
        descriptionTextView.setVisibility(visibility);
    }

    private void likeVibrate() {
        // Vibrates for 3 ms; -1 is VibrationEffect.DEFAULT_AMPLITUDE.
        vibrator.vibrate(VibrationEffect.createOneShot(3, -1));
    }

    /**
     * Sets the flag on the photo in the shared list and reports it to the view model. In a
     * favourites album, unliking id 42 at index 3 stores 42 mapped to 3, and liking it again
     * removes the entry.
     */
    private void updateLikePhotos(boolean likedByGolfer, int index) {
        PhotoGalleryAlbumPhoto photo = photos.get(index);
        photo.likedByGolfer = likedByGolfer;
        if (listener != null && listener.isFavoriteAlbum()) {
            if (unlikedMap == null) {
                unlikedMap = new HashMap<>();
            }
            if (likedByGolfer) {
                unlikedMap.remove(photo.id);
            } else {
                unlikedMap.put(photo.id, index);
            }
        }
        viewModel.updatePhotoLike(likedByGolfer, photo.id);
    }

    @Override
    public void onPhotoClicked(PhotoGalleryAlbumPhoto photo) {
        toggleDetails();
    }

    @Override
    public int getAlbumPhotoCount() {
        return this.totalPhotoCount;
    }

    @Override
    public void likePhoto(PhotoGalleryAlbumPhoto photo, int index) {
        likeVibrate();
        boolean newPhotoLike = !photo.likedByGolfer;
        updateLikePhotos(newPhotoLike, index);
        likeToggleButton.setChecked(newPhotoLike);
        int filter = photo.likedByGolfer ? ContextCompat.getColor(getContext(), R.color.errorred)
                : ApplicationPS.getInstance().getMenuSectionFontColor();
        likeIcon.setColorFilter(filter);
        likeIcon.setImageResource(photo.likedByGolfer ? R.drawable.outline_favorite_24 : R.drawable.outline_favorite_border_24);
        likeIcon.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> likeIcon.setVisibility(View.GONE), 500);
        viewModel.updatePhotoLike(photo.likedByGolfer, photo.id);
    }
}

/*
 * Opens photo gallery screens through the app's launcher and checks the album list, opening an
 * album, the photo pager, and the like request. launch() signs in and runs LauncherFactory's
 * launcher from a ProgressDialogActivity. It takes the intent that launcher started, checks its
 * target class, and builds that activity. laidOutList waits for the expected item count, then
 * measures and lays out the whole window so the rows exist as child views.
 */
package com.tordeno.android.golfer.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TestSignIn;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * T is the expected screen class; the assertion below fails early if the action opens a
     * different screen.
     */
    private static <T extends Activity> T launch(Class<T> screen, String title, String action, String arg) throws Exception {
        // As a device does at start: the provider that gives Picasso its context
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProgressDialogActivity home = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        // Only title, action and argument are given; the remaining launcher arguments are null or
        // false.
        LauncherFactory.CreateLauncher(home, null, false, title, null, action, arg).run();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView laidOutList(Activity activity, int items) {
        RecyclerView list = activity.findViewById(R.id.plain_screen_list);
        TestSignIn.waitFor(() -> list.getAdapter().getItemCount() == items);
        View root = activity.getWindow().getDecorView();
        // An exact 1080×4000 window gives the list room to create a child view for every row, for
        // example all 5 grid cells.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void albumsOfTheTagsAreListedAndAnAlbumWithoutHighlightsShows() throws Exception {
        // The argument "golf,social" must arrive unchanged as the tags query of
        // /golfers/1001/photoalbums.
        PhotoGalleryActivity activity = launch(PhotoGalleryActivity.class, "Gallery", "photogallery", "golf,social");
        RecyclerView list = laidOutList(activity, 2);
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.plain_screen_title)).getText().toString());
        // Row 1 is the album without highlights: its first highlight is GONE and its context line
        // starts with "Updated ".
        View empty = list.getChildAt(1);
        assertEquals(View.GONE, empty.findViewById(R.id.photo_album_item_highlight_1).getVisibility());
        assertTrue(((TextView) empty.findViewById(R.id.photo_album_item_context)).getText().toString().startsWith("Updated "));
        assertTrue(clubServer.server.requests.stream().anyMatch(r -> r.path.equals("/golfers/1001/photoalbums")
                && "golf,social".equals(r.query.get("tags"))));
        // an album tap opens it
        list.getChildAt(0).findViewById(R.id.photo_album_item_card).performClick();
        // Tapping the first album's card passes its id 1 and name on to the album screen.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, album.getIntExtra("album_id", -1));
        assertEquals("Member-Guest 2024", album.getStringExtra("album_name"));
    }

    @Test
    public void anAlbumsPhotosOpenInThePagerAndALikeReachesTheServer() throws Exception {
        // The argument "1" is the album id, whose grid holds 5 photos.
        PhotoGalleryAlbumActivity activity = launch(PhotoGalleryAlbumActivity.class, "Member-Guest 2024", "photoalbum", "1");
        RecyclerView grid = laidOutList(activity, 5);
        // Tapping the second cell opens the pager; the description view shows up only once the
        // pager is displayed.
        grid.getChildAt(1).performClick();
        TestSignIn.waitFor(() -> activity.findViewById(R.id.photo_gallery_album_gallery_photo_description) != null);
        assertEquals("Winners of the first flight",
                ((TextView) activity.findViewById(R.id.photo_gallery_album_gallery_photo_description)).getText().toString());

        activity.findViewById(R.id.photo_gallery_album_gallery_favorite_toggle).performClick();
        // The favorite toggle must result in a POST to the like path of photo 102.
        TestSignIn.waitFor(() -> clubServer.server.requests.stream().anyMatch(r ->
                r.method.equals("POST") && r.path.equals("/golfers/1001/photos/102/like")));
    }
}

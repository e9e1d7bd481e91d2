/*
 * Runs the membership card action through LauncherFactory on a ProgressDialogActivity and inspects
 * the dialog it opens. firstCard polls the fragment manager until the dialog exists and its pager
 * has cards. It then lays the dialog out at 1080x1920 and returns the first card's view. The test
 * reads the member name from that card and decodes its barcode image with ZXing, expecting the
 * member number.
 */
package com.tordeno.android.golfer.membershipcard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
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
public class MembershipCardFragmentDialogTest {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /** The first card of the card dialog shown over activity, once the cards are in and laid out. */
    public static View firstCard(FragmentActivity activity) {
        // A one-element array lets the polling lambda hand the found view back out, because locals
        // captured by a lambda must stay effectively final.
        View[] root = new View[1];
        TestSignIn.waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("membership_card_dialog");
            root[0] = dialog == null ? null : dialog.getView();
            // Both conditions are needed: the dialog's view can exist before the cards have
            // arrived and the adapter count becomes nonzero.
            return root[0] != null && ((ViewPager2) root[0].findViewById(R.id.mc_viewpager)).getAdapter().getItemCount() > 0;
        });
        // Exact size specs give the pager's inner RecyclerView a real size, so it binds a page.
        // Without layout, the lookup below would find no child.
        root[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root[0].layout(0, 0, 1080, 1920);
        // The first child of ViewPager2 is its internal RecyclerView, and that RecyclerView's
        // first child is the view of the first card.
        return ((RecyclerView) ((ViewPager2) root[0].findViewById(R.id.mc_viewpager)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void cardShowsTheMembersNameAndABarcodeOfTheMemberNumber() throws Exception {
        TestSignIn.signIn("jsmith", "Birdie2024");
        ProgressDialogActivity activity = Robolectric.buildActivity(ProgressDialogActivity.class).setup().get();
        LauncherFactory.CreateLauncher(activity, null, false, "Card", null, "membershipcard",
                "card", "member_number", "#FFFFFF", "", "code_128", "#000000", "false").run();

        View card = firstCard(activity);
        assertEquals("John Smith", ((TextView) card.findViewById(R.id.mc_member_name)).getText().toString());

        Bitmap barcode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.mc_barcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        // getPixels copies ARGB ints row by row with a stride equal to the width, which is the
        // array layout RGBLuminanceSource expects.
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries its
        // supported formats. If no barcode can be read, decode throws and the test fails.
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText();
        assertEquals("A1001", decoded);
    }
}

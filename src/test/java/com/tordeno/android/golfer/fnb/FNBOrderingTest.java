/*
 * Drives the food and beverage screens under Robolectric against the club server that
 * ClubServerRule starts. The tests read that server's recorded requests and its seeded "fnb" data
 * to check what the app sent. Each test opens a menu screen the way the picker would: it fetches
 * the menus synchronously and passes one in the intent. It then clicks views found by their exact
 * text and runs the main looper between steps, so that posted work finishes before each assertion.
 * The view model's cart is read directly for totals, and some tests edit the seed before checkout
 * to turn features on.
 */
package com.tordeno.android.golfer.fnb;

import static com.tordeno.android.golfer.TestSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.ClubServerRule;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.activities.FNBMainActivity;
import com.tordeno.android.golfer.fnb.activities.FNBOrderCompleteActivity;
import com.tordeno.android.golfer.fnb.activities.FNBSelectMenuActivity;
import com.tordeno.android.golfer.fnb.fragments.FNBCheckoutFragment;
import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.services.FNBOrderLocationService;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.golfer.fnb.viewmodel.FNBViewModel;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import clubserver.ClubServer;

/**
 * Food and beverage ordering through its screens against the club-server stand-in: picking a
 * menu, browsing it, item detail, reorder, checkout and sending the order.
 */
@RunWith(RobolectricTestRunner.class)
public class FNBOrderingTest {

    /**
     * Gives each test a fresh server; its requests list and seed() are what the assertions
     * inspect.
     */
    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    /**
     * Runs before every test, so every screen starts signed in.
     */
    @Before
    public void signIn() {
        // As a device does at start: the provider that gives Picasso its context
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tordeno.android.golfer.com.squareup.picasso");
        // The golfer id 1001 stored here is the one that shows up later in request paths such as
        // the checkout path.
        Common.getSecurePreferences(ApplicationPS.getInstance()).put("golfer_id", "1001");
    }

    @Test
    public void pickingAMenuShowsItsHoursAndOpensIt() throws Exception {
        FNBSelectMenuActivity activity = Robolectric.buildActivity(FNBSelectMenuActivity.class, selectMenuIntent(null)).setup().get();
        idle();
        // The same row view is clicked further down, so it is kept rather than looked up again.
        View grill = row(activity, "Clubhouse Grill");
        // today's closing time (the host's clock may name the day)
        assertTrue(text(grill, R.id.fnb_select_menu_time).matches("Open until (\\w+ @ )?11:59 PM"));
        assertNotNull(find(row(activity, "Halfway House"), "Closed"));
        assertNotNull(find(row(activity, "Wine List"), "View only"));

        // The picker itself only starts the next screen, so the started intent is checked instead
        // of a live activity. The title given to the picker as "fnb_select_title" comes out as
        // "fnb_title".
        grill.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FNBMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("grill", ((FNBMenu) started.getParcelableExtra("menu")).menuId);
        assertEquals("Dining", started.getStringExtra("fnb_title"));
    }

    @Test
    public void browsingAMenuShowsItsSectionsAndItsPromptUntilSnoozed() throws Exception {
        FNBMainActivity activity = startMenu("grill");
        TabLayout tabs = activity.findViewById(R.id.fnb_main_tab_layout);
        // Three section tabs plus a last tab for past orders.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Mains", tabs.getTabAt(0).getText());
        assertEquals("Previous Orders", tabs.getTabAt(3).getText());
        assertNotNull(row(activity, "Garden Salad"));
        // The indicator stays hidden while the cart is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.fnb_main_checkout_indicator).getVisibility());

        // The menu's prompt shows, then stays away for its two snoozed visits
        SharedPreferences preferences = activity.getSharedPreferences("mypreferences", 0);
        // idle() would not run the prompt, because it is posted with a delay; idleFor moves the
        // looper clock two seconds forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogView prompt = dialog(activity);
        assertEquals("Orders take about 20 minutes.", text(prompt.requireView(), R.id.dialog_message));
        prompt.requireView().findViewById(R.id.dialog_positive_button).performClick();
        // The snooze count is kept per menu id, so snoozing one menu leaves the others prompting.
        assertEquals(1, preferences.getInt("fnb_menu_detail_snooze_grill", 0));
        FNBMainActivity again = startMenu("grill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(dialog(again));
        assertEquals(2, preferences.getInt("fnb_menu_detail_snooze_grill", 0));
    }

    @Test
    public void viewOnlyMenuOffersACallInsteadOfACart() throws Exception {
        FNBMainActivity activity = startMenu("wine");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnb_call_menu_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fnb_main_toolbar_cart_button).getVisibility());
        // A view-only menu gets a single tab; the previous-orders tab is left out.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.fnb_main_tab_layout)).getTabCount());
        row(activity, "Merlot").performClick();
        idle();
        assertEquals("Call to Order", text(activity, R.id.fnb_item_description_checkout_button));
    }

    @Test
    public void itemDetailChecksRequiredModifiersAndLimitsAndAddsToTheCart() throws Exception {
        FNBMainActivity activity = startMenu("grill");
        row(activity, "Club Burger").performClick();
        idle();
        // The button price follows the selections and quantity; with nothing chosen it is the base
        // 14.00.
        assertEquals("Add to Order $14.00", text(activity, R.id.fnb_item_description_checkout_button));
        activity.findViewById(R.id.fnb_item_description_checkout_button).performClick();
        idle();
        // Sending with no cook chosen raises the required-modifier dialog, and the item is not
        // added.
        assertEquals("Cook is required.", text(dialog(activity).requireView(), R.id.dialog_message));

        find(activity.getWindow().getDecorView(), "Medium").performClick();
        // Labels are matched exactly, including the two spaces before the price.
        find(activity.getWindow().getDecorView(), "Bacon  +$1.50").performClick();
        find(activity.getWindow().getDecorView(), "Cheese  +$1.00").performClick();
        CheckBox avocado = (CheckBox) find(activity.getWindow().getDecorView(), "Avocado  +$2.00");
        avocado.performClick();
        // Bacon and Cheese already fill the limit of two, so the third box is unchecked again.
        assertFalse(avocado.isChecked());                       // "choose up to 2"
        RecyclerView list = activity.findViewById(R.id.fnb_item_description_list);
        // The quantity stepper sits at the end of the list and exists only once that row is bound,
        // so the list is scrolled there first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        activity.findViewById(R.id.fnb_modifier_quantity_plus).performClick();
        // (14 + 1.50 + 1.00) × 2 = 33.00; Medium adds nothing.
        assertEquals("Add to Order $33.00", text(activity, R.id.fnb_item_description_checkout_button));

        activity.findViewById(R.id.fnb_item_description_checkout_button).performClick();
        idle();
        FNBCart cart = new ViewModelProvider(activity).get(FNBViewModel.class).getCart().getValue();
        // The quantity of 2 counts twice, even though the cart holds a single line.
        assertEquals(2, cart.itemCount());
        assertEquals(new BigDecimal("33.00"), cart.subtotal);
        assertEquals("Medium", cart.items.get(0).modifiers.get(0).getSelectedModifierOptions().get(0).optionName);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnb_main_checkout_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnb_checkout_button).getVisibility());
    }

    @Test
    public void itemWithMoreModifiersLoadsThemBeforeItsDetail() throws Exception {
        FNBMainActivity activity = startMenu("grill");
        row(activity, "Chicken Wrap").performClick();
        // The extra modifiers come from the server, so the test polls until the Sauce group is
        // drawn rather than idling once.
        waitFor(() -> find(activity.getWindow().getDecorView(), "Sauce") != null);
        assertNotNull(find(activity.getWindow().getDecorView(), "Chipotle  +$0.50"));
        assertEquals("/fnb/menus/grill/items/wrap/modifiers", last().path);
    }

    @Test
    public void reorderingReplacesTheCartReportsWhatIsGoneAndOpensCheckout() throws Exception {
        FNBMainActivity activity = startMenu("grill");
        ((TabLayout) activity.findViewById(R.id.fnb_main_tab_layout)).getTabAt(3).select();
        waitFor(() -> find(activity.getWindow().getDecorView(), "Order #900") != null);
        // The reorder control is inside the past order's row, so it is looked up from that row.
        row(activity, "Order #900").findViewById(R.id.fnb_menu_item_reorder).performClick();
        idle();
        assertEquals("These items are no longer available: Fish Tacos", text(dialog(activity).requireView(), R.id.dialog_message));
        FNBCart cart = new ViewModelProvider(activity).get(FNBViewModel.class).getCart().getValue();
        assertEquals(1, cart.items.size());
        // Only the burger is left: 14.00 + 1.50 = 15.50.
        assertEquals(new BigDecimal("15.50"), cart.subtotal);               // burger, Medium, Bacon
        // Checkout opens by itself after a reorder; the last request shows it was loaded for
        // golfer 1001.
        waitFor(() -> checkout(activity) != null);
        assertEquals("/golfers/1001/fnb/menus/grill/checkout", last().path);
    }

    @Test
    public void checkoutShowsTheTotalsAndTheChoices() throws Exception {
        FNBMainActivity activity = startMenu("grill");
        FNBItem burger = addToCart(activity, "Club Burger");
        // addToCart returns the item it added, and these selections, made after adding, still
        // count in the totals shown below.
        burger.modifiers.get(0).toggleSelectionOfOptionAtIndex(0);
        burger.modifiers.get(1).toggleSelectionOfOptionAtIndex(0);
        addToCart(activity, "Fries");
        activity.onCartClicked(null);
        waitFor(() -> checkout(activity) != null);
        idle();
        // 15.50 for the burger with its two selections, plus 4.00 for the fries.
        assertEquals("$19.50", text(activity, R.id.fnb_checkout_subtotal_amount_tv));
        assertNotNull(find(activity.getWindow().getDecorView(), "Founders (10%)"));
        // 10% of 19.50 is 1.95, which leaves 17.55.
        assertNotNull(find(activity.getWindow().getDecorView(), "-$1.95"));
        // 5% of 17.55 = 0.8775, shown as 0.88. No second service charge appears in the total, so
        // this menu adds none.
        assertEquals("$0.88", text(activity, R.id.fnb_checkout_service_charge_1_amount_tv));
        assertEquals("Tax (8.25%)", text(activity, R.id.fnb_checkout_tax_tx));
        assertEquals("$1.45", text(activity, R.id.fnb_checkout_tax_amount_tv));
        assertEquals("$3.51", text(activity, R.id.fnb_checkout_gratuity_amount_tv));   // the default 18%
        // 17.55 + 0.88 + 1.45 + 3.51 = 23.39; the gratuity is 18% of the undiscounted 19.50.
        assertEquals("$23.39", text(activity, R.id.fnb_checkout_total_amount_tv));
        assertNotNull(find(activity.getWindow().getDecorView(), "Deliver to My Location"));

        find(activity.getWindow().getDecorView(), "No Tip").performClick();
        idle();
        // Removing the 3.51 tip leaves 19.88.
        assertEquals("$19.88", text(activity, R.id.fnb_checkout_total_amount_tv));
        find(activity.getWindow().getDecorView(), "Custom").performClick();
        idle();
        // The custom tip dialog is a child fragment of checkout, so it is looked up through
        // checkout's child manager.
        View tip = checkout(activity).getChildFragmentManager().findFragmentByTag("customTipDialog").requireView();
        ((TextView) tip.findViewById(R.id.fnb_custom_tip_amount)).setText("5");
        tip.findViewById(R.id.fnb_custom_tip_confirm).performClick();
        idle();
        // A custom tip of 5 is read as dollars: 19.88 + 5 = 24.88.
        assertEquals("$24.88", text(activity, R.id.fnb_checkout_total_amount_tv));

        // A line's quantity changes through the stepper
        row(activity, "Fries").performClick();
        // Item 0 of the line's action list opens the quantity stepper.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        View stepper = checkout(activity).getChildFragmentManager().findFragmentByTag("quantityDialog").requireView();
        stepper.findViewById(R.id.numeric_stepper_plus).performClick();
        stepper.findViewById(R.id.numeric_stepper_confirm).performClick();
        idle();
        // The fries go from 1 to 2, so 15.50 + 8.00 = 23.50.
        assertEquals("$23.50", text(activity, R.id.fnb_checkout_subtotal_amount_tv));
    }

    @Test
    public void sendingAnOrderChecksItsChoicesStoresItAndShowsItComplete() throws Exception {
        FNBMainActivity activity = openCheckout("Fries");
        // The request count is taken here so the test can prove that failed checks send nothing.
        int requests = clubServer.server.requests.size();
        send(activity);
        assertEquals("Please make a selection for Delivery (required).", text(dialog(activity).requireView(), R.id.dialog_message));

        find(activity.getWindow().getDecorView(), "Pick Up").performClick();
        send(activity);        // Next: the custom fields
        send(activity);
        assertEquals("Cart Number is required.", text(dialog(activity).requireView(), R.id.dialog_message));
        // Neither validation failure reached the server.
        assertEquals(requests, clubServer.server.requests.size());

        ((TextView) activity.findViewById(R.id.fnb_custom_field_value)).setText("12");
        send(activity);
        // The order is sent off the main thread, so the test polls until the activity finishes.
        waitFor(activity::isFinishing);
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(FNBOrderCompleteActivity.class.getName(), complete.getComponent().getClassName());
        JsonObject order = lastOrder();
        // The order is read back from the server's seeded orders array, so this checks what was
        // stored, not what the screen shows.
        assertEquals(1000, order.get("orderId").getAsInt());
        assertEquals("Pick Up", order.get("deliveryOption").getAsString());
        assertEquals("fries", order.getAsJsonArray("items").get(0).getAsJsonObject().get("clientMenuItemId").getAsString());
        assertEquals("12", order.getAsJsonArray("customFields").get(0).getAsJsonObject().get("value").getAsString());
        // The entered custom value is also kept in preferences.
        assertEquals("12", activity.getSharedPreferences("mypreferences", 0).getString("7", null));

        // The completion screen is built from the very intent that was started, so it shows what
        // the sending screen passed on.
        FNBOrderCompleteActivity completed = Robolectric.buildActivity(FNBOrderCompleteActivity.class, complete).setup().get();
        assertEquals("Thank you! Clubhouse Grill has received your order.", text(completed, R.id.fnb_order_complete_message));
    }

    @Test
    public void aPreOrderDeliveredToTheMemberTakesADateAndTimeAndSendsTheirLocation() throws Exception {
        // Changing the seed before the menu loads turns pre-orders on for the first seeded menu.
        clubServer.server.seed("fnb").getAsJsonArray("menus").get(0).getAsJsonObject().addProperty("enablePreOrders", true);
        shadowOf(ApplicationPS.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.5);
        here.setLongitude(-112.1);
        // Permission and a simulated fix must be in place before checkout opens, so that the order
        // can carry this position.
        shadowOf(ApplicationPS.getInstance().getSystemService(LocationManager.class)).simulateLocation(here);
        FNBMainActivity activity = openCheckout("Lemonade");
        // Picked, unpicked and picked again
        FNBCart cart = new ViewModelProvider(activity).get(FNBViewModel.class).getCart().getValue();
        for (int tap = 1; tap <= 3; tap++) {
            find(activity.getWindow().getDecorView(), "Deliver to My Location").performClick();
            idle();
            // Taps 1 and 3 set the flag and tap 2 clears it, which shows the option toggles.
            assertEquals(tap != 2, cart.deliverToLocation);
        }
        RecyclerView dates = activity.findViewById(R.id.fnb_checkout_pre_order_date_recyclerview);
        RecyclerView times = activity.findViewById(R.id.fnb_checkout_pre_order_time_recyclerview);
        // A time picked for one date does not carry over to another
        dates.getChildAt(2).performClick();
        // Each date fetches its times from the server, so the test polls until rows appear.
        waitFor(() -> times.getChildCount() > 0);
        times.getChildAt(0).performClick();
        RecyclerView.Adapter<?> firstTimes = times.getAdapter();
        dates.getChildAt(1).performClick();
        // A new adapter means the times for the second date have replaced the first date's list;
        // waiting only for rows could pass on the old list.
        waitFor(() -> times.getAdapter() != firstTimes && times.getChildCount() > 0);
        send(activity);
        // The time chosen under the first date was dropped when the date changed, so the check
        // fails.
        assertEquals("Please make a selection for Time.", text(dialog(activity).requireView(), R.id.dialog_message));
        dialog(activity).requireView().findViewById(R.id.dialog_positive_button).performClick();
        idle();
        // The last request was the times fetch for the date now picked, so its query holds that
        // date.
        String date = last().query.get("date");
        assertEquals("12:00 AM", ((TextView) times.getChildAt(0)).getText().toString());
        times.getChildAt(0).performClick();
        send(activity);
        ((TextView) activity.findViewById(R.id.fnb_custom_field_value)).setText("4");
        send(activity);
        waitFor(() -> last().path.endsWith("/orders/location"));
        // Midnight on the chosen date, matching the first time row, 12:00 AM.
        assertTrue(lastOrder().get("placedFor").getAsString().startsWith(date + "T00:00:00"));
        assertTrue(lastOrder().get("deliverToLocation").getAsBoolean());
        assertEquals(33.5, lastOrder().getAsJsonObject("location").get("latitude").getAsDouble(), 0.0001);
        // Delivering to the member also starts the service that follows their location.
        assertEquals(FNBOrderLocationService.class.getName(),
                shadowOf(ApplicationPS.getInstance()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void leavingCheckoutBeforeADatesTimesArriveReturnsToTheMenu() throws Exception {
        clubServer.server.seed("fnb").getAsJsonArray("menus").get(0).getAsJsonObject().addProperty("enablePreOrders", true);
        FNBMainActivity activity = openCheckout("Lemonade");
        // Used below to notice when the held request has finally been answered.
        int requests = clubServer.server.requests.size();
        // The stand-in answers while it holds its own lock: the times come only once checkout has gone
        synchronized (clubServer.server) {
            ((RecyclerView) activity.findViewById(R.id.fnb_checkout_pre_order_date_recyclerview)).getChildAt(1).performClick();
            // Back is pressed while the times request is still unanswered.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long until = System.currentTimeMillis() + 500;
        // Waiting only for the request count would go on as soon as the reply lands; the extra
        // half second gives the late reply time to act before the screen is checked.
        waitFor(() -> clubServer.server.requests.size() > requests && System.currentTimeMillis() > until);
        // The late times must not bring checkout back: the container stays empty and the menu's
        // checkout button shows again.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fnb_main_fragment_container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnb_checkout_button).getVisibility());
    }

    @Test
    public void checkoutComesBackWhenTheScreenRotatesAndAnOpenQuantityStepperCloses() throws Exception {
        FNBMainActivity before = openCheckout("Fries");
        row(before, "Fries").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertNotNull(checkout(before).getChildFragmentManager().findFragmentByTag("quantityDialog"));
        // Recreating through the saved controller acts as a rotation: the old activity is
        // destroyed and a new one is restored from saved state.
        screen.recreate();
        idle();
        FNBMainActivity activity = screen.get();
        assertNotNull(checkout(activity));
        // Checkout comes back, but the stepper that was open does not.
        assertNull(checkout(activity).getChildFragmentManager().findFragmentByTag("quantityDialog"));
        // The stepper was never confirmed, so the fries are still one at 4.00.
        assertEquals("$4.00", text(activity, R.id.fnb_checkout_subtotal_amount_tv));
        assertNotNull(find(activity.getWindow().getDecorView(), "Founders (10%)"));
        List<TextView> location = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), "Deliver to My Location", location);
        // Exactly one match proves the restored checkout did not add a second delivery section.
        assertEquals(1, location.size());

        find(activity.getWindow().getDecorView(), "Pick Up").performClick();
        send(activity);
        ((TextView) activity.findViewById(R.id.fnb_custom_field_value)).setText("3");
        send(activity);
        waitFor(activity::isFinishing);
        assertEquals("Pick Up", lastOrder().get("deliveryOption").getAsString());
    }

    /**
     * Returns null until the checkout fragment is in the container and has its view, so waitFor
     * can poll it until it is shown.
     */
    FNBCheckoutFragment checkout(FNBMainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fnb_main_fragment_container);
        return fragment instanceof FNBCheckoutFragment && fragment.getView() != null ? (FNBCheckoutFragment) fragment : null;
    }

    /** Starts the grill menu with the item in its cart and opens checkout. */
    FNBMainActivity openCheckout(String item) throws Exception {
        // Always the grill menu; the item is added through the view model, so the detail screen is
        // skipped.
        FNBMainActivity activity = startMenu("grill");
        addToCart(activity, item);
        activity.onCartClicked(null);
        waitFor(() -> checkout(activity) != null);
        idle();
        return activity;
    }

    /** The checkout's own action button (Next / Send Order). */
    void send(FNBMainActivity activity) {
        // The same button moves from one step to the next and finally sends, so tests call this
        // several times in a row.
        checkout(activity).requireView().findViewById(R.id.fnb_checkout_button).performClick();
        idle();
    }

    static FNBItem addToCart(FNBMainActivity activity, String name) {
        FNBViewModel viewModel = new ViewModelProvider(activity).get(FNBViewModel.class);
        // The first search match is taken, so the name must be specific enough to pick the right
        // item.
        FNBItem item = viewModel.getMenu().searchItems(name, true).get(0);
        viewModel.addItemToCart(item);
        return item;
    }

    JsonObject lastOrder() {
        JsonArray orders = clubServer.server.seed("fnb").getAsJsonArray("orders");
        // Orders are appended as they are stored, so the last entry is the latest.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The last menu screen started, to rotate it. */
    ActivityController<FNBMainActivity> screen;

    /** Starts a menu the way the menu picker does. */
    FNBMainActivity startMenu(String menuId) throws Exception {
        // The menus are fetched again for each call, so seed edits made earlier in a test show up.
        for (FNBMenu menu : (ArrayList<FNBMenu>) selectMenuIntent(null).getSerializableExtra("fnb_select_menu_key")) {
            if (menu.menuId.equals(menuId)) {
                // The menu and title are passed as FNBSelectMenuActivity passes them; the title
                // "Dining" matches what the picker test sees.
                screen = Robolectric.buildActivity(FNBMainActivity.class, new Intent()
                        .putExtra("menu", (Parcelable) menu).putExtra("fnb_title", "Dining"));
                FNBMainActivity activity = screen.setup().get();
                idle();
                return activity;
            }
        }
        // Fails the test when the seed has no menu with that id.
        throw new AssertionError(menuId);
    }

    ClubServer.Request last() {
        // The most recent request the server received; it fails when none has arrived.
        return clubServer.server.requests.get(clubServer.server.requests.size() - 1);
    }

    static DialogView dialog(FragmentActivity activity) {
        // Null when no dialog is showing, which lets tests assert that a prompt stayed away.
        return (DialogView) activity.getSupportFragmentManager().findFragmentByTag("dialog_view");
    }

    /** The intent LauncherFactory's "fnb" action builds from the menus the server sends. */
    static Intent selectMenuIntent(String code) throws Exception {
        // execute() runs the call synchronously on the test thread, so the intent holds the menus
        // as soon as this returns. The code is passed through, and every caller here gives null.
        ArrayList<FNBMenu> menus = Common.getRetrofit(ApplicationPS.getInstance()).create(FNBService.class)
                .getMenus(Common.getClientID(ApplicationPS.getInstance()), code).execute().body();
        return new Intent(ApplicationPS.getInstance(), FNBSelectMenuActivity.class)
                .putExtra("fnb_select_menu_key", menus).putExtra("fnb_select_title", "Dining");
    }

    static void idle() {
        // Runs only the tasks due on the paused main looper; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    static View row(FragmentActivity activity, String text) {
        // Throws rather than returning null when the text is missing, because the parent loop
        // would then dereference null.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static TextView find(View root, String text) {
        // Matches the full text exactly and takes the first match in depth-first order, so the
        // text must be unique on screen or appear first.
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A TextView is checked before its children, which gives pre-order; this is also why
        // buttons and check boxes can match, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }
}

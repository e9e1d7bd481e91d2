/*
 * Holds one member's ordering state for one menu across screens. The cart lives in a LiveData
 * created at construction and changes only through the cart methods, each of which mutates the
 * same FNBCart in place and re-sets it so observers redraw. Modifiers and previous orders come
 * back as LiveData filled by Retrofit callbacks, favorites update item objects directly, and order
 * submission hands its callback straight to the caller. Instances are built through getFactory so
 * the member id and menu reach the constructor.
 */
package com.tordeno.android.golfer.fnb.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;
import com.tordeno.android.golfer.fnb.services.FNBService;
import com.tordeno.android.util.Common;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The state of ordering from one menu, shared by the menu, item and checkout screens: the menu,
 * the member's cart and their previous orders.
 */
public class FNBViewModel extends AndroidViewModel {

    private final String mMemberId;
    private final FNBMenu mMenu;
    /**
     * Final and seeded in the constructor, so getValue() is never null in the cart methods below.
     */
    private final MutableLiveData<FNBCart> mCart = new MutableLiveData<>();
    /**
     * Null until the first getPreviousOrders call, and it doubles as the sign that the request has
     * been sent.
     */
    private MutableLiveData<ArrayList<FNBHistoricalOrder>> mPreviousOrders;
    private final FNBService mService;

    public FNBViewModel(@NonNull Application application, String memberId, FNBMenu menu) {
        super(application);
        mMemberId = memberId;
        mMenu = menu;
        mCart.setValue(new FNBCart(menu));
        mService = Common.getRetrofit(application).create(FNBService.class);
    }

    /**
     * The factory ignores the requested class and always builds an FNBViewModel from these
     * arguments; ViewModelProvider calls it only when its store has no instance yet, so screens
     * sharing a store share one cart.
     */
    public static ViewModelProvider.Factory getFactory(Application application, String memberId, FNBMenu menu) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FNBViewModel(application, memberId, menu);
            }
        };
    }

    public FNBMenu getMenu() {
        return mMenu;
    }

    public LiveData<FNBCart> getCart() {
        return mCart;
    }

    /** Loads the item's modifiers into it; the value is null when they could not be had. */
    public LiveData<ArrayList<FNBItemModifier>> getItemModifiers(FNBItem item) {
        // A fresh LiveData for each call, so each caller observes only its own request.
        MutableLiveData<ArrayList<FNBItemModifier>> result = new MutableLiveData<>();
        mService.getItemModifiers(mMenu.menuId, item.itemId).enqueue(new Callback<ArrayList<FNBItemModifier>>() {
            @Override
            public void onResponse(Call<ArrayList<FNBItemModifier>> call, Response<ArrayList<FNBItemModifier>> response) {
                // A successful reply with a body is also stored on the item itself, so the item
                // carries its modifiers afterwards.
                if (response.isSuccessful() && response.body() != null) {
                    item.modifiers = response.body();
                }
                // A success with no body also gives null here, as does any HTTP error status.
                result.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ArrayList<FNBItemModifier>> call, Throwable t) {
                result.setValue(null);
            }
        });
        return result;
    }

    /** The member's earlier orders on this menu, loaded once. */
    public LiveData<ArrayList<FNBHistoricalOrder>> getPreviousOrders() {
        // Failures and missing bodies end in an empty list rather than null, and because the field
        // stays set no second request is made for the life of this ViewModel.
        if (mPreviousOrders == null) {
            mPreviousOrders = new MutableLiveData<>();
            mService.getPreviousOrders(mMemberId, mMenu.menuId).enqueue(new Callback<ArrayList<FNBHistoricalOrder>>() {
                @Override
                public void onResponse(Call<ArrayList<FNBHistoricalOrder>> call, Response<ArrayList<FNBHistoricalOrder>> response) {
                    mPreviousOrders.setValue(response.body() != null ? response.body() : new ArrayList<>());
                }

                @Override
                public void onFailure(Call<ArrayList<FNBHistoricalOrder>> call, Throwable t) {
                    mPreviousOrders.setValue(new ArrayList<>());
                }
            });
        }
        return mPreviousOrders;
    }

    public void addFavoriteItem(FNBItem item) {
        setFavorite(item, true, mService.addFavorite(mMemberId, item.itemId));
    }

    public void removeFavoriteItem(FNBItem item) {
        setFavorite(item, false, mService.removeFavorite(mMemberId, item.itemId));
    }

    /**
     * The flag changes only after the server accepts the change: on the item passed in and on
     * every menu item with the same non-null id, so both agree. A failed call leaves them
     * unchanged and reports nothing.
     */
    private void setFavorite(FNBItem item, boolean favorite, Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    item.isFavorite = favorite;
                    for (FNBItem menuItem : mMenu.items) {
                        if (menuItem.itemId != null && menuItem.itemId.equals(item.itemId)) {
                            menuItem.isFavorite = favorite;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Item changes go through publish so totals are recomputed before observers are told.
     */
    public void addItemToCart(FNBItem item) {
        FNBCart cart = mCart.getValue();
        cart.items.add(item);
        publish(cart);
    }

    public void removeItemFromCart(FNBItem item) {
        FNBCart cart = mCart.getValue();
        cart.items.remove(item);
        publish(cart);
    }

    /**
     * The item is changed in place whether or not it is in the cart, and a quantity of zero does
     * not remove it.
     */
    public void updateItemQuantityFromCart(FNBItem item, int quantity) {
        item.quantity = quantity;
        publish(mCart.getValue());
    }

    public void clearCart() {
        FNBCart cart = mCart.getValue();
        cart.items.clear();
        publish(cart);
    }

    /**
     * Unlike the item changes, these two re-set the cart without calling recalculate.
     */
    public void resetCheckoutSelections() {
        FNBCart cart = mCart.getValue();
        cart.resetCheckoutSelections();
        mCart.setValue(cart);
    }

    public void updateGratuity(BigDecimal value) {
        FNBCart cart = mCart.getValue();
        cart.updateGratuity(value);
        mCart.setValue(cart);
    }

    /**
     * The caller's callback gets the response directly; the cart is not cleared here.
     */
    public void submitFnbOrder(FNBOrder order, Callback<FNBSubmitOrderResponse> callback) {
        mService.submitOrder(mMemberId, order).enqueue(callback);
    }

    /**
     * Re-setting the same object still notifies LiveData observers, which is what makes the
     * in-place changes visible.
     */
    private void publish(FNBCart cart) {
        cart.recalculate();
        mCart.setValue(cart);
    }
}

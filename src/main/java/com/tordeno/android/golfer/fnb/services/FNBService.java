package com.tordeno.android.golfer.fnb.services;

import com.tordeno.android.golfer.fnb.models.FNBCheckoutInfo;
import com.tordeno.android.golfer.fnb.models.FNBHistoricalOrder;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationStatus;
import com.tordeno.android.golfer.fnb.models.FNBSubmitOrderResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for food and beverage ordering.
 */
public interface FNBService {

    /** The club's menus, only those of the given code when one is given. */
    @GET("/clients/{clientId}/fnb/menus")
    Call<ArrayList<FNBMenu>> getMenus(@Path("clientId") String clientId, @Query("code") String code);

    /** The modifiers of an item that has more than the menu lists. */
    @GET("/fnb/menus/{menuId}/items/{itemId}/modifiers")
    Call<ArrayList<FNBItemModifier>> getItemModifiers(@Path("menuId") String menuId, @Path("itemId") String itemId);

    @GET("/golfers/{memberId}/fnb/menus/{menuId}/checkout")
    Call<FNBCheckoutInfo> getCheckoutInfo(@Path("memberId") String memberId, @Path("menuId") String menuId,
                                          @Query("receivalTimes") boolean includeReceivalTimes);

    /** The times ("hh:mm a") a pre-order can be placed for on a date (yyyy-MM-dd). */
    @GET("/fnb/menus/{menuId}/preorder-times")
    Call<ArrayList<String>> getPreOrderTimes(@Path("menuId") String menuId, @Query("date") String date);

    @GET("/golfers/{memberId}/fnb/menus/{menuId}/orders")
    Call<ArrayList<FNBHistoricalOrder>> getPreviousOrders(@Path("memberId") String memberId, @Path("menuId") String menuId);

    @PUT("/golfers/{memberId}/fnb/favorites/{itemId}")
    Call<ResponseBody> addFavorite(@Path("memberId") String memberId, @Path("itemId") String itemId);

    @DELETE("/golfers/{memberId}/fnb/favorites/{itemId}")
    Call<ResponseBody> removeFavorite(@Path("memberId") String memberId, @Path("itemId") String itemId);

    @POST("/golfers/{memberId}/fnb/orders")
    Call<FNBSubmitOrderResponse> submitOrder(@Path("memberId") String memberId, @Body FNBOrder order);

    /** Sends the member's location for their deliver-to-location orders; answers their statuses. */
    @POST("/golfers/{memberId}/fnb/orders/location")
    Call<ArrayList<FNBOrderLocationStatus>> sendOrderLocation(@Path("memberId") String memberId, @Body Map<String, Object> location);
}

/*
 * Checks the cart's money arithmetic without Android. Menus are parsed from JSON, items are found
 * through the menu's search, and modifier options are toggled on the item before it is added to
 * the cart. The cart's group discount and gratuity are then set, its totals are read, and an
 * FNBOrder built from the cart is checked for what it carries over.
 */
package com.tordeno.android.golfer.fnb;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.tordeno.android.golfer.fnb.models.FNBCart;
import com.tordeno.android.golfer.fnb.models.FNBGroupDiscounts;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.fnb.models.FNBOrder;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FNBCartTest {

    /**
     * The JSON literals below use unquoted names and single quotes, which Gson's fromJson(String)
     * accepts because it reads leniently.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void totalsAddModifiersLessDiscountsThenChargesTaxAndGratuity() {
        FNBMenu menu = GSON.fromJson("{menuId:'grill',tax:8.25,serviceCharge:5,serviceCharge2:2,items:["
                + "{clientMenuItemId:'burger',itemName:'Club Burger',itemPrice:14,options:[{id:'addons',name:'Add-ons',"
                + "allowMultiple:true,values:['Bacon|1.50','Cheese|1.00','Avocado|2.00']}]},"
                + "{clientMenuItemId:'fries',itemName:'Fries',itemPrice:4}]}", FNBMenu.class);
        FNBCart cart = new FNBCart(menu);
        FNBItem burger = menu.searchItems("club burger", true).get(0);
        // Indices 0 and 1 select Bacon and Cheese, adding 1.50 + 1.00 = 2.50 to each burger.
        burger.modifiers.get(0).toggleSelectionOfOptionAtIndex(0);
        burger.modifiers.get(0).toggleSelectionOfOptionAtIndex(1);
        burger.quantity = 2;
        cart.items.add(burger);
        // With false, the partial query "Fri" still finds Fries.
        cart.items.add(menu.searchItems("Fri", false).get(0));
        cart.updateGroupDiscounts(GSON.fromJson("[{groupName:'Founders',discount:10}]",
                new com.google.gson.reflect.TypeToken<ArrayList<FNBGroupDiscounts>>() { }.getType()));
        cart.updateGratuity(new BigDecimal("0.18"));

        // Counts units rather than lines: two burgers plus one order of fries give 3.
        assertEquals(3, cart.itemCount());
        assertEquals(new BigDecimal("37.00"), cart.subtotal);                   // (14 + 1.50 + 1.00) x 2 + 4
        // 10% of 37.00 is 3.70, which leaves 33.30. The service charges and tax below are taken on
        // that discounted amount, while the gratuity uses the undiscounted 37.00.
        assertEquals(new BigDecimal("3.70"), cart.discounts.get(0).calculatedDiscount);
        assertEquals(new BigDecimal("1.67"), cart.serviceCharge1);              // 5% of 33.30
        assertEquals(new BigDecimal("0.67"), cart.serviceCharge2);              // 2% of 33.30
        assertEquals(new BigDecimal("2.75"), cart.tax);                         // 8.25% of 33.30
        assertEquals(new BigDecimal("6.66"), cart.gratuity);                    // 18% of 37.00
        // 33.30 + 1.67 + 0.67 + 2.75 + 6.66 = 45.05.
        assertEquals(new BigDecimal("45.05"), cart.total);

        FNBOrder order = new FNBOrder(cart);
        // The fraction 0.18 reaches the order as the percentage 18. compareTo is used so that the
        // scale of the number does not matter.
        assertEquals(0, new BigDecimal(18).compareTo(order.percentageTip));
        assertEquals(2, order.items.get(0).modifiers.get(0).selections.size());
        // 2.5 is the per-unit 1.50 + 1.00, not multiplied by the burger quantity of 2.
        assertEquals(2.5, order.items.get(0).modifiers.get(0).selectionTotal, 0.001);

        cart.customGratuitySelected = true;
        // With the custom flag set, 5 is taken as a dollar amount: 45.05 - 6.66 + 5 = 43.39.
        cart.updateGratuity(new BigDecimal("5"));
        assertEquals(new BigDecimal("43.39"), cart.total);
    }

    @Test
    public void optionPricesInTenthsAddUpExactlyInTheModifierAndInTheOrderSent() {
        FNBMenu menu = GSON.fromJson("{menuId:'bar',items:[{clientMenuItemId:'tea',itemName:'Iced Tea',itemPrice:3,"
                + "options:[{id:'extras',name:'Extras',allowMultiple:true,values:['Lemon|0.10','Mint|0.20']}]}]}", FNBMenu.class);
        FNBCart cart = new FNBCart(menu);
        FNBItem tea = menu.searchItems("iced tea", true).get(0);
        tea.modifiers.get(0).toggleSelectionOfOptionAtIndex(0);
        tea.modifiers.get(0).toggleSelectionOfOptionAtIndex(1);
        cart.items.add(tea);

        // BigDecimal.equals also compares scale, so the total must come out as 0.3 with one
        // decimal place, not 0.30.
        assertEquals(new BigDecimal("0.3"), tea.modifiers.get(0).getSelectedTotal());
        assertEquals(0.3, new FNBOrder(cart).items.get(0).modifiers.get(0).selectionTotal, 0);
    }
}

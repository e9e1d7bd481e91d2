package com.tordeno.android.golfer.fnb.models;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

/**
 * The member's order in the making on one menu: its items, the checkout choices and the totals.
 * Totals: subtotal (items with their modifiers), less group discounts (percentages of the
 * subtotal); service charges and tax are percentages of that discounted amount; the gratuity is a
 * fraction of the subtotal or a custom amount; total is the sum of all.
 */
public class FNBCart {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    public final FNBMenu menu;
    public final ArrayList<FNBItem> items = new ArrayList<>();
    public int roundId;

    public BigDecimal subtotal = BigDecimal.ZERO;
    public ArrayList<FNBGroupDiscounts> discounts = new ArrayList<>();
    public BigDecimal serviceCharge1 = BigDecimal.ZERO;
    public BigDecimal serviceCharge2 = BigDecimal.ZERO;
    public BigDecimal totalServiceCharge = BigDecimal.ZERO;
    public BigDecimal tax = BigDecimal.ZERO;
    public BigDecimal gratuity = BigDecimal.ZERO;
    /** The chosen tip as a fraction of the subtotal; zero with a custom or declined tip. */
    public BigDecimal gratuityPercentage = BigDecimal.ZERO;
    public boolean customGratuitySelected;
    public boolean declinedGratuity;
    public BigDecimal total = BigDecimal.ZERO;

    public String comments;
    public String deliverySelection;
    public boolean deliverToLocation;
    public String deliveryDaySelection;
    public String deliveryTimeSelection;
    public Date preOrderDate;
    public Date preOrderTime;

    public FNBCart(FNBMenu menu) {
        this.menu = menu;
    }

    /** The number of servings in the cart, quantities included. */
    public int itemCount() {
        int count = 0;
        for (FNBItem item : items) {
            count += item.quantity;
        }
        return count;
    }

    public void updateGroupDiscounts(ArrayList<FNBGroupDiscounts> groupDiscounts) {
        discounts = groupDiscounts != null ? groupDiscounts : new ArrayList<>();
        recalculate();
    }

    /** A tip choice: a custom amount when customGratuitySelected, else a fraction of the subtotal. */
    public void updateGratuity(BigDecimal value) {
        if (customGratuitySelected) {
            gratuityPercentage = BigDecimal.ZERO;
            gratuity = money(value);
        } else {
            gratuityPercentage = value;
        }
        recalculate();
    }

    /** Clears what the checkout screen chose; the items stay. */
    public void resetCheckoutSelections() {
        comments = null;
        deliverySelection = null;
        deliverToLocation = false;
        deliveryDaySelection = null;
        deliveryTimeSelection = null;
        preOrderDate = null;
        preOrderTime = null;
        customGratuitySelected = false;
        declinedGratuity = false;
        gratuityPercentage = BigDecimal.ZERO;
        gratuity = BigDecimal.ZERO;
        recalculate();
    }

    public void recalculate() {
        BigDecimal sum = BigDecimal.ZERO;
        for (FNBItem item : items) {
            sum = sum.add(item.getTotalPriceAdjustment());
        }
        subtotal = money(sum);

        BigDecimal discounted = subtotal;
        for (FNBGroupDiscounts discount : discounts) {
            discount.calculatedDiscount = percentOf(subtotal, discount.getDiscount());
            discounted = discounted.subtract(discount.calculatedDiscount);
        }

        serviceCharge1 = percentOf(discounted, menu.serviceCharge);
        serviceCharge2 = percentOf(discounted, menu.serviceCharge2);
        totalServiceCharge = serviceCharge1.add(serviceCharge2);
        tax = percentOf(discounted, menu.getTax());
        if (!customGratuitySelected) {
            gratuity = money(subtotal.multiply(gratuityPercentage));
        }
        total = discounted.add(totalServiceCharge).add(tax).add(gratuity);
    }

    private static BigDecimal percentOf(BigDecimal amount, BigDecimal percent) {
        return percent == null ? BigDecimal.ZERO : money(amount.multiply(percent).divide(HUNDRED));
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }
}

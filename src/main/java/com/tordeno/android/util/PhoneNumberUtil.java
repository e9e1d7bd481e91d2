package com.tordeno.android.util;

/**
 * Phone numbers as the club writes them ("(555) 010-0100") made dialable.
 */
public class PhoneNumberUtil {

    /** Keeps the digits and a leading "+": "(555) 010-0100" gives "5550100100". */
    public static String trim(String phoneNumber) {
        if (phoneNumber == null) return null;
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        return phoneNumber.trim().startsWith("+") ? "+" + digits : digits;
    }
}

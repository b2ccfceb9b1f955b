/*
 * Limits an Android text field to integers within two bounds: filter rebuilds the text the edit
 * would produce, parses it, and returns null to accept the edit or an empty string to drop the
 * inserted characters.
 */
package com.SelreTro.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Remove the string out of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.toString().substring(start, end) + newVal.substring(dstart);
            // Example with bounds 1 and 100: field "10" plus a typed "5" gives 105, which is out
            // of range, so the "5" is dropped; text that does not parse, such as "", also goes to
            // the catch and returns "".
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    // Accepts the bounds in either order
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}

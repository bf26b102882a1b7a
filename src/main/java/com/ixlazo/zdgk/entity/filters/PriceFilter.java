package com.ixlazo.zdgk.entity.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An amount in yuan: digits with at most one point and two decimals.
 */
public class PriceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}

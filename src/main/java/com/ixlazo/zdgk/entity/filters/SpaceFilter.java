/*
 * Strips spaces from each inserted chunk, so typed or pasted "a b" becomes "ab". Returning null
 * keeps input that has no space unchanged.
 */
package com.ixlazo.zdgk.entity.filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps spaces out of the field.
 */
public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        return text.contains(" ") ? text.replace(" ", "") : null;
    }
}

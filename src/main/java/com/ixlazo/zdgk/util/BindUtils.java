/*
 * Finds a child view by id, unchecked-cast to the caller's expected type.
 */
package com.ixlazo.zdgk.util;

import android.support.annotation.IdRes;
import android.view.View;

public class BindUtils {

    public static <T> T bind(View layout, @IdRes int id) {
        return (T) layout.findViewById(id);
    }
}

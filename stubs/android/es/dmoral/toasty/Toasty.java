/*
 * Stand-in for the Toasty library (not served by any reachable registry):
 * only the members this app calls. Shows a plain framework Toast.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    /** Returns a short Toast with the message, not yet shown; the caller calls show(). */
    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}

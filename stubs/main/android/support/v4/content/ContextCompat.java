/* Stand-in for android.support.v4.content.ContextCompat (newer support-v4 than the served r7). */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Needs API 21+.
        return context.getDrawable(id);
    }
}

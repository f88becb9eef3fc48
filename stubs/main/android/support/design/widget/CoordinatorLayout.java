/* Stand-in for android.support.design.widget.CoordinatorLayout (design support library), which no
 * registry here serves: a FrameLayout without scroll behaviours. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/* Stand-in for android.support.v7.widget.Toolbar (appcompat-v7), which no registry here serves:
 * a FrameLayout holding the layout's own title views. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A clickable view that displays a screenshot decoded from a file path and reports taps on its
 * clickable area to a single listener.
 */
package com.quaroren.emailyzkz.module.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;

import java.io.File;

public class ScreenShotFloatingView extends LinearLayout {
    private ImageView screenShotImage;
    private ScreenShotClickListener listener;

    public ScreenShotFloatingView(Context context) {
        this(context, null);
    }

    public ScreenShotFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenShotFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.screen_shot_floating_view, this);
        screenShotImage = (ImageView) findViewById(R.id.ssfv_iv_screenshotimage);
        // Only this inner group forwards taps; with no listener set, taps are ignored.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ssfv_ll_viewgroup); //可点击的区域
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onScreenShotClicked();
                }
            }
        });
    }

    public void setImageView(String imagePath) {
        Bitmap bitmap = decodeImage(imagePath);
        // A null bitmap, from an empty path, a missing file or a file that cannot be decoded,
        // leaves the previous image in place.
        if (bitmap != null) {
            screenShotImage.setImageBitmap(bitmap);
            requestLayout();
        }
    }

    public void setListener(ScreenShotClickListener listener) {
        this.listener = listener;
    }

    private Bitmap decodeImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // Decodes the whole file at full resolution, with no sampling options.
                return BitmapFactory.decodeFile(imagePath);
            }
        }
        return null;
    }

    public interface ScreenShotClickListener {
        void onScreenShotClicked();
    }
}

/*
 * A VideoView that fills whatever space its parent offers, instead of sizing itself to the video.
 */
package com.quaroren.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 专用于展示全屏的自定义视频播放控件
 */
public class VideoViewFull extends VideoView {
    public VideoViewFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewFull(Context context) {
        super(context);
    }

    /**
     * getDefaultSize with a suggested size of 0 returns the spec size for EXACTLY and AT_MOST, and
     * 0 for UNSPECIFIED. The view therefore takes the parent's bounds and ignores the video
     * dimensions that VideoView's own measuring would use.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

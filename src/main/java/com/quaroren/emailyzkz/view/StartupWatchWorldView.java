/*
 * Plays a one-time intro. A line drawable spans the full width, a point drawable slides across it
 * from centerX to endX, and the text above is revealed left to right by a clip rect whose right
 * edge follows the same animated x. onMeasure sizes the view, then fills the text, line and point
 * rects in that order, because the last two need the text height and centerX. The first onDraw
 * starts a ValueAnimator whose updates store animatedX and invalidate; drawText and
 * drawCenterPoint both read it. An optional AnimateListener hears the start and the end.
 */
package com.quaroren.emailyzkz.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.quaroren.emailyzkz.StyleableAttrs;

/**
 * 启动界面 开机看世界效果
 */
public class StartupWatchWorldView extends View {

    private Drawable centerPointDrawable;
    private Drawable bgLineDrawable;
    /** 文字与中心点/背景线之间的间距,单位 dp */
    private int  spacingDp = 7;

    private String text;
    private Paint textPaint;

    /** 动画开始与结束的监听器 */
    private AnimateListener animateListener;

    //==============================
    //      Runtime Area
    //==============================

    /** 文字的裁剪显示区域 */
    private Rect textClipRect;
    /** 文字区域所占矩形 */
    private Rect textBounds;
    /** 背景线区域所占矩形 */
    private Rect bgLineBounds;

    /** 中心点圆的所占矩形（运动时会修改） */
    private Rect centerPointBounds;

    /** 中心点圆运动初始x */
    private int centerX;
    /**
     *   中心点圆运动结束的x
     *   规则 : centerX + textBounds.width() + padding
     */
    private int endX = 216;


    //==============================
    //      Animation Area
    //==============================

    private ValueAnimator animator;
    /** 是否已经开始动画效果 */
    private boolean animationStarted;
    /** 动画时长 */
    private int animationDuration = 1000;
    /** 中心点动画当前移动的x */
    private  int animatedX;

    public StartupWatchWorldView(Context context) {
        this(context, null);
    }

    public StartupWatchWorldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartupWatchWorldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs,defStyleAttr);

    }

    /**
     * 加载Attributes
     */
    private void initAttributes(Context context,AttributeSet attrs, int defStyleAttr) {
        //init text Paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //Set Font style
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(typeface);
        // A negative skew slants the glyphs right, giving a fake italic on the bold sans-serif
        // face.
        textPaint.setTextSkewX(-0.5f); //font skew
        //init text Boundary
        textBounds = new Rect();
        //init text clip rect
        textClipRect = new Rect();
        //init bg line
        bgLineBounds = new Rect();
        //init center point
        centerPointBounds = new Rect();

        //init animator
        animator = new ValueAnimator();

        // Only attributes actually set appear in getIndexCount, so unset ones keep the Paint
        // defaults and leave the drawables null; the numeric indexes are positions in the
        // StartupWatchWorldView styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs.StartupWatchWorldView, defStyleAttr,0);
        int indexCount = ta.getIndexCount();
        for (int i=0;i< indexCount;i++){
            int index = ta.getIndex(i);
            if (index== 2){
                setCenterPointDrawable(ta.getResourceId(index,0));
            } else if (index==3){
                setBgLineDrawable(ta.getResourceId(index,0));
            } else if (index==4){
                setText(ta.getString(index));
            } else if (index== 1){
                textPaint.setTextSize(ta.getDimensionPixelSize(index, 34));
            } else if (index==0){
                textPaint.setColor(ta.getColor(index, 0xff005bac));
            }
        }

        ta.recycle();
    }

    public void setCenterPointDrawable(int centerPointDrawableResId){
        // Ids of 0 or below are ignored. A new drawable requests a layout because
        // layoutCenterPoint sizes its bounds from the drawable's intrinsic size.
        if (centerPointDrawableResId>0){
            Drawable oldCenterPointDrawable = this.centerPointDrawable;
            this.centerPointDrawable = getResources().getDrawable(centerPointDrawableResId);
            if (oldCenterPointDrawable!=centerPointDrawable){
                requestLayout();
                invalidate();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout below uses textBounds, which layoutText fills from the current text.
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);

        setMeasuredDimension(measuredWidth,measuredHeight);

        //在不同的高度情况下 计算可以显示的区域并设置各个部分的显示区域
        //规则
        // HeightMode==EXACTLY 高度为MATCHPARENT 需要使用drawable 的高度来绘制
        // HeightMode==AT_MOST 高度为WRAPCONTENT  需要使用drawable与文字综合高度
        layoutText();
        // layoutCenterPoint also depends on centerX from layoutText, so the order of these three
        // calls matters.
        layoutBgLine();
        layoutCenterPoint();
    }

    /**
     * 执行文字参数布局
     */
    private void layoutText(){
        // With empty text nothing here runs: centerX and endX keep their last values (0 and 216 at
        // first) and textBounds stays as it was, so the point still travels and no text is drawn.
        if (!TextUtils.isEmpty(text)){
            //Clear status
            textClipRect.setEmpty();
            textPaint.getTextBounds(text,0,text.length(),textBounds);
            int endXPadding = 10;
            //计算文字的开始X值和结束X值 计算规则 1 在左右居中 2 使用左右Padding
            centerX = (getMeasuredWidth()-textBounds.width())/2- endXPadding;
            endX = centerX+textBounds.width()+endXPadding; //文字结束的 中心点位置的x值

            //规则 1 左右两边根据文字Bounds 2 顶部和底部按照文字的bounds来计算
            textClipRect.left = centerX;
            textClipRect.top = 0;
            textClipRect.bottom = textBounds.height();

            //初始文字是不能显示的
            textClipRect.right = textClipRect.left;
        }
    }

    /**
     * 执行背景线布局
     */
    private void layoutBgLine(){
        //规则 1 背景线背景是横穿整个布局的
        // 2 背景线的Y值 放到文字高度加间距的下边
        if (bgLineDrawable!=null){
            // The line spans the full measured width. Its top is one text height plus spacingDp,
            // e.g. 40 + 21 = 61 px for 40-px text at 3x density, or 0 with no text; its height is
            // the drawable's intrinsic height.
            int bgWidth = getMeasuredWidth();
            int bgHeight = getMeasuredHeight();

            int visibilityTop = 0 ;
            int visibilityBottom = 0;
            if (TextUtils.isEmpty(text)){ //如果文本为空 意味着只能按照drawable的高度来计算
                visibilityTop = visibilityBottom = 0;
                visibilityBottom = bgLineDrawable.getIntrinsicHeight();
            } else {
                visibilityTop = textBounds.height()+dpToPx(spacingDp);
                visibilityBottom = bgLineDrawable.getIntrinsicHeight()+visibilityTop;
            }

            //横向铺满绘制
            bgLineBounds.set(0,visibilityTop,bgWidth,visibilityBottom);
        }
    }

    /**
     * 设置动画监听器
     * @param animateListener 监听器
     */
    public void setAnimateListenr (AnimateListener animateListener){
        // Must be set before the first draw to hear onAnimateStart, since the animator starts
        // there.
        this.animateListener = animateListener;
    }

    /**
     * 执行中心点布局
     */
    private void layoutCenterPoint(){
        // 中心点圆点规则 1 以起始x为中心 高度等于drawable的高度 按照文字的高度来确定
        if (centerPointDrawable!=null){
            // Centered on centerX at the drawable's intrinsic size and top-aligned with the line:
            // a 30-px drawable at centerX 190 spans 175..205. Only the start position is set here;
            // drawCenterPoint moves it.
            centerPointBounds.setEmpty();
            int drawableWidth = centerPointDrawable.getIntrinsicWidth();
            int drawableHeight = centerPointDrawable.getIntrinsicHeight();

            //只需要计算左右的位置就可以了
            centerPointBounds.left = centerX - drawableWidth/2;
            centerPointBounds.right = centerPointBounds.left + drawableWidth;

            centerPointBounds.top = textBounds.height()+dpToPx(spacingDp);
            centerPointBounds.bottom = textBounds.height()+dpToPx(spacingDp)+drawableHeight;
        }
    }

    /**
     * 测量组件宽度
     */
    private int measureWidth(int widthSpec){
        int mode = MeasureSpec.getMode(widthSpec);
        int size = MeasureSpec.getSize(widthSpec);
        // EXACTLY uses the given size; AT_MOST and UNSPECIFIED cap it by the line drawable's
        // intrinsic width when one is set, and otherwise keep the given size.
        int result = size;
        switch (mode){
        case MeasureSpec.EXACTLY: //此种模式一般是将宽设置为固定数值或者 match_parent
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            if (bgLineDrawable!=null){ //取背景线的宽度与DefaultSize的最小值
                result = Math.min(bgLineDrawable.getIntrinsicWidth(),size);
            }
            break;
        case MeasureSpec.UNSPECIFIED:
            if (bgLineDrawable!=null){ //取背景线的宽度与DefaultSize的最小值
                result = Math.min(bgLineDrawable.getIntrinsicWidth(),size);
            }
            break;
        default:
            result = 0;
            break;
        }
        return result;
    }

    /**
     * 测量组件高度
     */
    private int measureHeight(int heightSpec){
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // EXACTLY takes the size. AT_MOST with a line drawable sums text height, spacing and
        // drawable height, capped by size: 40 + 21 + 12 = 73 px at 3x density. UNSPECIFIED ignores
        // the text and caps the drawable height by size. Without a line drawable both keep size.
        int result = 0;

        switch (mode){
        case MeasureSpec.EXACTLY: //此种模式一般是将宽设置为固定数值或者 match_parent
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            //规则 绘制区域为 背景线Drawable的高度+text的高度(含间距) 与控件高度取最小值
            if (bgLineDrawable!=null){
                int drawableHeight = bgLineDrawable.getIntrinsicHeight();
                int textHeight = 0;
                if (!TextUtils.isEmpty(text)){
                    textPaint.getTextBounds(text,0,text.length(),textBounds);
                    textHeight = textBounds.height();
                }
                //有文本时需要补偿间距
                textHeight +=(textHeight==0)?0:dpToPx(spacingDp);
                //绘制区域的综合高度为drawable的高度和文字的高度之和
                int visibilityHeight = textHeight+drawableHeight;
                result = Math.min(visibilityHeight,size);
            } else {
                result = size;
            }
            break;
        case MeasureSpec.UNSPECIFIED:
            if (bgLineDrawable!=null){ //取背景线的高度与DefaultSize的最小值
                result = Math.min(bgLineDrawable.getIntrinsicHeight(),size);
            } else {
                result = size;
            }
            break;
        }
        return result;
    }

    /** 设置背景线的drawable */
    public void setBgLineDrawable(int bgLineDrawableResid){
        // Ids of 0 or below are ignored. Only a redraw is requested, so bgLineBounds and the
        // measured size keep their values from the last layout until something else requests one.
        if (bgLineDrawableResid>0){
            this.bgLineDrawable = getResources().getDrawable(bgLineDrawableResid);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制文本
        drawText(canvas);

        //绘制背景线
        if (bgLineDrawable!=null){
            bgLineDrawable.setBounds(bgLineBounds);
            bgLineDrawable.draw(canvas); //draw bg line
        }
        
        //绘制中心点
        drawCenterPoint(canvas);

        // Starting here means measure has already set centerX and endX; the flag keeps later
        // redraws, including those the animator drives, from starting it again.
        if (!animationStarted){ //如果未开启动画就开始动画
            startAnimation();
            animationStarted = true;
        }

    }

    /**
     * 绘制中心点
     * @param canvas 画板
     */
    private void drawCenterPoint(Canvas canvas){
        if (centerPointDrawable!=null){
            // Shifts the rect by the gap between its center and animatedX, so its center ends up
            // at animatedX whatever earlier frames did. On the first draw, before the animator
            // starts, animatedX is still 0.
            int offset = animatedX - centerPointBounds.centerX();
            //必须重置中心点的bound位置 以配合动画
            centerPointBounds.offset(offset,0);
            centerPointDrawable.setBounds(centerPointBounds);
            centerPointDrawable.draw(canvas);
        }
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas){
        canvas.save();
        if (!TextUtils.isEmpty(text)){
            //先绘制clipRegion
            textClipRect.right = animatedX;
            canvas.clipRect(textClipRect);

            //规则 文字高度控制在clipRect里面 文字的X值始终对齐左边
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centers the glyph box in the clip rect: top 0, bottom 40, font top -45 and bottom 10
            // give (40 + 0 - 10 + 45) / 2 = 37.
            int baseline = (textClipRect.bottom+textClipRect.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
            canvas.drawText(text, textClipRect.left,baseline , textPaint);
            canvas.restore();
        }
    }

    /**
     * 启动动画效果
     */
    private void startAnimation(){
        // Animates ints from centerX to endX over animationDuration ms on an accelerating curve;
        // listeners are added on each call, and onDraw calls this only once.
        animator.setIntValues(centerX,endX);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedX = (Integer) animation.getAnimatedValue();
                //重绘
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animateListener!=null){
                    animateListener.onAnimateStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animateListener!=null){
                    animateListener.onAnimateEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }


    private int dpToPx(int dp) {
        // Truncates toward zero: 7 dp at density 2.625 gives 18.375 and returns 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Requests a new layout and a redraw; the text's bounds change on the next measure pass.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    /**
     * Start and end callbacks; cancel and repeat are not forwarded.
     */
    public interface  AnimateListener {
        void onAnimateStart();
        void onAnimateEnd();
    }

}

/*
 * A two-option horizontal toggle that inflates a layout with a left and a right TextView, marks
 * one selected with a bottom indicator drawable and slides between them with a Scroller. Taps on a
 * label, or a drag that onInterceptTouchEvent claims past the paging touch slop, call showLeft or
 * showRight. Those update currentIndex, the indicators and the listener, then start a one-second
 * scroll that computeScroll advances on each draw pass. onLayout sets minScrollX and maxScrollX,
 * which the scroll targets and drag checks depend on.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

/**
 * 滑动的ViewGroup
 */
public class SlipView extends ViewGroup implements View.OnTouchListener {

    /** 当前的索引 */
    private int currentIndex = 0;
    /** 左边的文字 */
    private TextView leftView;
    private TextView rightView;
    private Scroller scroller;
    /** 是否允许滑动 */
    private boolean touchEnabled = true;
    /** 点击瞬间的x轴 */
    private float downX;
    /** 移动时的绝对x轴值 */
    private float rawX;
    /** 边界左 */
    private int minScrollX;
    /** 边界右 */
    private int maxScrollX;
    private OnSlipChangeListener listener;
    /**
     * Scaled paging slop from ViewConfiguration; a drag must pass it before this group takes the
     * touch stream from its children.
     */
    private int touchSlop;
    private float lastX;

    public interface OnSlipChangeListener{
        void onPositionChanged(int position);
    }

    public SlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipView(Context context) {
        this(context, null);
    }

    public SlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        initView(context, attrs, defStyle);
    }

    /**
     * 创建视图
     */
    private void initView(final Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.slip_view, this);

        leftView = (TextView) findViewById(R.id.sl_tv_left);
        // Tapping a label switches to it only while touchEnabled is true.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchEnabled) {
                    showLeft();
                }
            }
        });

        rightView = (TextView) findViewById(R.id.sl_tv_right);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (touchEnabled) {
                    showRight();
                }
            }
        });

        leftView.setCompoundDrawables(null, null, null, getDrawableBottom());
        leftView.setCompoundDrawablePadding(10);

        rightView.setCompoundDrawables(null, null, null, getNoneDrawableBottom());
        rightView.setCompoundDrawablePadding(10);

        leftView.setSelected(true);
        rightView.setSelected(false);
    }

    private Drawable getDrawableBottom(){
        Drawable drawable = getResources().getDrawable(R.drawable.primary_mini_circle);
        // setCompoundDrawables uses the bounds already on the drawable, so they are set here from
        // its intrinsic width and minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private Drawable getNoneDrawableBottom(){
        Drawable drawable = getResources().getDrawable(R.drawable.none_mini_circle);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        int childCount = getChildCount();
        //计算出所有的childView的宽和高
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            measuredWidth += child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight() > measuredHeight ? child.getMeasuredHeight() : measuredHeight;
        }

        //记录ViewGroup的中所有子View的总长和总高
        setMeasuredDimension(measuredWidth + measuredWidth / childCount, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i occupies (i + 1) to (i + 2) times its own width, so two 200-px children sit at
        // 200..400 and 400..600 and x 0..200 stays empty. Bounds refresh only when the frame
        // changes.
        if (changed) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(child.getMeasuredWidth() * (i + 1), 0, child.getMeasuredWidth() * (i + 2), child.getMeasuredHeight());
            }

            // minScrollX is the scroll target of the right state and the left limit for drags;
            // maxScrollX is the right limit. Here 200 and 600.
            minScrollX = getChildAt(0).getLeft();
            maxScrollX = getChildAt(getChildCount() - 1).getRight();
        }
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                float offset = Math.abs(rawX - downX);
                lastX = rawX;
                //offset超过一个系统默认的最小滑动距离才能拦截
                if (offset > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int scrollX = getScrollX();
        int width = getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                // Positive offset means the finger moved left. lastX advances only when neither
                // limit is crossed, so the offset accumulates from the interception point. With
                // limits 200 and 600 and width 600, the left state (scrollX 0) hits the first
                // check and calls showLeft, which does nothing there, until the finger has gone
                // 200 px left; then the second check calls showRight. In the right state (scrollX
                // 200), any rightward move calls showLeft. With touchEnabled false both checks
                // fail and the move goes to the superclass.
                int offset = (int) (lastX - rawX);
                //如果滑动超出了边界值就切换到对应的一边
                if (touchEnabled && scrollX + offset < minScrollX) {
                    showLeft();
                    break;
                }
                if (touchEnabled && scrollX + width + offset > maxScrollX) {
                    showRight();
                    break;
                }
                lastX = rawX;
                // 未超出边界时继续交给父类处理
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * 显示右边
     */
    public void showRight() {
        // Does nothing if already right. Otherwise the listener hears the change before the scroll
        // starts, and forceFinished drops any running animation; the scroll always runs from x 0
        // by minScrollX over 1000 ms, whatever the current position.
        if (1 != currentIndex) {
            currentIndex = 1;
            rightView.setCompoundDrawables(null, null, null, getDrawableBottom());
            leftView.setCompoundDrawables(null, null, null, getNoneDrawableBottom());
            leftView.setSelected(false);
            rightView.setSelected(true);
            if (null != listener) {
                listener.onPositionChanged(currentIndex);
            }
            scroller.forceFinished(true);
            scroller.startScroll(0, 0, minScrollX, 0, 1000);
        }
    }

    /** 显示左边 */
    public void showLeft() {
        if (currentIndex != 0) {
            currentIndex = 0;
            leftView.setCompoundDrawables(null, null, null, getDrawableBottom());
            rightView.setCompoundDrawables(null, null, null, getNoneDrawableBottom());
            leftView.setSelected(true);
            rightView.setSelected(false);
            if (null != listener) {
                listener.onPositionChanged(currentIndex);
            }
            scroller.forceFinished(true);
            scroller.startScroll(minScrollX, 0, -minScrollX, 0, 1000);
        }
    }

    /**
     * 设置是否允许滑动
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * 获取指定位置的子视图
     */
    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }

    /**
     * 获取当前显示的视图
     */
    public View getCurrentToggleView() {
        return getChildAt(currentIndex);
    }

    @Override
    public void computeScroll() {
        // Called during drawing; while the Scroller runs it applies the next position and
        // invalidates for another frame, so a scroll started by showLeft or showRight advances
        // only as draw passes happen.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void setOnSlipChangeListener(OnSlipChangeListener listener) {
        this.listener = listener;
    }

}

/*
 * Draws a horizontal step bar with one equal-width slot per label. Each slot holds a diamond
 * marker, a step number and the label, plus a connector to the next slot on all but the last. A
 * setter fills the labels from one of two step enums, records the selected ordinal as
 * currentIndex, applies a color theme and redraws. onMeasure caches the size that onDraw splits
 * into slots, and onDraw stores the slot width that onTouchEvent hit-tests against, so taps match
 * nothing before the first draw. Slots before currentIndex take the done colors, the slot at it
 * the active colors and later ones the pending colors.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按照线段顺序流程的顶部引导条
 */

public class NavigationBarView extends View {

    private static final int COLOR_DARK_GREEN_DONE = Color.parseColor("#206a37");
    private static final int COLOR_WHITE_DONE = Color.parseColor("#FFFFFF");

    private static final int COLOR_GREEN_ACTIVE = Color.parseColor("#22ac38");
    private static final int COLOR_WHITE_ACTIVE = Color.parseColor("#FFFFFF");

    private static final int COLOR_GRAY_PENDING = Color.parseColor("#B9C0C9");
    private static final int COLOR_LIGHT_GRAY_PENDING = Color.parseColor("#e5e7ea");

    /**
     * Theme 1 takes the three _ALT constants for the done fill and the active pair, and the last
     * three for the done number and both pending colors.
     */
    private static final int COLOR_GREEN_ACTIVE_ALT = Color.parseColor("#22ac38");
    private static final int COLOR_WHITE_ACTIVE_ALT = Color.parseColor("#FFFFFF");
    private static final int COLOR_DARK_GREEN_DONE_ALT = Color.parseColor("#206a37");
    private static final int COLOR_MUTED_GREEN = Color.parseColor("#8fab96");
    private static final int COLOR_SLATE_LABEL = Color.parseColor("#657991");
    private static final int COLOR_GRAY_LABEL = Color.parseColor("#bcc3cd");

    /**
     * Per-state colors read by onDraw; they stay 0, a fully transparent color, until a setter
     * calls applyTheme with theme 0 or 1.
     */
    private int doneColor;            // 已完成的颜色
    private int doneNumberColor;      // 已完成的数字颜色
    private int activeColor;          // 进行中的颜色
    private int activeNumberColor;    // 进行中数字颜色
    private int pendingColor;         // 未开始的颜色
    private int pendingNumberColor;   // 未开始的数字颜色

    public NavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarView(Context context) {
        super(context);
        initPaints();
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Each constructor path runs this once; the setters call items.clear() and onDraw uses the
     * paints without null checks. STROKE style makes the number and label text draw as outlines.
     */
    private void initPaints() {
        items = new ArrayList<>();

        fillPaint = new Paint();

        numberPaint = new Paint();
        numberPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
    }

    /**
     * Replaces the items with every constant's label in declaration order and makes the matching ordinal the
     * current step. A null or unmatched argument leaves currentIndex unchanged (0 at first). On
     * the main thread it redraws directly; otherwise it posts the redraw.
     */
    public void setNavigationNormalProcessEnum(NavigationNormalProcessEnum navigationProcessEnum, int theme) {
        NavigationNormalProcessEnum[] processEnums = NavigationNormalProcessEnum.values();
        items.clear();
        if (processEnums != null && processEnums.length > 0) {
            for (int i = 0; i < processEnums.length; i++) {
                NavigationNormalProcessEnum processEnum = processEnums[i];
                items.add(processEnum.getContent());

                if (navigationProcessEnum == processEnum) {
                    currentIndex = i;
                }
            }
        }
        // Colors are set before the redraw so the new list is drawn with them.
        applyTheme(theme);
        // invalidate and requestLayout belong on the UI thread, so other threads go through
        // refresh, which posts them.
        if (Looper.myLooper() == Looper.getMainLooper()){
            invalidate();
            requestLayout();
        } else {
            refresh();
        }
    }

    /**
     * Same flow over NavigationCredAgainEnum; a null or unmatched argument keeps the currentIndex
     * from any earlier call, even one made with the other enum.
     */
    public void setNavigationCredAgainEnum(NavigationCredAgainEnum credAgainEnum, int theme) {
        NavigationCredAgainEnum[] credAgainEnums = NavigationCredAgainEnum.values();
        items.clear();
        if (credAgainEnums != null && credAgainEnums.length > 0) {
            for (int i = 0; i < credAgainEnums.length; i++) {
                NavigationCredAgainEnum processEnum = credAgainEnums[i];
                items.add(processEnum.getContent());

                if (credAgainEnum == processEnum) {
                    currentIndex = i;
                }
            }
        }
        applyTheme(theme);
        if (Looper.myLooper() == Looper.getMainLooper()){
            invalidate();
            requestLayout();
        } else {
            refresh();
        }
    }

    public void setListener (OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            requestLayout();
        }
    };
    /**
     * Removing the pending runnable first collapses several off-thread calls made before the next
     * frame into one queued redraw.
     */
    private void refresh() {
        this.removeCallbacks(refreshRunnable);
        this.post(refreshRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw and onTouchEvent; before the first measure both are 0, which makes
        // itemWidth 0 and onDraw return early.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 应用自定义的主题
     */
    private void applyTheme(int theme) {
        // Only 0 and 1 are recognized; any other value keeps the colors already in the fields.
        if (0 == theme) {
            doneColor = COLOR_DARK_GREEN_DONE;
            doneNumberColor = COLOR_WHITE_DONE;

            activeColor = COLOR_GREEN_ACTIVE;
            activeNumberColor = COLOR_WHITE_ACTIVE;

            pendingColor = COLOR_GRAY_PENDING;
            pendingNumberColor = COLOR_LIGHT_GRAY_PENDING;
        } else if (1 == theme) {
            doneColor = COLOR_DARK_GREEN_DONE_ALT;
            doneNumberColor = COLOR_MUTED_GREEN;

            activeColor = COLOR_GREEN_ACTIVE_ALT;
            activeNumberColor = COLOR_WHITE_ACTIVE_ALT;

            pendingColor = COLOR_SLATE_LABEL;
            pendingNumberColor = COLOR_GRAY_LABEL;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty only before the first setter call, since each setter adds every constant.
        if (null == items || items.size() <= 0) {
            return;
        }

        // 获取每个块所占的宽度
        itemWidth = viewWidth / items.size();
        // itemWidth is integer division: 1080 px over 4 items gives 270 and drops any remainder.
        // It is 0 when the view is narrower than the item count.
        if (itemWidth <= 0) {
            return;
        }

        //每一块的箭头的参考高度
        float radioHeight = (viewHeight/2)-10;
        // radioHeight uses int division before becoming a float: height 100 gives 40. Each diamond
        // has its bottom tip at the vertical middle y, its top tip radioHeight higher and its side
        // tips radioHeight/2 out, so with slot 270 item 0 spans x 115..155 and y 10..50.
        for (int i = 0; i < items.size(); i++) {
            String content = items.get(i);
            // 序号
            int number = i + 1;
            // 每一块的箭头中点x
            float x = (i * itemWidth) + itemWidth/2;
            // 每一块的箭头中点y
            float y = viewHeight / 2;
            // 参考文字高度
            float referenceNumberHeight = viewHeight / 2;

            numberPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));

            float textLen = textPaint.measureText(content);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Label baseline at three quarters of the height, shifted by half of (ascent minus
            // descent) to center the glyphs: height 100 gives 75 plus that term.
            float textHeight = y + (y / 2) + (Math.abs(fm.ascent) - fm.descent) / 2;
            float numberLen = numberPaint.measureText(String.valueOf(i));
            Paint.FontMetrics fm1 = numberPaint.getFontMetrics();
            // Number baseline at a quarter of the height plus the same font term and 5 px, close
            // to the diamond's middle at y - radioHeight/2.
            float numberHeight = (referenceNumberHeight / 2) + (Math.abs(fm1.ascent) - fm1.descent) / 2 + 5;

            // The three branches differ only in colors and in whether a connector is drawn.
            if (i < currentIndex) {
                fillPaint.setColor(doneColor);
                fillPaint.setStyle(Paint.Style.FILL);

                Path path = new Path();
                path.moveTo(x, y);
                path.lineTo(x - radioHeight / 2, y - radioHeight / 2);
                path.lineTo(x, y - radioHeight);
                path.lineTo(x + radioHeight / 2, y - radioHeight / 2);
                path.close();
                canvas.drawPath(path, fillPaint);

                numberPaint.setColor(doneNumberColor);
                canvas.drawText(String.valueOf(number), x - numberLen/2, numberHeight, numberPaint);

                textPaint.setColor(doneColor);
                canvas.drawText(content, x - textLen/2, textHeight, textPaint);

                // Connectors run at the diamond's middle height from 10 px past this diamond's
                // right tip to 10 px before the next one's left tip: slot 270 and radioHeight 40
                // give x 165..375 for item 0. A done slot always precedes the current one, so it
                // always has a next slot.
                linePaint.setColor(doneColor);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(2);
                Path path2 = new Path();
                path2.moveTo(x + radioHeight / 2 + 10, y - radioHeight / 2);
                path2.lineTo(i * itemWidth + (itemWidth / 2) + itemWidth - radioHeight / 2 - 10, y - radioHeight / 2);
                path2.close();
                canvas.drawPath(path2,linePaint);

            } else if (i == currentIndex) {
                fillPaint.setColor(activeColor);
                fillPaint.setStyle(Paint.Style.FILL);

                Path path = new Path();
                path.moveTo(x, y);
                path.lineTo(x - radioHeight / 2, y - radioHeight / 2);
                path.lineTo(x, y - radioHeight);
                path.lineTo(x + radioHeight / 2, y - radioHeight / 2);
                path.close();
                canvas.drawPath(path, fillPaint);

                numberPaint.setColor(activeNumberColor);
                canvas.drawText(String.valueOf(number), x - numberLen/2, numberHeight, numberPaint);

                textPaint.setColor(activeColor);
                canvas.drawText(content, x - textLen/2, textHeight, textPaint);

                // No connector after the last slot; active and pending connectors use the pending
                // color.
                if (number < items.size()) {
                    linePaint.setColor(pendingColor);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(2);
                    Path path2 = new Path();
                    path2.moveTo(x + radioHeight / 2 + 10, y - radioHeight / 2);
                    path2.lineTo(i * itemWidth + (itemWidth / 2) + itemWidth - radioHeight / 2 - 10, y - radioHeight / 2);
                    path2.close();
                    canvas.drawPath(path2,linePaint);
                }

            } else if (i > currentIndex) {
                fillPaint.setColor(pendingColor);
                fillPaint.setStyle(Paint.Style.FILL);
                Path path = new Path();
                path.moveTo(x, y);
                path.lineTo(x - radioHeight / 2, y - radioHeight / 2);
                path.lineTo(x, y - radioHeight);
                path.lineTo(x + radioHeight / 2, y - radioHeight / 2);
                path.close();
                canvas.drawPath(path, fillPaint);

                numberPaint.setColor(pendingNumberColor);
                canvas.drawText(String.valueOf(number), x - numberLen/2, numberHeight, numberPaint);

                textPaint.setColor(pendingColor);
                canvas.drawText(content, x - textLen/2, textHeight, textPaint);

                if (number < items.size()) {
                    linePaint.setColor(pendingColor);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(2);
                    Path path2 = new Path();
                    path2.moveTo(x + radioHeight / 2 + 10, y - radioHeight / 2);
                    path2.lineTo(i * itemWidth + (itemWidth / 2) + itemWidth - radioHeight / 2 - 10, y - radioHeight / 2);
                    path2.close();
                    canvas.drawPath(path2,linePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸点
        float x = event.getX();
        float y = event.getY();
        float height = viewHeight;
        // Only ACTION_UP acts, but returning true for every event, ACTION_DOWN included, keeps the
        // rest of the gesture coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //只允许选可以选的块
                if (currentIndex + 1 < items.size()) {
                    // Only steps after currentIndex are selectable: with slot 270 and currentIndex
                    // 0, a tap at x 600 falls in 540..810 and reports 2. Slot edges count as
                    // misses.
                    for (int i = currentIndex + 1; i < items.size(); i++) {
                        if (x > i * itemWidth && x < i * itemWidth + itemWidth && y > 0 && y < height) {
                            if (listener != null) {
                                listener.onItemSelected(i);
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /** 选择块监听接口 */
    public interface OnItemSelectedListener {
        /**
         * 块被点击
         */
        void onItemSelected(int position);
    }

    /**
     * Labels in display order; the drawn step numbers are position + 1.
     */
    private List<String> items;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint numberPaint;
    private Paint textPaint;

    private int itemWidth;
    private int viewWidth;
    private int viewHeight;

    /**
     * Active step index; starts at 0 and changes only when a setter's argument matches a constant.
     */
    private int currentIndex;
    private OnItemSelectedListener listener;
}

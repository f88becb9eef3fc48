/*
 * Draws the text itself so that each wrapped line is spread across the content width, while the
 * last line of each paragraph is aligned left, center or right instead. onLayout wraps the text
 * once per setText and measures a plain TextView with the same text to get a line height. It then
 * enlarges the bottom padding so the view fits any extra lines its own wrapping produced. onDraw
 * then places every character one by one.
 */
package com.quaroren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quaroren.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本分散对齐控件
 */
public class AlignTextView extends android.widget.TextView {
    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    private List<String> lines = new ArrayList<String>();
    /**
     * Indices into lines drawn without spreading: the last line of each non-empty paragraph.
     */
    private List<Integer> justifiedLines = new ArrayList<Integer>();
    private Align align = Align.ALIGN_LEFT;
    /**
     * Set by setText and cleared after one wrap, so the relayout caused by the setPadding call in
     * onLayout does not wrap again.
     */
    private boolean needsLayout = true;
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;
    private float lineHeight;
    private float extraSpacing = 0.0f;
    private int current_width;
    private int singleLineHeight = 0;
    private int lineCount = 0;
    private int bottomPadding = 0;
    private boolean paddingAdjusting = false;

    public AlignTextView(Context context) {
        super(context);
        setTextIsSelectable(false);
    }

    public AlignTextView(Context context, AttributeSet attr) {
        super(context, attr);
        setTextIsSelectable(false);
        lineSpacingMultiplier = attr.getAttributeFloatValue(
                "http://schemas.android.com/apk/res/android",
                "lineSpacingMultiplier", 1);

        int index = 0;
        int[] attribute = new int[]{android.R.attr.lineSpacingExtra};
        TypedArray a = context.obtainStyledAttributes(attr, attribute);
        lineSpacingExtra = a.getDimensionPixelSize(0, 0);
        bottomPadding = getPaddingBottom();


        TypedArray typedArray = context.obtainStyledAttributes(attr, ResourceIds.StyleableIds.AlignTextView);
        index = typedArray.getInt(ResourceIds.StyleableIds.AlignTextView_align, 0);

        switch (index) {
            case 0:
                align = Align.ALIGN_LEFT;
                break;
            case 1:
                align = Align.ALIGN_CENTER;
                break;
            case 2:
                align = Align.ALIGN_RIGHT;
                break;
            default:
                align = Align.ALIGN_LEFT;
                break;
        }
        typedArray.recycle();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!needsLayout) {
            return;
        }

        current_width = getMeasuredWidth();
        String text = this.getText().toString();

        TextPaint paint = getPaint();
        lines.clear();
        justifiedLines.clear();
        String[] paras = text.split("\\n");
        for (String para : paras) {
            splitLine(paint, para);
        }
        measureLines(text, paint.getTextSize(), getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight());
        // Average row height of the reference TextView: a 3-line measurement 150 px tall gives 50
        // px.
        lineHeight = singleLineHeight * 1.0f / lineCount;
        extraSpacing = lineHeight * (lineSpacingMultiplier - 1) + lineSpacingExtra;
        // 补足自行换行多出的行所需的底部空间
        final int paddingFix = (int) ((extraSpacing + lineHeight) * (lines.size() - lineCount));
        // Example: lineHeight 40, extraSpacing 10, 5 wrapped lines and a reference lineCount of 3
        // give paddingFix (10 + 40) * 2 = 100 px. The flag marks the next setPadding as internal
        // so bottomPadding keeps the caller's value.
        paddingAdjusting = true;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingFix + bottomPadding);
        needsLayout = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = getDrawableState();
        current_width = getMeasuredWidth();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        float ascent = fontMetrics.ascent;
        float descent = fontMetrics.descent;
        // Sum of the gaps between the outer font bounds and the ascent and descent; subtracting it
        // from the text size gives the first baseline.
        float textHeight = bottom - descent + ascent - top;
        float yDisplayZoneNeedHeight = getTextSize();
        float y = yDisplayZoneNeedHeight - textHeight;
        // 未设置 0x1000 重力位时，文字在行高内垂直居中
        if ((getGravity() & 0x1000) == 0) {
            y = y + (lineHeight - y) / 2;
        }

        final int toppad = getPaddingTop();
        final int leftpad = getPaddingLeft();
        final int rightpad = getPaddingRight();

        current_width -= leftpad;
        current_width -= rightpad;
        for (int i = 0; i < lines.size(); i++) {
            float lineTop = i * lineHeight + y;
            String curLine = lines.get(i);
            float x = leftpad;
            float space = current_width - paint.measureText(curLine);//剩余空白宽度
            // Example: content width 300, line width 270 and 10 characters give 30 / 9 ≈ 3.33 px
            // added to each gap.
            float wordSpace = space / (curLine.length() - 1);//字符平均分配到每个间隔当中的宽度
            //段落最后一行不做分散对齐，按 align 对齐
            if (justifiedLines.contains(i)) {
                wordSpace = 0;
                if (align == Align.ALIGN_CENTER) {
                    x += space / 2;
                } else if (align == Align.ALIGN_RIGHT) {
                    x += space;
                }
            }

            for (int j = 0; j < curLine.length(); j++) {
                // Each character's x is the measured width of the characters before it plus j
                // gaps, so glyph widths stay unchanged; the y adds extraSpacing once for each
                // preceding line.
                float charAdvance = (j * wordSpace) + paint.measureText(curLine.substring(0, j));
                String character = curLine.substring(j, j + 1);
                canvas.drawText(character, charAdvance + x,
                        toppad + lineTop + (extraSpacing * i), paint);
            }
        }

    }

    /**
     * Only redraws, because alignment changes drawing offsets and not the wrapped lines.
     */
    public void setAlign(Align _align) {
        align = _align;
        invalidate();
    }

    private void splitLine(Paint paint, String line) {
        // An empty paragraph becomes a one-entry placeholder line and returns before any index is
        // recorded.
        if (line.length() == 0) {
            lines.add("\n");
            return;
        }

        float lineWidth = 0;
        // Estimates how many characters fit from the width of a full-width CJK character; charNum
        // is at least 1.
        float charWidth = paint.measureText("中");
        float charNum = Math.max(1, (int) (current_width / charWidth));
        int beginIndex = 0;
        // The first charNum + 1 characters are copied without measuring. Example: width 300 and a
        // reference width of 30 give charNum 10, so 11 characters are copied.
        StringBuilder s = new StringBuilder(line.substring(0, Math.min((int) (charNum + 1), line.length())));

        for (int j = (int) charNum + 1; j < line.length(); j++) {
            lineWidth = paint.measureText(line.substring(beginIndex, j + 1));

            if (lineWidth > current_width) {
                lines.add(s.toString());
                s = new StringBuilder();

                // If no more than charNum characters remain, they form the final line without
                // being measured. Otherwise the next charNum characters seed the new line, and j
                // skips past them, with the loop's j++ adding the last step.
                if ((line.length() - j) <= (int) charNum) {
                    lines.add(line.substring(j));
                    break;
                }
                s.append(line.substring(j, j + (int) charNum));
                beginIndex = j;
                j += (int) charNum - 1;
            } else {
                s.append(line.charAt(j));
            }
        }
        if (s.length() > 0) {
            lines.add(s.toString());
        }
        //最后一行，不用进行分散对齐
        justifiedLines.add(lines.size() - 1);
    }

    @Override
    public void setText(CharSequence text, android.widget.TextView.BufferType type) {
        // Set before the super call so the next layout wraps the new text.
        needsLayout = true;
        super.setText(text, type);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only caller-set padding updates bottomPadding; the flag is cleared on every call, so it
        // covers exactly one internal call.
        if (!paddingAdjusting) {
            bottomPadding = bottom;
        }
        paddingAdjusting = false;
        super.setPadding(left, top, right, bottom);
    }

    private void measureLines(String text, float textSize, int w) {
        // Lays out a plain TextView at the given width and pixel size to read its line count and
        // total height; onLayout divides the height by the count.
        android.widget.TextView tv = new android.widget.TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        lineCount = tv.getLineCount();
        singleLineHeight = tv.getMeasuredHeight();
    }

}

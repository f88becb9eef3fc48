/*
 * Draws text one character at a time so that each wrapped line is stretched to the full content
 * width, except the last line of each paragraph, which follows the chosen Align. onLayout wraps
 * the text into lines and measures a plain TextView of the same text to get a per-line height. It
 * then grows the bottom padding by the room needed for the extra lines its own wrapping produced.
 * onDraw places characters using that stored state. Layout work reruns only after setText raises
 * needsLayout, and setPadding uses applyingPadding to tell its own padding change apart from a
 * caller's.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that supports left,center, right and justify aligned text.
 *
 */
public class AlignTextView extends TextView {

	private float lineHeight;
	private int contentWidth;
	private float lineSpacingOffset = 0;

	private List<String> lines = new ArrayList<String>();
	/**
	 * Indices into lines of each paragraph's last piece; onDraw draws these at natural width with
	 * the Align offset instead of stretching them.
	 */
	private List<Integer> justifiedLines = new ArrayList<Integer>();

	private Align align = Align.ALIGN_LEFT;

    /**
     * Cleared at the end of onLayout and raised again by setText, so wrapping and padding are
     * recomputed only for new text.
     */
    private boolean needsLayout = true;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private int textHeight = 0;

    private int lineCount = 0;

    /**
     * Base bottom padding from XML or from a caller; onLayout adds its computed extra to this
     * value rather than to its own earlier result.
     */
    private int bottomPadding = 0;

    private boolean applyingPadding = false;

    public AlignTextView(Context context) {
		super(context);
		setTextIsSelectable(false);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

        setTextIsSelectable(false);

        // Read straight from the raw XML attribute, so a multiplier given only through a style or
        // theme is not seen here.
        this.lineSpacingMultiplier = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineSpacingMultiplier", 1.0f);
        int[] attrsArray = new int[] {
                android.R.attr.lineSpacingExtra
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        this.lineSpacingExtra = ta.getDimensionPixelSize(0, 0);

        this.bottomPadding = getPaddingBottom();

		TypedArray arr = context.obtainStyledAttributes(attrs, LayoutResources.StyleableIds.AlignTextView);
		// Values 0, 1 and 2 map to left, center and right; any other value keeps the ALIGN_LEFT
		// default.
		int alignId = arr.getInt(LayoutResources.StyleableIds.AlignTextView_align, 0);

		switch (alignId) {
			case 0:
				align = Align.ALIGN_LEFT;
				break;
			case 1:
				align = Align.ALIGN_CENTER;
				break;
			case 2:
				align = Align.ALIGN_RIGHT;
				break;
		}
		arr.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!this.needsLayout) {
			return;
		}

        this.contentWidth = getMeasuredWidth();

		String text = getText().toString();
		TextPaint textPaint = getPaint();

		lines.clear();
		justifiedLines.clear();

		String[] sourceLines = text.split("\\n");

		for (String line : sourceLines)
			splitLine(textPaint, line);

		measureTextLayout(text, textPaint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());

		// Average line height of the plain layout, e.g. 120 px over 3 lines gives 40.
		this.lineHeight = this.textHeight * 1.0f / this.lineCount;
        // With multiplier 1.5 and extra 4 px, a 40 px line gets 40 * 0.5 + 4 = 24 px added per
        // line step.
        this.lineSpacingOffset = this.lineHeight * (this.lineSpacingMultiplier-1) + this.lineSpacingExtra;

		// Room for the lines this view's wrapping adds beyond the plain TextView's count: 5
		// wrapped lines against 3 measured, at 40 + 24 px per step, gives 128 px.
		int lastPadding = (int) ((this.lineHeight + this.lineSpacingOffset)* (this.lines.size() - this.lineCount));

        // Marks the next setPadding call as internal so bottomPadding keeps the caller's base
        // value.
        this.applyingPadding = true;
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), lastPadding + this.bottomPadding);

        this.needsLayout = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint textPaint = getPaint();

		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();

		contentWidth = getMeasuredWidth();

		Paint.FontMetrics fm = textPaint.getFontMetrics();

        float firstLineY = getTextSize() - ((fm.bottom - fm.descent) + ((fm.ascent - fm.top)));

        float lineTop = firstLineY;
        // When gravity bit 0x1000 is clear, the first line is moved down by half the gap between
        // lineHeight and firstLineY.
        if ((getGravity() & 0x1000) == 0) {
            lineTop += (this.lineHeight - firstLineY) / 2.0f;
        }

		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		contentWidth -= paddingLeft + paddingRight;
		final int lineCount = lines.size();

		for (int i = 0; i < lineCount; i++) {
			float x = paddingLeft;
			float y = lineTop + i * this.lineHeight;

			String line = lines.get(i);
			float lineWidth = textPaint.measureText(line);
			// Extra space per gap between characters: contentWidth 300, lineWidth 280 and 11
			// characters give d = 2, so the last character moves 20 px and ends at the right edge.
			float d = (contentWidth - lineWidth) / (line.length() - 1);

			// Paragraph-final lines get no stretch; right alignment shifts them by the whole
			// leftover width, center by half.
			if (justifiedLines.contains(i)) {
				d = 0;
				if (align == Align.ALIGN_CENTER) {
					x += (contentWidth - lineWidth) / 2;
				} else if (align == Align.ALIGN_RIGHT) {
					x += (contentWidth - lineWidth);
				}
			}

			for (int j = 0; j < line.length(); j++) {
				float px = textPaint.measureText(line.substring(0, j));
                px += d * j;
				canvas.drawText(line.substring(j, j + 1), (px + x), paddingTop + y + this.lineSpacingOffset* i, textPaint);
			}
		}
	}

	/**
	 * Set TextView alignment
	 *
	 * @param align
	 *            Align.ALIGN_LEFT, Align.ALIGN_CENTER, Align.ALIGN_RIGHT
	 */
	public void setAlign(Align align) {
		this.align = align;
		this.invalidate();
	}

	/**
	 * Appends the wrapped pieces of one paragraph to lines and records the index of the last
	 * piece; an empty paragraph becomes a single "\n" entry and returns before any index is
	 * recorded.
	 */
	private void splitLine(Paint textPaint, String line) {
        if(line.length() == 0){
            lines.add("\n");
            return;
        }
        float textWidth = textPaint.measureText("中");
        // Estimates how many characters fit from the width of one CJK ideograph: width 300 with a
        // 20 px glyph gives 15, and the result is at least 1 for a view narrower than one glyph.
        int numCharsAtLine = Math.max(1, (int) (contentWidth/textWidth));

        int startIndex = 0;
        int limitIndex = numCharsAtLine + 1;
        // The first piece is prefilled with numCharsAtLine + 1 characters without measuring; from
        // here on lineBuilder holds line[startIndex, endIndex).
        StringBuilder lineBuilder = new StringBuilder(line.substring(startIndex, Math.min(limitIndex, line.length())));

        int endIndex = limitIndex;
		while (endIndex < line.length()) {

			String lineTest = line.substring(startIndex, endIndex + 1);
			float width = textPaint.measureText(lineTest);

			// On overflow the piece is emitted and the next one is prefilled from endIndex;
			// together with the endIndex++ below, endIndex advances by exactly numCharsAtLine,
			// which keeps the builder range intact.
			if (width > contentWidth) {

				lines.add(lineBuilder.toString());

                lineBuilder = new StringBuilder();
                // A remainder of numCharsAtLine characters or fewer is emitted whole without
                // measuring, and this ends the paragraph.
                if(line.length() - endIndex <= numCharsAtLine){
                    lines.add(line.substring(endIndex));
                    break;
                }

                lineBuilder.append(line.substring(endIndex,  endIndex + numCharsAtLine));
                startIndex = endIndex;
                endIndex = endIndex + numCharsAtLine - 1;

			} else {
				lineBuilder.append(line.charAt(endIndex));
			}
			endIndex++;
		}

		if (lineBuilder.length() > 0)
			lines.add(lineBuilder.toString());

		justifiedLines.add(lines.size() - 1);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
        this.needsLayout = true;
		super.setText(text, type);
	}

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        // Only calls from outside onLayout update the base; the flag is cleared on every call, so
        // it covers exactly one internal call.
        if(!this.applyingPadding) {
            this.bottomPadding = bottom;
        }

        this.applyingPadding = false;

        super.setPadding(left, top, right, bottom);
    }

    /**
     * Measures the text with a plain TextView to get its line count and height.
     *
     * @param src the Text string
     * @param size the text font size in pixels
     * @param deviceWidth the available content width
     */
    private void measureTextLayout(String src, float size, int deviceWidth)
	{
		// A separate plain TextView is measured at exactly the content width with unbounded
		// height; unit 0 in setTextSize is pixels, matching getTextSize.
		TextView textView = new TextView(getContext());
		textView.setText(src);
		textView.setTextSize(0, size);
		textView.measure(MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.lineCount = textView.getLineCount();
		this.textHeight = textView.getMeasuredHeight();
	}

	public enum Align {
		ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
	}

}

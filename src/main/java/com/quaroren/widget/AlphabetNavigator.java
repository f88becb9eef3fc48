/*
 * A vertical index strip in which each character of sections gets a row itemHeight tall. Touching
 * or dragging over a row shows that character in a popup TextView and scrolls a ListView to the
 * position its SectionIndexer adapter returns. An optional top entry replaces the first row with
 * multi-line text drawn through a StaticLayout. onMeasure sizes the rows and picks a text size
 * when none was set. It also builds the top layout and, when they were not set in code, finds the
 * list and popup by resource id. Touch handling relies on the itemHeight, sections and list that
 * these steps provide.
 */
package com.quaroren.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;

import com.quaroren.resources.ResourceIds;

import java.util.ArrayList;

public class AlphabetNavigator extends View {

    private static final String TAG = AlphabetNavigator.class.getSimpleName();

    private android.widget.TextView alphaTextView;
    private ListView listView;


    private int alphaDialogId;
    private int alphaListId;
    private int alphaSpace;

    private char[] alphabet;

    /**
     * Nonzero when a top entry is set; it becomes sections[0].
     */
    private char topChar;
    /**
     * Divisor of the width when the top text size is computed; defaults to 2.
     */
    private int topTextLength = 2;
    private String topText;
    private TextPaint topTextPaint;

    /**
     * The characters actually shown: alphabet alone, or topChar followed by alphabet.
     */
    private char[] sections;

    private char currentSection;
    /**
     * Row height in pixels: text size plus alphaSpace above and below.
     */
    private int itemHeight;

    private TextPaint textPaint;

    private StaticLayout topLayout;
    private float textSize = 0;


    public AlphabetNavigator(Context context) {
        this(context, null);
    }

    public AlphabetNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AlphabetNavigator, defStyle, 0);
        int index = typedArray.getIndexCount();
        // Only attributes present in the XML are visited; setTextSize and setAlphaSpace both
        // recompute itemHeight, so the order they arrive in does not matter.
        for (int i = 0; i < index; i++) {
            int attribute = typedArray.getIndex(i);
            if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_android_textSize) {
                setTextSize(typedArray.getDimensionPixelSize(attribute, -1));
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_android_textColor) {
                setTextColor(typedArray.getColor(attribute, Color.BLACK));
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_alphaspace) {
                setAlphaSpace(typedArray.getDimensionPixelSize(attribute, 0));
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_alphabet) {
                // Every string in the array contributes all its characters in order, e.g. {"AB",
                // "C"} gives A, B, C.
                CharSequence[] stringArray = typedArray.getTextArray(attribute);
                ArrayList<Character> chars = new ArrayList<Character>();
                for (CharSequence sequence : stringArray) {
                    for (int j = 0; j < sequence.length(); j++) {
                        chars.add(sequence.charAt(j));
                    }
                }
                alphabet = new char[chars.size()];
                for (int j = 0; j < chars.size(); j++) {
                    alphabet[j] = chars.get(j);
                }
                updateSections();
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_alphadialog) {
                alphaDialogId = typedArray.getResourceId(attribute, 0);
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_alphalist) {
                alphaListId = typedArray.getResourceId(attribute, 0);
            } else if (attribute == ResourceIds.StyleableIds.AlphabetNavigator_alphatoptextlinelen) {
                setTopTextLenght(typedArray.getInt(attribute, 2));
            }
        }
        typedArray.recycle();
    }

    public void setAlphabet(char[] alphabet) {
        this.alphabet = alphabet;
        updateSections();
    }

    public void setAlphabetTop(char topCh, String text) {
        topChar = topCh;
        topText = text;
        updateSections();
    }

    private void updateSections() {
        // A top entry exists for any nonzero character; without one, sections is the same array
        // object as alphabet.
        if (topChar > 0) {
            if (alphabet != null) {
                sections = new char[alphabet.length + 1];
                System.arraycopy(alphabet, 0, sections, 1, alphabet.length);
            } else {
                sections = new char[1];
            }
            sections[0] = topChar;
        } else {
            sections = alphabet;
        }

        // The selection resets to the first entry whenever the sections change.
        if (sections.length >= 1) {
            currentSection = sections[0];
            invalidate();
        }
    }

    public void setAlphaTextView(android.widget.TextView tv) {
        alphaTextView = tv;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Integer division maps Y to a row: with itemHeight 40, y = 130 gives row 3. itemHeight
        // must already be positive, and rows outside the range are clamped to the first or last
        // entry.
        int section = (int) event.getY() / itemHeight;

        if (section >= sections.length) {
            section = sections.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (alphaTextView != null) {
                    // The top entry has no single character to preview, so the popup is hidden for
                    // it.
                    if (topChar > 0 && section == 0) {
                        alphaTextView.setVisibility(INVISIBLE);
                    } else {
                        alphaTextView.setVisibility(VISIBLE);
                        alphaTextView.setText(sections[section] + "");
                    }
                }

                char selectedSection = sections[section];
                SectionIndexer indexter = getSectionIndexter();
                // The character itself, widened to its code, is passed as the section, so the
                // adapter's indexer must accept character codes; a result of -1 leaves the list,
                // pressed state and current section unchanged.
                int itemPosition = indexter.getPositionForSection(selectedSection);
                if (itemPosition == -1) {
                    break;
                }
                listView.setSelection(itemPosition);
                setPressed(true);
                setCurrentSection(selectedSection);
                break;

            default:
                // Release, cancel and any other action hide the popup and clear the pressed state.
                if (alphaTextView != null) {
                    alphaTextView.setVisibility(View.INVISIBLE);
                }
                setPressed(false);
                break;
        }
        return true;
    }

    private void setCurrentSection(char selectedSection) {
        currentSection = selectedSection;
    }

    public char getSelectedSection() {
        return currentSection;
    }

    private SectionIndexer getSectionIndexter() {
        // Class.cast throws ClassCastException when the adapter does not implement SectionIndexer.
        return SectionIndexer.class.cast(listView.getAdapter());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sections != null) {
            float x = (this.getMeasuredWidth() - 8) / 2;

            TextPaint tp = getTextPaint();

            for (int i = 0; i < sections.length; i++) {
                // Row 0 uses the top layout only once onMeasure has built it; otherwise it is
                // drawn as a plain character.
                if (i == 0 && topLayout != null) {
                    canvas.save();
                    canvas.translate(x, 0);
                    topLayout.draw(canvas);
                    canvas.restore();
                } else {
                    // Baselines sit at itemHeight * (i + 1) plus the top paint's text size: with
                    // itemHeight 40 and a top size of 20, row 1 lands at 100.
                    canvas.drawText(String.valueOf(sections[i]), x, itemHeight + itemHeight * i + getTopTextPaint().getTextSize(), tp);
                }

            }
        }
        super.onDraw(canvas);
    }

    public void setTextColor(int color) {
        getTextPaint().setColor(color);
        getTopTextPaint().setColor(color);
    }

    public void setTextSize(int size) {
        textSize = size;
        updateTextSize();
    }

    private void updateTextSize() {
        getTextPaint().setTextSize(textSize);
        // Example: text size 24 and alphaSpace 6 give itemHeight 36.
        itemHeight = Float.valueOf(getTextPaint().getTextSize() + 2 * alphaSpace).intValue();
    }

    private TextPaint getTextPaint() {
        // Created on first use, so setters called from the constructor already find a paint.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.MONOSPACE);
        }
        return textPaint;
    }

    private TextPaint getTopTextPaint() {
        if (topTextPaint == null) {
            topTextPaint = new TextPaint();
            topTextPaint.setTextAlign(Paint.Align.CENTER);
            topTextPaint.setAntiAlias(true);
            topTextPaint.setTypeface(Typeface.MONOSPACE);
        }
        return topTextPaint;
    }

    public void setTopTextLenght(int len) {
        // Takes effect at the next measure, where the top text size is computed from it.
        topTextLength = len;
    }

    private void setAlphaSpace(int space) {
        alphaSpace = space;
        updateTextSize();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are square by default, so the natural width is one row height; desiredHeight
        // briefly holds the section count.
        int desiredWidth = itemHeight;
        int desiredHeight = (sections == null ? 0 : sections.length);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int topMargin = 0;
        int bottomMargin = 0;
        int leftMargin = 0;
        int rightMargin = 0;

        ViewGroup.LayoutParams params = getLayoutParams();
        // Only the vertical margins are used, to share the remaining height among the rows.
        if (params != null) {
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams param = RelativeLayout.LayoutParams.class.cast(params);
                topMargin = param.topMargin;
                bottomMargin = param.bottomMargin;
                leftMargin = param.leftMargin;
                rightMargin = param.rightMargin;
            } else if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams param = LinearLayout.LayoutParams.class.cast(params);
                topMargin = param.topMargin;
                bottomMargin = param.bottomMargin;
                leftMargin = param.leftMargin;
                rightMargin = param.rightMargin;
            } else if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams param = FrameLayout.LayoutParams.class.cast(params);
                topMargin = param.topMargin;
                bottomMargin = param.bottomMargin;
                leftMargin = param.leftMargin;
                rightMargin = param.rightMargin;
            } else if (params instanceof android.widget.GridLayout.LayoutParams) {
                android.widget.GridLayout.LayoutParams param = android.widget.GridLayout.LayoutParams.class.cast(params);
                topMargin = param.topMargin;
                bottomMargin = param.bottomMargin;
                leftMargin = param.leftMargin;
                rightMargin = param.rightMargin;
            }
        }

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
            if (textSize == 0) {
                float digestAlphaSpace = alphaSpace * 2;
                float widthLimitedTextSize = widthSize - digestAlphaSpace;
                float heightLimitedTextSize = 12f;
                if (desiredHeight > 0) {
                    heightLimitedTextSize = (heightSize - topMargin - bottomMargin) / desiredHeight - digestAlphaSpace;
                }
                float finalTextSize = Math.min(widthLimitedTextSize, heightLimitedTextSize);
                getTextPaint().setTextSize(finalTextSize);
                this.itemHeight = Float.valueOf(finalTextSize + digestAlphaSpace).intValue();
            }
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST with no text size, rows take the full available width as their height
            // too; with a size set, the width is the row height capped by the limit.
            if (textSize == 0) {
                desiredWidth = widthSize;
                this.itemHeight = desiredWidth;
                getTextPaint().setTextSize(desiredWidth - 2 * alphaSpace);
            } else {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
        } else {
            //desiredWidth not change.
        }

        // The natural height is one row per section; an exact height overrides it and AT_MOST caps
        // it.
        desiredHeight = Float.valueOf(itemHeight * (sections == null ? 0 : sections.length)).intValue();
        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);

        // Views named in XML are found here, once the view is in a hierarchy, and only when not
        // already set in code.
        if (listView == null && alphaListId > 0) {
            setListView(ListView.class.cast(findViewUpwards(alphaListId)));
        }
        if (alphaTextView == null && alphaDialogId > 0) {
            setAlphaTextView(android.widget.TextView.class.cast(findViewUpwards(alphaDialogId)));
        }

        if (topChar > 0) {
            // The width is shared among topTextLength characters: width 60, length 2 and
            // alphaSpace 4 give a size of 26. The layout is rebuilt on every measure, so topText
            // must be non-null whenever topChar is set.
            getTopTextPaint().setTextSize(desiredWidth / topTextLength - alphaSpace);
            topLayout = new StaticLayout(topText, getTopTextPaint(), desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        }
    }

    /**
     * Searches this view, then each ancestor's subtree in turn, so the nearest ancestor containing
     * the id wins; it stops at a non-View or missing parent and returns null if nothing matched.
     */
    private View findViewUpwards(int id) {
        View destinyView = null;
        View baseView = AlphabetNavigator.this;
        while (destinyView == null) {
            destinyView = baseView.findViewById(id);
            if (destinyView != null) {
                break;
            }
            ViewParent parent = baseView.getParent();
            if (parent == null) {
                break;
            } else if (parent instanceof View) {
                baseView = View.class.cast(parent);
            } else {
                break;
            }
        }
        return destinyView;
    }
}

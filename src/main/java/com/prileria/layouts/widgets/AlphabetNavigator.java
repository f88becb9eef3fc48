/*
 * A vertical strip of characters, one per row, that moves a ListView to the section the user
 * touches. The characters come from the alphabet attribute or setAlphabet and may be prefixed by a
 * top character whose text is drawn as a wrapped StaticLayout block. updateSections merges them
 * into alphabetWithTop, which drawing, measuring and touch handling all index. onMeasure derives
 * the row height itemHeight, and the text size when none was given, from the measure specs, and
 * finds the ListView and popup TextView by id in the surrounding views. onTouchEvent maps the
 * touch y to a row, shows that character in the TextView, and asks the list's adapter, used as a
 * SectionIndexer, for the position to select.
 */
package com.prileria.layouts.widgets;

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
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prileria.layouts.AppResources;

import java.util.ArrayList;

public class AlphabetNavigator extends View {
    private static final String TAG = AlphabetNavigator.class.getSimpleName();

    /**
     * Space above and below each character; every row is the text size plus twice this.
     */
    private int alphaspace;
    /**
     * Row height in pixels; onTouchEvent divides by it, so it must be non-zero before a touch
     * arrives.
     */
    private int itemHeight;
    private ListView listView;
    private TextView current;
    private char[] alphabet;
    /**
     * alphabet with topChar prepended when set, otherwise the same array as alphabet.
     */
    private char[] alphabetWithTop;
    private TextPaint paint;
    private char selectedSection;
    /**
     * 0 means no size was given, so onMeasure derives the text size from the measure specs.
     */
    private float textSize = 0;
    /**
     * Resolved in onMeasure by searching this view's subtree and then its ancestors' subtrees.
     */
    private int alphaListId;
    private int alphaDialogId;


    /**
     * 0 means no top entry; any other char becomes row 0, which is drawn as topText once it is
     * laid out.
     */
    private char topChar;
    private String topText;
    private StaticLayout topLayout;
    private TextPaint topPaint;
    /**
     * Divisor in the top text size, width / topTextLength - alphaspace; it must not be 0.
     */
    private int topTextLength = 2;

    public AlphabetNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.AlphabetNavigator, defStyle, 0);
        // Only attributes that are present are visited; textSize and alphaspace both recompute
        // itemHeight, so their order does not matter.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == AppResources.Styleable.AlphabetNavigator_android_textSize) {
                setTextSize(ta.getDimensionPixelSize(attr, -1));
            } else if (attr == AppResources.Styleable.AlphabetNavigator_android_textColor) {
                setTextColor(ta.getColor(attr, Color.BLACK));
            } else if (attr == AppResources.Styleable.AlphabetNavigator_alphaspace) {
                setAlphaSpace(ta.getDimensionPixelSize(attr, 0));
            } else if (attr == AppResources.Styleable.AlphabetNavigator_alphabet) {
                // Every character of every string joins the alphabet in order, so "ABC" and "DE"
                // give A, B, C, D, E.
                final CharSequence[] sequences = ta.getTextArray(attr);
                ArrayList<Character> list = new ArrayList<>();
                for (CharSequence cs : sequences) {
                    for (int ii = 0; ii < cs.length(); ii++) {
                        final char c = cs.charAt(ii);
                        list.add(Character.valueOf(c));
                    }
                }
                this.alphabet = new char[list.size()];
                for (int ii = 0; ii < list.size(); ii++) {
                    this.alphabet[ii] = list.get(ii);
                }
                updateSections();
            } else if (attr == AppResources.Styleable.AlphabetNavigator_alphadialog) {
                alphaDialogId = ta.getResourceId(attr, 0);
            } else if (attr == AppResources.Styleable.AlphabetNavigator_alphalist) {
                alphaListId = ta.getResourceId(attr,0);
            }else if (attr == AppResources.Styleable.AlphabetNavigator_alphatoptextlinelen) {
                setTopTextLenght(ta.getInt(attr, 2));
            }
        }
        ta.recycle();
    }

    public AlphabetNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetNavigator(Context context) {
        this(context, null);
    }

    public void setAlphabet(char[] alphabet) {
        this.alphabet = alphabet;
        updateSections();
    }

    /**
     * Passing 0 as topChr removes the top entry.
     */
    public void setAlphabetTop(char topChr, String topText) {
        this.topChar = topChr;
        this.topText = topText;

        updateSections();
    }

    private void updateSections() {
        if (topChar > 0) {
            if (this.alphabet != null) {
                // Prepends the top char, so alphabet ABC with '#' gives #ABC; without an alphabet
                // only the top char remains.
                this.alphabetWithTop = new char[this.alphabet.length + 1];
                System.arraycopy(this.alphabet, 0, this.alphabetWithTop, 1, this.alphabet.length);
            } else {
                this.alphabetWithTop = new char[1];
            }
            this.alphabetWithTop[0] = topChar;
        } else {
            // No copy is made: later changes to the caller's array show up here.
            this.alphabetWithTop = this.alphabet;
        }
        if (this.alphabetWithTop.length < 1) {
            return;
        }
        // The first entry becomes the selected section; an empty array returns before this and
        // skips the redraw.
        setCurrentSection(this.alphabetWithTop[0]);
        invalidate();
    }

    public void setAlphaTextView(TextView current) {
        this.current = current;
    }

    public void setListView(ListView view) {
        this.listView = view;
    }

    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The row comes from the touch y and is clamped to the valid range: itemHeight 40 and y
        // 130 give row 3, and a y past the end gives the last row.
        int sect = (int) event.getY() / itemHeight;
        if (sect >= alphabetWithTop.length) {
            sect = alphabetWithTop.length - 1;
        } else if (sect < 0) {
            sect = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (current != null) {
                // Touching the top entry hides the popup instead of showing its character.
                if (topChar > 0 && sect == 0) {
                    current.setVisibility(View.INVISIBLE);
                } else {
                    current.setVisibility(View.VISIBLE);
                    current.setText("" + alphabetWithTop[sect]);
                }
            }
            final char sectionChar = alphabetWithTop[sect];
            // The char's code is passed as the section index, for example 'B' as 66, so the
            // adapter must accept character codes; -1 leaves the selection and pressed state as
            // they were.
            final int position = getSectionIndexter().getPositionForSection(sectionChar);
            if (position != -1) {
                listView.setSelection(position);
                setPressed(true);
                setCurrentSection(sectionChar);

            }
        } else {
            // Any other action, such as up or cancel, hides the popup and clears the pressed
            // state.
            if (current != null) {
                current.setVisibility(View.INVISIBLE);
            }
            setPressed(false);
        }
        // Returning true for every event keeps the move and up events coming after the down.
        return true;
    }

    private void setCurrentSection(char sectionChar) {
        this.selectedSection = sectionChar;
    }

    public char getSelectedSection() {
        return selectedSection;
    }


    private SectionIndexer getSectionIndexter() {
        // Class.cast throws ClassCastException if the list's adapter is not a SectionIndexer.
        return SectionIndexer.class.cast(listView.getAdapter());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (this.alphabetWithTop != null) {
            // The integer division runs before the float conversion, so width 49 gives 20; with
            // CENTER-aligned paint this is each character's horizontal center.
            final float widthCenter = (getMeasuredWidth() - 8) / 2;
            final TextPaint textPaint = getTextPaint();
            for (int i = 0; i < this.alphabetWithTop.length; i++) {
                // Row 0 is drawn as the top block only after onMeasure has built topLayout; before
                // that the top char is drawn as a plain letter.
                if (i == 0 && topLayout != null) {
                    canvas.save();
                    canvas.translate(widthCenter, 0);
                    topLayout.draw(canvas);
                    canvas.restore();
                } else {

                    // Row i is drawn at (i + 1) * itemHeight, plus the top text size when a top
                    // block is drawn, so letters sit below the top block.
                    canvas.drawText(String.valueOf(this.alphabetWithTop[i]), widthCenter, itemHeight + itemHeight * i + (topLayout != null ? getTopTextPaint().getTextSize() : 0), textPaint);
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
        // A non-zero size turns off automatic text sizing in onMeasure.
        this.textSize = size;
        updateTextSize();
    }

    private void updateTextSize() {
        getTextPaint().setTextSize(this.textSize);
        // For example, text size 30 and alphaspace 5 give itemHeight 40.
        itemHeight = Float.valueOf(getTextPaint().getTextSize() + alphaspace * 2).intValue();
    }

    private TextPaint getTextPaint() {


        // Created on first use, so the setters called from the constructor can configure it before
        // any other setup.
        if (paint == null) {
            paint = new TextPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.MONOSPACE);
        }
        return paint;
    }

    private TextPaint getTopTextPaint() {


        if (topPaint == null) {
            topPaint = new TextPaint();
            topPaint.setTextAlign(Paint.Align.CENTER);
            topPaint.setAntiAlias(true);
            topPaint.setTypeface(Typeface.MONOSPACE);
        }
        return topPaint;
    }

    public void setTopTextLenght(int topLen) {
        this.topTextLength = topLen;
    }

    private void setAlphaSpace(int alphaspace) {
        this.alphaspace = alphaspace;
        updateTextSize();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int defaultTextSize = 12;
        int measureWidth;
        int measureHeight;
        // Captured before any branch changes itemHeight; used as the width when the text size is
        // fixed or the width is unspecified.
        int originWidthSize = itemHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int topMargin = 0;
        int leftMargin = 0;
        int marginBottom = 0;
        int marginRight = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Margins are read from the common layout params types; top and bottom are subtracted from
        // the height when the text size is derived.
        if (lp != null) {

            if (RelativeLayout.LayoutParams.class.isInstance(lp)) {
                RelativeLayout.LayoutParams rlp = RelativeLayout.LayoutParams.class.cast(lp);
                topMargin = rlp.topMargin;
                marginBottom = rlp.bottomMargin;
                leftMargin = rlp.leftMargin;
                marginRight = rlp.rightMargin;
            } else if (LinearLayout.LayoutParams.class.isInstance(lp)) {
                LinearLayout.LayoutParams rlp = LinearLayout.LayoutParams.class.cast(lp);
                topMargin = rlp.topMargin;
                marginBottom = rlp.bottomMargin;
                leftMargin = rlp.leftMargin;
                marginRight = rlp.rightMargin;
            } else if (FrameLayout.LayoutParams.class.isInstance(lp)) {
                FrameLayout.LayoutParams rlp = FrameLayout.LayoutParams.class.cast(lp);
                topMargin = rlp.topMargin;
                marginBottom = rlp.bottomMargin;
                leftMargin = rlp.leftMargin;
                marginRight = rlp.rightMargin;
            } else if (GridLayout.LayoutParams.class.isInstance(lp)) {
                GridLayout.LayoutParams rlp = GridLayout.LayoutParams.class.cast(lp);
                topMargin = rlp.topMargin;
                marginBottom = rlp.bottomMargin;
                leftMargin = rlp.leftMargin;
                marginRight = rlp.rightMargin;
            }
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
            if (this.textSize == 0) {
                // The text size is the smaller of the width and the per-row height, each minus 2 *
                // alphaspace: width 60, alphaspace 4 and height 900 with no margins and 27 entries
                // give min(52, 33 - 8) = 25, then itemHeight 33.
                final int computedTextSize = Math.min(widthSize - alphaspace * 2, alphabetWithTop != null && alphabetWithTop.length > 0 ? (heightSize - topMargin - marginBottom) / alphabetWithTop.length - (alphaspace * 2) : defaultTextSize)  ;
                getTextPaint().setTextSize(computedTextSize);
                itemHeight = computedTextSize + alphaspace * 2;
            }
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (this.textSize == 0) {
                // With a width limit and no set size, rows become as tall as the width, so width
                // 40 and alphaspace 4 give text size 32.
                itemHeight = widthSize;
                getTextPaint().setTextSize(itemHeight - alphaspace * 2);
                measureWidth = widthSize;
            } else {
                measureWidth = Math.min(originWidthSize, widthSize);
            }
        } else {
            measureWidth = originWidthSize;
        }

        // The natural height is one row per entry, for example 33 * 27 = 891; the top block's
        // extra height is not included.
        measureHeight = Float.valueOf(itemHeight * (alphabetWithTop != null ? alphabetWithTop.length : 0)).intValue();
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(measureHeight, heightSize);
        }

        setMeasuredDimension(measureWidth, measureHeight);

        // Resolved once, on the first measure that finds the view; Class.cast throws if the id
        // names a view of another type, and passes a null result through.
        if (this.listView == null && alphaListId >0) {
            final View parent = findAncestorViewById(alphaListId);
            final ListView list = ListView.class.cast(parent);
            setListView(list);
        }
        if ( this.current == null && alphaDialogId > 0) {
            final View parent = findAncestorViewById(alphaDialogId);
            final TextView text = TextView.class.cast(parent);
            setAlphaTextView(text);
        }
        if (topChar > 0) {
            // Width 40, topTextLength 2 and alphaspace 4 give a top text size of 16; the layout
            // wraps topText at the full width with 1.3 line spacing and is rebuilt on every
            // measure.
            getTopTextPaint().setTextSize(measureWidth / topTextLength - alphaspace);
            topLayout = new StaticLayout(this.topText, getTopTextPaint(), measureWidth, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, true);
        }


    }


    /**
     * Searches this view's subtree, then each parent's in turn, so siblings and their descendants
     * are found too; it stops at a parent that is not a View and returns null if nothing matches.
     */
    private View findAncestorViewById(int id) {
        View v = this;
        View find = null;
        while (find == null) {
            find = v.findViewById(id);
            if (find == null) {
                ViewParent parent = v.getParent();
                if (parent == null || !(parent instanceof View)) {
                    break;
                }
                v = View.class.cast(parent);
            }
        }
        return find;
    }
}

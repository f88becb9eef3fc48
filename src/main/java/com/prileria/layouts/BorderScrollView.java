/*
 * Extends ScrollView to paint borders that stay fixed to the visible frame while the content
 * scrolls. It draws thin lines on any of four sides with one stroke paint, and per-side strips
 * filled with a state-dependent colour, a drawable, or both. Setters store their values and ask
 * for a redraw, and the line settings go through updatePaint, which builds or drops the stroke
 * paint. XML attributes are read once in the constructor and routed through the same setters.
 * onMeasure copies the view padding, or zero, into fields that onDraw uses to inset everything.
 */
package com.prileria.layouts;

import com.quaroren.widget.BorderDrawer;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView {

  /**
   * Stroke paint for the side lines; while it is null no lines are drawn, whatever the side flags
   * say.
   */
  private Paint borderPaint;
  /**
   * Fill paint shared by every coloured strip, created lazily by getColorPaint.
   */
  private Paint colorPaint;

  private int borderColor;
  private int borderWidth;

  private Drawable leftDrawable;

  private Drawable rightDrawable;

  private Drawable topDrawable;

  private Drawable bottomDrawable;

  private ColorStateList leftColor;

  private ColorStateList rightColor;

  private ColorStateList topColor;

  private ColorStateList bottomColor;

  /**
   * Strip thickness in pixels for each side; zero gives an empty rectangle, except that the bottom
   * drawable can fall back to its intrinsic height.
   */
  private int leftSize;

  private int rightSize;

  private int topSize;

  private int bottomSize;

  /**
   * When true, onMeasure uses the view padding as insets; when false, the borders sit on the view
   * edges.
   */
  private boolean insidePadding;

  private boolean leftBorder;

  private boolean rightBorder;

  private boolean topBorder;

  private boolean bottomBorder;

  /**
   * Extra insets that shorten each line at its ends; they move only the lines, never the strips.
   */
  private int topPaddingLeft;
  private int topPaddingRight;

  private int bottomPaddingLeft;
  private int bottomPaddingRight;

  private int leftPaddingTop;
  private int leftPaddingBottom;

  private int rightPaddingTop;
  private int rightPaddingBottom;

  /**
   * Insets copied by onMeasure; they stay zero until the first measure pass.
   */
  private int paddingTop;
  private int paddingBottom;
  private int paddingLeft;
  private int paddingRight;

  /**
   * Delegates with a null attribute set.
   */
  public BorderScrollView(Context context) {
    this(context, null);
  }

  public BorderScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(context, attrs, 0);
  }

  private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
    TypedArray attributes =
        context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyle, 0);
    // Only attributes that are present are visited, so an absent one leaves its field at the Java
    // default (0, null or false).
    int N = attributes.getIndexCount();
    // Defaults to true when the attribute is missing, and is applied only after the loop.
    boolean insidePadding = true;
    Drawable left, top, right, bottom;
    left = top = right = bottom = null;
    for (int i = 0; i < N; i++) {
      int attr = attributes.getIndex(i);
      if (attr == R.styleable.BorderableViews_borders) {
        // Each setter reruns updatePaint with the current state, so the order in which the sides,
        // width and colour arrive does not matter. The paint appears once flags, a positive width
        // and a nonzero colour are all set.
        setBorders(attributes.getInt(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderWidth) {
        setBorderWidth(attributes.getDimensionPixelSize(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderColor) {
        setBorderColor(attributes.getColor(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderBottom) {
        bottom = attributes.getDrawable(attr);
      } else if (attr == R.styleable.BorderableViews_borderBottomColor) {
        // Colour lists go straight into fields without invalidate, since the view has not drawn
        // yet during construction.
        bottomColor = attributes.getColorStateList(attr);
      } else if (attr == R.styleable.BorderableViews_borderBottomSize) {
        setBorderBottomSize(attributes.getDimensionPixelSize(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderTop) {
        top = attributes.getDrawable(attr);
      } else if (attr == R.styleable.BorderableViews_borderTopColor) {
        topColor = attributes.getColorStateList(attr);
      } else if (attr == R.styleable.BorderableViews_borderTopSize) {
        setBorderTopSize(attributes.getDimensionPixelSize(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderLeft) {
        left = attributes.getDrawable(attr);
      } else if (attr == R.styleable.BorderableViews_borderLeftColor) {
        leftColor = attributes.getColorStateList(attr);
      } else if (attr == R.styleable.BorderableViews_borderLeftSize) {
        setBorderLeftSize(attributes.getDimensionPixelSize(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderRight) {
        right = attributes.getDrawable(attr);
      } else if (attr == R.styleable.BorderableViews_borderRightColor) {
        rightColor = attributes.getColorStateList(attr);
      } else if (attr == R.styleable.BorderableViews_borderRightSize) {
        setBorderRightSize(attributes.getDimensionPixelSize(attr, 0));
      } else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
        insidePadding = attributes.getBoolean(attr, insidePadding);
      } else if(attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
        setBorderTopPaddingLeft(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderTopPaddingRight) {
        setBorderTopPaddingRight(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
        setBorderBottomPaddingLeft(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
        setBorderBottomPaddingRight(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
        setBorderLeftPaddingTop(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
        setBorderLeftPaddingBottom(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
        setBorderRightPaddingBottom(attributes.getDimensionPixelSize(attr, 0));
      } else if(attr == R.styleable.BorderableViews_borderRightPaddingTop) {
        setBorderRightPaddingTop(attributes.getDimensionPixelSize(attr, 0));
      }
    }

    // Drawables are held in locals and applied only after the array is recycled; a null result
    // leaves the field untouched.
    attributes.recycle();

    if (top != null) {
      setBorderTopDrawable(top);
    }
    if (bottom != null) {
      setBorderBottomDrawable(bottom);
    }
    if (left != null) {
      setBorderLeftDrawable(left);
    }
    if (right != null) {
      setBorderRightDrawable(right);
    }

    // Runs last, so updatePaint sees every parsed value once more.
    setBorderInsidePadding(insidePadding);
  }

  /**
   * Only invalidates, because onDraw lays out the strips from the current measurements on each
   * draw.
   */
  public void setBorderLeftSize(int left) {
    leftSize = left;
    invalidate();
  }

  public void setBorderRightSize(int right) {
    rightSize = right;
    invalidate();
  }

  public void setBorderTopSize(int top) {
    topSize = top;
    invalidate();
  }

  public void setBorderBottomSize(int bottom) {
    bottomSize = bottom;
    invalidate();
  }

  /**
   * Replaces the drawable painted over the left strip; null removes it.
   */
  public void setBorderLeftDrawable(Drawable left) {
    leftDrawable = left;
    invalidate();
  }

  public void setBorderRightDrawable(Drawable right) {
    rightDrawable = right;
    invalidate();
  }

  public void setBorderTopDrawable(Drawable top) {
    topDrawable = top;
    invalidate();
  }

  public void setBorderBottomDrawable(Drawable bottom) {
    bottomDrawable = bottom;
    invalidate();
  }

  /**
   * The new value reaches the inset fields only at the next onMeasure; this call itself only
   * refreshes the paint.
   */
  public void setBorderInsidePadding(boolean insidePadding) {
    this.insidePadding = insidePadding;
    updatePaint();
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    updatePaint();
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
    updatePaint();
  }

  // Bit flags: 1 = left, 2 = right, 4 = top, 8 = bottom.
  public void setBorders(int sides) {
    // Every call rewrites all four flags; for example, sides = 5 (1 | 4) turns on left and top and
    // turns off right and bottom.
    this.leftBorder = (sides & 1) != 0;
    this.rightBorder = (sides & 2) != 0;
    this.topBorder = (sides & 4) != 0;
    this.bottomBorder = (sides & 8) != 0;
    updatePaint();
  }

  private void updatePaint() {
    // With no side selected nothing changes, and an existing paint is kept.
    if (!(bottomBorder || rightBorder || topBorder || leftBorder)) return;
    // A colour of 0 (fully transparent) or a width of 0 or less disables the lines. The paint is
    // discarded, but drawing stays on for the strips and the scroll edge glow.
    if (borderColor == 0 || borderWidth <= 0) {
      // Acts only when a paint exists, so disabling again does nothing.
      if (borderPaint != null) {
        borderPaint = null;
        invalidate();
        setWillNotDraw(false);
      }
    } else {
      // Reuses an existing paint, so only its colour and stroke width change.
      if (borderPaint == null) {
        borderPaint = new Paint();
      }
      borderPaint.setColor(borderColor);
      borderPaint.setStrokeWidth(borderWidth);
      setWillNotDraw(false);
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The framework runs onDraw before drawing the children, so child views paint over these
    // borders.
    super.onDraw(canvas);
    canvas.save();
    // Shifting by the scroll offset cancels the scroll, so the coordinates below are relative to
    // the visible frame and the borders stay put while the content moves.
    canvas.translate(getScrollX(), getScrollY());

    if (borderPaint != null) {
      if (bottomBorder) {
        // Strokes are centred on the line, so with zero bottom padding the line lies on the bottom
        // edge and a 4 px stroke shows only 2 px.
        canvas.drawLine(paddingLeft + bottomPaddingLeft, getMeasuredHeight() - paddingBottom, getMeasuredWidth() - paddingRight - bottomPaddingRight, getMeasuredHeight() - paddingBottom, borderPaint);
      }
      if (topBorder) {
        // Example: width 300, no padding, topPaddingLeft 16 and topPaddingRight 8 give a line from
        // x 16 to x 292.
        canvas.drawLine(paddingLeft + topPaddingLeft, paddingTop, getMeasuredWidth() - paddingRight - topPaddingRight, paddingTop, borderPaint);
      }
      if (leftBorder) {
        canvas.drawLine(paddingLeft, paddingTop + leftPaddingTop, paddingLeft, getMeasuredHeight() - paddingBottom - leftPaddingBottom, borderPaint);
      }
      if (rightBorder) {
        canvas.drawLine(getMeasuredWidth() - paddingRight, paddingTop + rightPaddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom - rightPaddingBottom, borderPaint);
      }
    }

    {
      // The left strip spans the full padded height; with height 200, all padding 10 and leftSize
      // 4 the rect is (10, 10, 14, 190).
      int l, t, r, b;
      l = paddingLeft;
      t = paddingTop;
      r = paddingLeft + leftSize;
      b = getMeasuredHeight() - paddingBottom;
      if (leftColor != null || leftDrawable != null) {
        // The colour is drawn first and the drawable over it; the colour is resolved from the
        // current drawable state, falling back to the list default.
        if (leftColor != null) {
          BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), leftColor.getColorForState(getDrawableState(), leftColor.getDefaultColor()));
        }
        if (leftDrawable != null) {
          // State is pushed on every draw, so selector drawables follow pressed or focused
          // changes.
          if (leftDrawable.isStateful()) {
            leftDrawable.setState(getDrawableState());
          }
          leftDrawable.setBounds(l, t, r, b);
          leftDrawable.draw(canvas);
        }
      }
    }

    {
      int l, t, r, b;
      // The right strip grows inward from the right padded edge.
      l = getMeasuredWidth() - paddingRight - rightSize;
      t = paddingTop;
      r = getMeasuredWidth() - paddingRight;
      b = getMeasuredHeight() - paddingBottom;
      if (rightColor != null || rightDrawable != null) {
        if (rightColor != null) {
          BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), rightColor.getColorForState(getDrawableState(), rightColor.getDefaultColor()));
        }
        if (rightDrawable != null) {
          if (rightDrawable.isStateful()) {
            rightDrawable.setState(getDrawableState());
          }
          rightDrawable.setBounds(l, t, r, b);
          rightDrawable.draw(canvas);
        }
      }
    }

    {
      // The top and bottom strips span the full padded width and are drawn after the side strips,
      // so they cover them at the corners.
      int l, t, r, b;
      l = paddingLeft;
      t = paddingTop;
      r = getMeasuredWidth() - paddingRight;
      b = paddingTop + topSize;
      if (topColor != null || topDrawable != null) {
        if (topColor != null) {
          BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), topColor.getColorForState(getDrawableState(), topColor.getDefaultColor()));
        }
        if (topDrawable != null) {
          if (topDrawable.isStateful()) {
            topDrawable.setState(getDrawableState());
          }
          topDrawable.setBounds(l, t, r, b);
          topDrawable.draw(canvas);
        }
      }
    }

    {

      int l, t, r, b;
      l = paddingLeft;
      // The bottom strip grows upward from the bottom padded edge.
      t = getMeasuredHeight() - (bottomSize) - paddingBottom;
      r = getMeasuredWidth() - paddingRight;
      b = getMeasuredHeight() - paddingBottom;
      if (bottomColor != null || bottomDrawable != null) {
        if (bottomColor != null) {
          // The colour rect always uses bottomSize, so with a size of 0 it has no height even when
          // the drawable below falls back to its intrinsic height.
          BorderDrawer.drawColoredRect(canvas, l, t, r, b, getColorPaint(), bottomColor.getColorForState(getDrawableState(), bottomColor.getDefaultColor()));
        }
        if (bottomDrawable != null) {
          int height = bottomSize;
          // Fallback example: bottomSize 0 and an intrinsic height of 3 on a 200 px view with no
          // padding give height 3 and t 197. If neither is positive, the drawable gets a zero or
          // negative height.
          if (height <= 0 && bottomDrawable.getIntrinsicHeight() > 0) {
            height = bottomDrawable.getIntrinsicHeight();
            t = getMeasuredHeight() - height - paddingBottom;
          }
          canvas.save();
          if (bottomDrawable.isStateful()) {
            bottomDrawable.setState(getDrawableState());
          }
          // Drawable bounds start at 0 in the translated canvas; the inner save and restore undo
          // this shift before the outer restore.
          canvas.translate(0, t);
          bottomDrawable.setBounds(l, 0, r, height);
          bottomDrawable.draw(canvas);
          canvas.restore();
        }
      }
    }

    // Undoes the scroll translation.
    canvas.restore();
  }

  /**
   * One paint shared by all four strips; BorderDrawer receives it alongside each resolved colour.
   */
  private Paint getColorPaint() {
    if (colorPaint == null) {
      colorPaint = new Paint();
    }
    return colorPaint;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Read after super.onMeasure, so padding changed later takes effect only at the next measure
    // pass.
    if (insidePadding) {
      paddingLeft = getPaddingLeft();
      paddingRight = getPaddingRight();
      paddingTop = getPaddingTop();
      paddingBottom = getPaddingBottom();
    } else {
      paddingLeft = 0;
      paddingRight = 0;
      paddingTop = 0;
      paddingBottom = 0;
    }
  }

  /**
   * Shortens the top line at its left end only; the top strip is unaffected.
   */
  public void setBorderTopPaddingLeft(int leftPadding) {
    this.topPaddingLeft = leftPadding;
    invalidate();
  }

  public void setBorderTopPaddingRight(int rightPadding) {
    this.topPaddingRight = rightPadding;
    invalidate();
  }

  public void setBorderBottomPaddingLeft(int leftPadding) {
    this.bottomPaddingLeft = leftPadding;
    invalidate();
  }

  public void setBorderBottomPaddingRight(int rightPadding) {
    this.bottomPaddingRight = rightPadding;
    invalidate();
  }

  public void setBorderLeftPaddingTop(int topPadding) {
    this.leftPaddingTop = topPadding;
    invalidate();
  }

  public void setBorderLeftPaddingBottom(int bottomPadding) {
    this.leftPaddingBottom = bottomPadding;
    invalidate();
  }

  /**
   * Shortens the right line at its bottom end only.
   */
  public void setBorderRightPaddingBottom(int bottomPadding) {
    this.rightPaddingBottom = bottomPadding;
    invalidate();
  }

  public void setBorderRightPaddingTop(int topPadding) {
    this.rightPaddingTop = topPadding;
    invalidate();
  }
}

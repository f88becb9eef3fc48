/*
 * Builds a row of per-digit scrolling views inside a container and animates them from a starting
 * number toward number plus increment, with the display capped at 99999999. Callers construct it
 * and set the increment, and optionally the duration. They then call refresh(), which inflates the
 * views and binds one DigitScroller per digit, and finally start(), which drives the scrollers
 * refresh() created. Increments of 18 or less use a chain in which the ones digit repeats and
 * carries into higher digits one step at a time; larger increments let each digit scroll straight
 * to its target. A ScrollFinishListener is notified when the animation ends.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.quaroren.emailyzkz.R;

import java.util.ArrayList;

/**
 * 自定义控件，显示具有滚动效果并带动画的数字，各位分别独立滚动，滚完一轮后若有进位，高位滚动一次
 */
public class AutoScrollNumber {
	/**
	 * Decimal digits of the displayed value, ones place first; refresh() may pad this with zeros
	 * for a new leading place.
	 */
	private Integer[] digits;
	private int number;
	private int increment;
	private ViewGroup container;
	private Context context;
	/**
	 * Ones-place scroller of the chained mode; start() sets its repeat count and triggers it.
	 */
	private DigitScroller headScroller;
	/** 滚动动画总时长 */
	int totalDuration;
	/** 每一个元素绑定一个滚动显示组件，从个位到最高位 */
	private ArrayList<DigitScroller> digitScrollers;
	private ScrollFinishListener finishListener;

	public AutoScrollNumber(ViewGroup container, int number,
			ScrollFinishListener finishListener) {
		this.container = container;
		this.number = number;
		context = container.getContext();
		digits = toDigits(number);
		this.finishListener = finishListener;
	}

	public void start() {
		calculateDuration();
	}

	public void refresh() {
		// Above 18 each digit scrolls straight to its target; at 18 or below the chained mode
		// steps the count one by one, so an increment of 5 gives 5 rounds of 100 ms.
		if (increment > 18) {
			createSimpleScrollers();
		} else {
			createChainedScrollers();
		}
	}

	public void setTotalDuration(int totalDuration) {
		this.totalDuration = totalDuration;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	/**
	 * Splits a non-negative number into digits, least significant first: 305 gives [5, 0, 3]. Zero
	 * yields [0] because the do-while body runs at least once.
	 */
	private Integer[] toDigits(int number) {
		ArrayList<Integer> digits = new ArrayList<Integer>();
		do {
			digits.add(number % 10);
			number = number / 10;
		} while (number > 0);
		return digits.toArray(new Integer[0]);
	}

	/**
	 * 根据当前数字，创建一个具有独立滚动效果的组件串(单次增长数目，即increment大于18时）
	 */
	private void createSimpleScrollers() {
		// When the target passes 99999999, digits are clamped to eight nines only if the start
		// already exceeds the cap; otherwise the start digits stay and an extra "more" view is
		// appended after them.
		boolean isSubmax = exceedsMax();

		if (isSubmax) {
			if (number > 99999999) {
				digits = toDigits(99999999);
			}
		} else {
			Integer[] oldDigitss = digits;
			Integer[] newDigits = toDigits(number + increment);
			// A carry into a new leading place needs a view for it: 95 + 20 = 115 turns [5, 9]
			// into [5, 9, 0], with the new top digit starting at 0.
			if (newDigits.length > oldDigitss.length) {
				digits = new Integer[newDigits.length];

				for (int i = 0; i < digits.length; i++) {
					if (i < oldDigitss.length) {
						digits[i] = oldDigitss[i];
					} else {
						digits[i] = 0;
					}
				}
			}
		}

		digitScrollers = new ArrayList<DigitScroller>();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < digits.length; i++) {
			AutoScrollTextView item = (AutoScrollTextView) inflater.inflate(
					R.layout.auto_scroll_textview_item, null);
			LayoutParams param = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.leftMargin = dpToPx(4);
			// The leftmost digit view gets no margin; each later one is spaced 4 dp from its
			// neighbour.
			if (i == 0) {
				container.addView(item);
			} else {
				container.addView(item, param);
			}
		}
		if (isSubmax) {
			AutoScrollMoreModeView moreItem = (AutoScrollMoreModeView) inflater
					.inflate(R.layout.auto_scroll_more_view, null);
			LayoutParams param = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.leftMargin = dpToPx(4);
			container.addView(moreItem, param);
		}

		// Child index digits.length - i - 1 binds the ones digit (i = 0) to the rightmost digit
		// view and the highest digit to child 0; the "more" view sits after the digits and is
		// never bound.
		for (int i = 0; i < digits.length; i++) {
			DigitScroller digitScroller = new SimpleDigitScroller(
					(AutoScrollTextView) container.getChildAt(digits.length - i
							- 1),
					totalDuration);
			digitScroller.initNumber(digits[i]);
			digitScrollers.add(digitScroller);
		}
	}

	private boolean exceedsMax() {
		return number + increment > 99999999;
	}
	
	/**
	 * 根据增长数目创建一个滚动组件序列,促使后一组件的滚动影响前一组件
	 */
	private void createChainedScrollers() {

		DigitScroller lastScroller = null;

		LayoutInflater inflater = LayoutInflater.from(context);
		boolean isSubmax = exceedsMax();
		if (isSubmax) {
			if (number > 99999999) {
				digits = toDigits(99999999);
			}
		} else {
			Integer[] oldDigits = digits;
			Integer[] newDigits = toDigits(number + increment);
			if (newDigits.length > oldDigits.length) {
				// Only one extra place is added here: 99 + 5 = 104 turns [9, 9] into [9, 9, 0].
				digits = new Integer[oldDigits.length + 1];

				for (int i = 0; i < digits.length; i++) {
					if (i < oldDigits.length) {
						digits[i] = oldDigits[i];
					} else {
						digits[i] = 0;
					}
				}
			}
		}

		for (int i = 0; i < digits.length; i++) {
			AutoScrollTextView item = (AutoScrollTextView) inflater.inflate(
					R.layout.auto_scroll_textview_item, null);
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			param.leftMargin = dpToPx(4);
			if (i == 0) {
				container.addView(item);
			} else {
				container.addView(item, param);
			}
		}

		if (isSubmax) {
			AutoScrollMoreModeView moreItem = (AutoScrollMoreModeView) inflater
					.inflate(R.layout.auto_scroll_more_view, null);
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			param.leftMargin = dpToPx(4);
			container.addView(moreItem, param);
		}

		// Each chained step takes 100 ms, so the whole run lasts increment × 100 ms and overwrites
		// any value from setTotalDuration; the higher-digit duration below therefore comes out to
		// 100 ms.
		totalDuration = increment * 100;
		for (int i = 0; i < digits.length; i++) {
			DigitScroller digitScroller = null;
			// The ones digit drives the chain and reports completion; every higher digit is a
			// SimpleDigitScroller that moves one step each time the digit below wraps.
			if (i == 0) {
				digitScroller = new ChainedDigitScroller(
						(AutoScrollTextView) container.getChildAt(digits.length
								- i - 1), totalDuration, finishListener);
				headScroller = digitScroller;
			} else {
				int duration = (increment != 0) ? (totalDuration / increment)
						: 0;
				digitScroller = new SimpleDigitScroller(
						(AutoScrollTextView) container.getChildAt(digits.length
								- i - 1), duration);
			}
			digitScroller.initNumber(digits[i]);

			// Links each digit to the next higher one so that a wrap past 9 carries upward.
			if (lastScroller != null) {
				lastScroller.setNext(digitScroller);
			}
			lastScroller = digitScroller;
		}
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				container.getResources().getDisplayMetrics());
	}

	private void calculateDuration() {

		// The branch follows the increment refresh() saw, before any clamping.
		boolean useSimple = increment > 18;
		// Clamps the increment so the target stops at 99999999 when the start is below it:
		// 99999990 + 20 becomes an increment of 9.
		if (exceedsMax() && number < 99999999) {
			 increment = 99999999 - number;  
		}
		
		if (useSimple) {
			// Every digit gets the same duration, the largest per-digit step count times 100 ms,
			// so all digits finish together.
			Integer[] newDigits = toDigits(increment + number);
			int duration = calcDuration(digits, newDigits);
			Log.w("MutilAutoScrollNumber", "cacluateDurationForAlone :duration:" + duration);
			int len = digitScrollers.size();
			boolean findHighDigit = false;
			// Only the first scroller, counting from the ones place, whose digit changes receives
			// the finish listener, so completion is reported once.
			for (int i = 0; i < len; i++) {
				DigitScroller digitScroller = digitScrollers.get(i);
				((BaseDigitScroller) digitScroller).setDuration(duration);
				digitScroller.setTarget(newDigits[i]);
				if (newDigits[i] != digits[i] && !findHighDigit) {
					findHighDigit = true;
					((SimpleDigitScroller) digitScroller)
							.setFinishListener(finishListener);
				}
			}
		} else {
			DigitScroller startScroller = headScroller;
			// A zero increment skips the animation and reports completion at once.
			if (increment > 0) {
				((ChainedDigitScroller) startScroller).setRepeatCount(increment);
				startScroller.scroll();
			} else if(finishListener != null){
				finishListener.onScrollFinished();
			}
		}
	}

	/**
	 * 根据两个串值计算滚动动画执行的时长
	 */
	private int calcDuration(Integer[] oldValue, Integer[] newValue) {

		int maxValue = maxDigitDiff(oldValue, newValue);
		/** 滚动一次的时间 */
		int singleDuration = 100;
		Log.w("MutilAutoScrollNumber", "cacluateDurationForAlone maxValue:" + maxValue);
		return maxValue * singleDuration;
	}

	/**
	 * Counts the forward steps each digit needs, wrapping past 9: 3→5 is 2 and 7→2 is 9 - 7 + 2 =
	 * 4. Only positions present in oldValue are compared.
	 */
	private int maxDigitDiff(Integer[] oldValue, Integer[] newValue) {
		int maxValue = 0;
		for (int i = 0; i < oldValue.length; i++) {
			int singleValue = 0;
			if (oldValue[i] < newValue[i]) {
				singleValue = newValue[i] - oldValue[i];
			} else {
				singleValue = 9 - oldValue[i] + newValue[i];
			}
			if (singleValue > maxValue) {
				maxValue = singleValue;
			}
		}
		return maxValue;
	}

	public interface ScrollFinishListener {
		/** 滚动完毕时触发 */
		void onScrollFinished();
	}

	interface DigitScroller {
		/** 更新滚动组件值，并启动动画 */
		void scroll();

		/** 设置目标值 */
		void setTarget(int target);

		/** 设置下一个执行的滚动组件 */
		void setNext(DigitScroller next);

		/** 每轮滚动结束时触发 */
		void onRoundEnd();

		/** 初始化组件值，不产生滚动动画 */
		void initNumber(int value);
	}

	/**
	 * Holds shared state for one digit view; the constructor attaches a listener that forwards
	 * each animation repeat to onRoundEnd().
	 */
	static abstract class BaseDigitScroller implements DigitScroller {
		AutoScrollTextView view;
		/** 滚动一轮的持续时长 */
		int duration;
		DigitScroller next;
		int value;
		int targetValue;

		public BaseDigitScroller(AutoScrollTextView view, int duration) {
			this.view = view;
			this.view.setScrollAnimateListener(scrollListener);
			this.duration = duration;
			this.view.setDuration(duration);
		}

		public void setDuration(int duration) {
			view.setDuration(duration);
		}
		
		private AutoScrollTextView.ScrollAnimateListener scrollListener = 
				new AutoScrollTextView.ScrollAnimateListener() {
			
			@Override
			public void onRepeat() {
				onRoundEnd();
			}

			@Override
			public void onScrollEnd() {
				
			}

			@Override
			public void onScrollStart() {
				
			}
		};

		@Override
		public void setNext(DigitScroller next) {
			this.next = next;
		}

		@Override
		public void setTarget(int target) {
			this.targetValue = target;
		}
	}

	/**
	 * 带进位的滚动组件，第一轮自滚动起始值直到increment值，用于个位的滚动
	 */
	static class ChainedDigitScroller extends BaseDigitScroller {

		/**
		 * The first round starts from the initial digit; each later round restarts from 0.
		 */
		boolean firstRun = true;
		private int repeatCount;
		int digit;

		public ChainedDigitScroller(AutoScrollTextView view, int duration,
				ScrollFinishListener listener) {
			super(view, duration);
			// Replaces the base listener so the end of the whole repeated animation also notifies
			// finishListener; scrollListener2 is already set here because subclass field
			// initializers run right after super() returns.
			view.setScrollAnimateListener(scrollListener2);
			this.finishListener = listener;
		}

		private com.quaroren.emailyzkz.view.AutoScrollTextView.ScrollAnimateListener scrollListener2 = 
				new AutoScrollTextView.ScrollAnimateListener() {

					@Override
					public void onRepeat() {
						onRoundEnd();
					}

					@Override
					public void onScrollEnd() {
						if (finishListener != null) {
							finishListener.onScrollFinished();
						}
					}

					@Override
					public void onScrollStart() {
						
					}
				};
		private ScrollFinishListener finishListener;

		@Override
		public void scroll() {
			// Starting on 9 means the first step wraps, so the next higher digit is advanced
			// before the round begins.
			if (digit == 9 && next != null) {
				next.scroll();
			}
			view.setNumber(digit);
			// The target is digit + repeatCount capped at 9: from 4 with 3 repeats it scrolls to
			// 7, and from 8 with 3 repeats it stops at 9.
			view.setTargetNumber(digit + repeatCount <= 9 ? digit
					+ repeatCount : 9);
			view.startScroll();
		}

		@Override
		public void onRoundEnd() {
			// After the first round, digit resets to 0 so later rounds cover 0 to 9; every round
			// end carries one step into the next higher digit.
			if (firstRun) {
				firstRun = false;
				digit = 0;
			}
			if (next != null) {
				next.scroll();
			}
		}

		public void setRepeatCount(int repeatCount) {
			this.repeatCount = repeatCount;
			view.setRepeateCount(repeatCount);
		}

		@Override
		public void initNumber(int value) {
			digit = value;
			view.setNumber(digit);
			view.setTargetNumber(value);
			view.startScroll();
		}
	}

	/**
	 * 独立的滚动组件，从当前值滚动至目标值，用于个位以外的位或单次增长较大时的滚动
	 */
	static class SimpleDigitScroller extends BaseDigitScroller {

		private ScrollFinishListener finishListener;

		public SimpleDigitScroller(AutoScrollTextView view, int duration) {
			super(view, duration);
		}

		@Override
		public void scroll() {
			// Each call moves one step forward; 9 wraps to 0 and first carries into the next
			// digit, as when 29 becomes 30.
			if (value == 9 && next != null) {
				next.scroll();
			}
			view.setNumber(value);
			int targetValue = value >= 9 ? 0 : value + 1;
			value = value >= 9 ? 0 : value + 1;
			view.setTargetNumber(targetValue);
			view.startScroll();
		}

		@Override
		public void onRoundEnd() {
		}

		@Override
		public void initNumber(int value) {
			this.value = value;
			view.setNumber(value);
			view.setTargetNumber(value);
			view.startScroll();
		}

		@Override
		public void setTarget(int target) {
			view.setNumber(value);
			view.setTargetNumber(target);
			view.startScroll();
		}

		public void setFinishListener(ScrollFinishListener listener) {
			this.finishListener = listener;
			// Swaps in a listener that reports completion when this digit's scroll ends.
			this.view.setScrollAnimateListener(scrollListener3);
		}
		
		private AutoScrollTextView.ScrollAnimateListener scrollListener3 = 
				new AutoScrollTextView.ScrollAnimateListener() {
			
			@Override
			public void onRepeat() {
			}

			@Override
			public void onScrollEnd() {
				if (finishListener != null) {
					finishListener.onScrollFinished();
				}
			}

			@Override
			public void onScrollStart() {
				
			}
		};
	}
}

/*
 * Vertical picker view that draws the current item in a highlighted center row, with up to two
 * neighbors above and below, taking the item text from a DateWheelAdapter. A drag goes through
 * onTouchEvent into doScroll, which adds up a pixel offset and turns each full row height into a
 * moveBy step. moveBy goes through setCurrentChooseItem, the one place that normalizes the index
 * and notifies change listeners. Scroll listeners hear the start once the drag passes the touch
 * slop, and the finish on release. The offset is the state shared between touch handling and
 * onDraw; it is reset on release and when a new adapter is set.
 */
package com.selbenix.g18.g15.datapick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 日期滚轮：中间一项为当前项，上下各显示两项，拖动逐项滚动
 */
public class DateWheelView extends View {
	
	/**
	 * Rows shown on each side of the current item; measuring uses 2*2+1 = 5 rows, and drawing adds
	 * one more row per side.
	 */
	private static final int HALF_ROWS = 2;//当前项上下各显示的项数
	
	private static final int CURRENT_COLOR = 0xFF000000;//当前项文字颜色
	private static final int ITEM_COLOR = 0xFF999999;//其他项文字颜色
	private static final int BAND_COLOR = 0xFFD6E8FA;//当前项背景颜色
	
	private DateWheelAdapter adapter;//适配器
	private int currentItem = 0;//当前项
	private String label = "";//当前项后面的标签
	private boolean isCyclic = false;//是否循环
	private Interpolator interpolator;//插值器（只保存，拖动时逐项移动不用动画）
	
	private List<DateOnWheelChangedListener> changingListeners = new ArrayList<DateOnWheelChangedListener>();//改变监听
	private List<DateOnWheelScrollListener> scrollingListeners = new ArrayList<DateOnWheelScrollListener>();//滚动监听
	
	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();
	
	/**
	 * touchSlop is the platform's minimum finger travel before a move counts as a scroll.
	 */
	private int itemHeight, padding, touchSlop;//每项高度、左右边距
	private float downY, lastY;//按下和上次的位置
	/**
	 * Positive while dragging down; after each doScroll its size stays below one row height.
	 */
	private float offset;//拖动中不足一项的偏移
	private boolean isScrolling = false;//是否正在拖动
	
	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(CURRENT_COLOR);
		bandPaint.setColor(BAND_COLOR);
		// Rows are twice the text size tall, so 36px text gives 72px rows and 18px padding.
		itemHeight = (int) (textSize * 2);
		padding = (int) (textSize / 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public void setAdapter(DateWheelAdapter adapter) {
		this.adapter = adapter;
		// Without this reset, a leftover drag offset from the old adapter would shift the first
		// draw of the new items.
		offset = 0;
		requestLayout();
		invalidate();
	}
	
	public DateWheelAdapter getAdapter() {
		return adapter;
	}
	
	public int getCurrentItem() {
		return currentItem;
	}
	
	// 设置当前项，循环时越界取模，否则限制在范围内；改变时通知监听
	public void setCurrentChooseItem(int index) {
		int count = getCount();
		if (count > 0) {
			// Cyclic mode wraps with a double modulo so negative values land in range: with 12
			// items, -1 becomes 11 and 13 becomes 1. Otherwise the index is clamped, so -1 becomes
			// 0 and 13 becomes 11. With no adapter or no items the index is kept as given.
			index = isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		// Listeners get the old and new index only when the value really changes, so repeated
		// calls with the same index notify nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (DateOnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}
	
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		requestLayout();
		invalidate();
	}
	
	public void addDateChangingListener(DateOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
	
	public void addDateScrollingListener(DateOnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}
	
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}
	
	public void setInterpolator(Interpolator interpolator, boolean smooth) {
		this.interpolator = interpolator;
	}
	
	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCounts();
	}
	
	// 标签所占宽度
	private float getLabelWidth() {
		// The gap before the label is padding / 2 in integer division, so padding 18 gives a 9px
		// gap.
		return label.length() == 0 ? 0 : padding / 2 + labelPaint.measureText(label);
	}
	
	// 宽度按适配器的最大字符数和标签计算，不超过屏幕宽；高度为五项
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least one character is reserved, so an empty adapter still measures to a nonzero
		// width.
		int chars = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		// Example: four characters at 20px each, a 30px label width and padding 18 give 80 + 30 +
		// 36 = 146px, plus the view's own padding.
		int width = (int) (itemPaint.measureText("0") * chars + getLabelWidth()) + padding * 2
				+ getPaddingLeft() + getPaddingRight();
		width = Math.min(width, getResources().getDisplayMetrics().widthPixels);
		// Five 72px rows give 360px plus vertical padding; resolveSize lets an exact or at-most
		// parent spec override either value.
		int height = itemHeight * (HALF_ROWS * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// The band is drawn before the empty check, so an empty wheel still shows the center
		// stripe.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Ascent is negative and descent positive, so subtracting their mean puts the middle of
		// the glyphs on the view's center line.
		float baseline = centerY - (fm.ascent + fm.descent) / 2;
		// Item text is centered in the width that is left after room is kept for the label on the
		// right.
		float centerX = (getWidth() - getLabelWidth()) / 2f;
		// 多画上下各一项，拖动时边缘不空
		for (int i = -HALF_ROWS - 1; i <= HALF_ROWS + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getOneItem(index);
			if (text == null) {
				continue;
			}
			// Only row 0 gets the dark color, even while it is being dragged off center.
			itemPaint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
			canvas.drawText(text, centerX, baseline + i * itemHeight + offset, itemPaint);
			if (i == 0 && label.length() > 0) {
				// The label stays on the fixed center baseline while the item text moves with the
				// offset, just to the right of the current text.
				canvas.drawText(label, centerX + itemPaint.measureText(text) / 2 + padding / 2,
						baseline, labelPaint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel leaves touch handling to the default View behavior.
		if (!isEnabled() || getCount() <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				// Keeps a scrolling parent from taking the gesture once the finger starts moving
				// vertically.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Scroll-start listeners fire once per gesture, and only after the finger has
				// moved more than touchSlop from the down point.
				if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
					isScrolling = true;
					for (DateOnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				if (isScrolling) {
					// The step passed is the change since the previous move event, not since the
					// down event, so the offset adds up without counting any movement twice.
					doScroll(event.getY() - lastY);
					lastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isScrolling) {
					// 超过半项再走一项
					if (Math.abs(offset) > itemHeight / 2f) {
						moveBy(offset > 0 ? -1 : 1);
					}
					offset = 0;
					isScrolling = false;
					invalidate();
					for (DateOnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				}
				break;
		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
	
	// 拖动：向下拖出上一项，向上拖出下一项，每满一项高度改变一次当前项
	private void doScroll(float dy) {
		offset += dy;
		// Each full row of offset becomes one step: with 72px rows, an offset of 150 moves back
		// two items and leaves 6. The loop stops early when moveBy refuses at an end.
		while (offset >= itemHeight && moveBy(-1)) {
			offset -= itemHeight;
		}
		while (offset <= -itemHeight && moveBy(1)) {
			offset += itemHeight;
		}
		// 不循环时到头不再移动
		if (!isCyclic && (offset > 0 && currentItem <= 0 || offset < 0 && currentItem >= getCount() - 1)) {
			offset = 0;
		}
		invalidate();
	}
	
	// 移动若干项，不循环且越界时返回false
	private boolean moveBy(int delta) {
		int next = currentItem + delta;
		// In cyclic mode moves always succeed, because setCurrentChooseItem wraps the index.
		if (!isCyclic && (next < 0 || next >= getCount())) {
			return false;
		}
		setCurrentChooseItem(next);
		return true;
	}
}

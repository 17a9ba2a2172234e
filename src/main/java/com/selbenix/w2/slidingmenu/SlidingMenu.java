package com.selbenix.w2.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在下层，内容在上层；打开时内容右移，露出左边的菜单，内容留下 behindOffset 宽
 */
public class SlidingMenu extends FrameLayout {

	/** 从左边缘滑动打开 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 整个内容区都可滑动打开 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 不能滑动打开 */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private View mMenu;
	private final FrameLayout mContent;
	private int mBehindOffset;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private boolean mOpen;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;

	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX, mDownY;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (20 * getResources().getDisplayMetrics().density);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 内容视图（上层） */
	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单视图（下层） */
	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = mBehindOffset;
		addView(mMenu, 0, lp);
		update();
	}

	/** 菜单打开时内容区留在屏幕上的宽度 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
			mMenu.requestLayout();
		}
		update();
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void showMenu() {
		if (mOpen || mMenu == null) {
			return;
		}
		mOpen = true;
		update();
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		if (!mOpen) {
			return;
		}
		mOpen = false;
		update();
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	/** 按当前状态摆放菜单和内容；关闭时菜单隐藏，点击不会穿透到菜单 */
	private void update() {
		if (mMenu != null) {
			mMenu.setVisibility(mOpen ? VISIBLE : INVISIBLE);
		}
		mContent.setTranslationX(mOpen ? Math.max(0, getWidth() - mBehindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return mOpen || mTracking;
	}

	/**
	 * 打开时点击露出的内容区关闭菜单；关闭时按触摸模式向右滑动打开菜单。返回 true 时接管这次触摸
	 */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = mOpen ? mDownX >= getWidth() - mBehindOffset
					: mMenu != null && (mTouchMode == TOUCHMODE_FULLSCREEN || mTouchMode == TOUCHMODE_MARGIN && mDownX < mMarginWidth);
			return mOpen && mTracking;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTracking && !mOpen && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mTracking = false;
				showMenu();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTracking && mOpen) {
				showContent();
			}
			mTracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return false;
	}
}

package com.selbenix.w2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.w18.R;

/**
 * 下拉刷新列表：第一行是提示头，列表在顶端时下拉超过一定距离后松开即开始刷新
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView listView);
	}

	private final TextView mHeader;
	private final int mThreshold;
	private final int mTouchSlop;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	/** 下拉起点，-1 表示不在下拉 */
	private float mStartY = -1;
	private boolean mPulling;
	/** 当前下拉距离 */
	private int mPull;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (56 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.DKGRAY);
		mHeader.setText(R.string.widget_pull_to_refresh);
		// 提示文字放在容器里，高度为 0 时整行收起
		FrameLayout headerRow = new FrameLayout(context);
		headerRow.addView(mHeader);
		setHeaderHeight(0);
		addHeaderView(headerRow, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新结束，收起提示头 */
	public void completeRefreshing() {
		mRefreshing = false;
		mHeader.setText(R.string.widget_pull_to_refresh);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeader.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 && isAtTop()) {
				mStartY = ev.getY();
			}
			float dy = mStartY < 0 ? 0 : (ev.getY() - mStartY) / 2;
			if (!mPulling && dy > mTouchSlop) {
				// 开始下拉：取消列表自身的点击、长按
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				mPull = (int) Math.max(0, dy);
				setHeaderHeight(mPull);
				mHeader.setText(mPull >= mThreshold ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mPulling) {
				mPulling = false;
				if (mPull >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					mRefreshing = true;
					mHeader.setText(R.string.widget_refreshing);
					setHeaderHeight(mThreshold);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}

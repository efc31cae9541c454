/*
 * A ViewGroup that lays its children side by side and pages between them horizontally. onLayout
 * places the children left to right and scrolls to mCurScreen. A touch release or a call to
 * snapToScreen picks a target page and starts a Scroller animation, and computeScroll moves the
 * scroll position each frame until the Scroller finishes. mCurScreen is the state all of these
 * share.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solrirel.myyaya.listener.OnViewChangeListener;

/**
 * 横向分屏的布局，每个子View占一屏，滑动后停在某一屏并通知监听者
 */
public class MyScrollLayout extends ViewGroup {

	private Scroller mScroller;
	/**
	 * Index of the page shown or being scrolled to; it is set as soon as a scroll starts, not when
	 * it ends.
	 */
	private int mCurScreen;
	private float mLastMotionX;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own specs, so with an exact width every page is as wide
			// as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth,
					child.getMeasuredHeight());
			childLeft += childWidth;
		}
		// Keeps the current page in view after a relayout; for example page 2 at width 480 scrolls
		// to x 960.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public void snapToScreen(int whichScreen) {
		// Clamps the target: with 3 children, -1 becomes 0 and 5 becomes 2. With no children the
		// upper bound is -1, and max turns that into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the pixel distance, so 480 px takes 480 ms and a zero distance
		// ends at once.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// The listener is told at the start of the scroll, and also when the page stays the same.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame, which calls computeScroll again until computeScrollOffset
			// reports the animation done.
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = x - mLastMotionX;
			// Only the distance between down and up counts. A drag right by more than a third of
			// the width (over 160 px at width 480, by integer division) goes back a page, the same
			// distance left goes forward, and anything shorter snaps back.
			if (deltaX > getWidth() / 3) {
				snapToScreen(mCurScreen - 1);
			} else if (deltaX < -getWidth() / 3) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToScreen(mCurScreen);
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to this
		// view.
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}

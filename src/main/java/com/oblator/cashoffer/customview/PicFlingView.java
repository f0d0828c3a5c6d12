/*
 * Switches between the child views of a ViewFlipper by horizontal swipe, handled only in
 * onTouchEvent. The press point's X is stored on ACTION_DOWN. On ACTION_UP, a move of more than 5
 * pixels to the right shows the previous child with the push_right animations, and more than 5
 * pixels to the left shows the next child with push_left. The GestureDetector.OnGestureListener
 * callbacks here all return false or do nothing.
 */
package com.oblator.cashoffer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.huluwa.oblator.cashoffer.R;

public class PicFlingView extends ViewFlipper implements GestureDetector.OnGestureListener {
	/**
	 * Kept so the swipe animations can be loaded through AnimationUtils each time a swipe
	 * completes.
	 */
	private Context context;
	/** The X coordinate of the start point of a swipe */
	private float touchStartX;

	public PicFlingView(Context context) {
		super(context);
		this.context = context;
	}

	public PicFlingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 实现用户触摸事件监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 手指按下的X坐标
			touchStartX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchStartX != 0) {
				// Example: a press at x 100 and a release at 106 gives +6, past the 5-pixel dead
				// zone, so the previous child is shown. A release at 103 gives +3, and nothing
				// changes.
				if (event.getX() - touchStartX > 5.0f) {
					// 从左向右滑动（左进右出）
					this.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					this.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
					// The in and out animations are set first because showPrevious and showNext
					// play whichever animations are current.
					this.showPrevious();
				} else if (event.getX() - touchStartX < -5.0f) {
					// 从右向左滑动（右进左出）
					this.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					this.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
					this.showNext();
				}
				// Reset even when the move fell inside the dead zone, so an UP that arrives
				// without a new DOWN flips nothing. A press that began at exactly x 0 is treated
				// the same way as no press.
				touchStartX = 0;
			}
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
		// coming to this view. Without it, ACTION_UP would never arrive here.
		return true;
	}

}

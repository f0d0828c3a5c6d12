/*
 * Three-page swipe walkthrough. Touch events go to a GestureDetector that uses this activity as
 * its listener, and only flings are acted on. currentPage tracks pages 1 to 3 alongside the
 * ViewFlipper, and a leftward fling on page 3 finishes the walkthrough and opens the login screen.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.huluwa.oblator.cashoffer.R;

public class FirstStartActivity extends SuperActivity
implements GestureDetector.OnGestureListener
{
  private GestureDetector gestureDetector;
  private ViewFlipper viewFlipper;
  private final int startRequestCode = 106;

  Intent nextIntent = null;
  int currentPage = 1;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.view_flipper, null);
    setContentView(view);
    this.viewFlipper = ((ViewFlipper)findViewById(R.id.view_flipper));
    // Only receives events through onTouchEvent below.
    this.gestureDetector = new GestureDetector(this);
  }

  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    Log.i("Fling", "Fling Happened!");
    // Only horizontal travel counts, with a 5 px threshold: a fling from x=300 to x=200 gives 100
    // > 5, so it moves forward; vertical movement is ignored.
    if (e1.getX() - e2.getX() > 5.0F) {
      this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
      this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
      if (this.currentPage < 3) {
        this.viewFlipper.showNext();
        ++this.currentPage;
      }
      else if (this.currentPage == 3) {
        Intent intent = new Intent();
        finish();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
      }
    } else if (e1.getX() - e2.getX() < -5.0F) {
      this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
      this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
      // On page 1 a backward fling only sets the animations and does not change the page.
      if (this.currentPage > 1) {
        this.viewFlipper.showPrevious();
        --this.currentPage; }
    }
    // Every fling is reported as handled, even one below the threshold.
    return true;
  }

  public void onLongPress(MotionEvent e)
  {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  public void onShowPress(MotionEvent e)
  {
  }

  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  public boolean onTouchEvent(MotionEvent me)
  {
    return this.gestureDetector.onTouchEvent(me);
  }
}

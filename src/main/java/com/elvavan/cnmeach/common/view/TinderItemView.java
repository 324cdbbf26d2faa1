/*
 * A swipeable profile card, shown inside a TinderView, that follows vertical drags. Three Rebound
 * springs drive its translation, rotation and alpha, and all three share one listener. On release,
 * a fast fling or a drag past OUT_DISTANCE_BOUDARY sends the card to plus or minus mHeight;
 * otherwise it springs back. Once the translation spring rests beyond the height, the card removes
 * itself from the parent, releases its springs and notifies the parent's listener.
 * onInterceptTouchEvent takes the gesture from child views once vertical movement passes the touch
 * slop. mWidth, mHeight, OUT_DISTANCE_BOUDARY and parent are never assigned here, so the owner
 * must set them before any touch.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.view.ViewHelper;

public class TinderItemView extends LinearLayout implements View.OnClickListener {
      /** 处理动画 */
      private class SpringUpdateListener extends SimpleSpringListener {
            @Override
            public void onSpringUpdate(Spring spring) {
                  float value = (float) spring.getCurrentValue();

                  String id = spring.getId();

                  if (id.equals(translateSpring.getId())) {
                        ViewHelper.setTranslationY(TinderItemView.this, value);
                        // Only a spring at rest at or past plus or minus mHeight counts as
                        // dismissed. Overshoot clamping in animateRelease makes an exit spring
                        // stop exactly at its end value.
                        if (spring.isAtRest()) {
                              if (value >= mHeight) {
                                    // Touches are disabled before the springs are released,
                                    // because the touch handlers use the springs.
                                    touchEnabled = false;
                                    parent.removeView(TinderItemView.this);
                                    releaseSprings();
                                    onDismissed();

                                    if (parent.mListener != null) {
                                          // Both the downward and upward exits report through
                                          // onLeftExit and remove this card's tag from the
                                          // parent's childViews.
                                          parent.mListener.onLeftExit(TinderItemView.this);
                                          parent.childViews.remove(getTag());
                                    }

                              } else if (value <= -mHeight) {
                                    touchEnabled = false;
                                    parent.removeView(TinderItemView.this);
                                    releaseSprings();
                                    onDismissed();

                                    if (parent.mListener != null) {
                                          parent.mListener.onLeftExit(TinderItemView.this);
                                          parent.childViews.remove(getTag());
                                    }
                              }
                        }
                  } else if (id.equals(rotateSpring.getId())) {
                        if (TinderItemView.this != null) {
                              ViewHelper.setRotation(TinderItemView.this, value);
                        }
                  } else if (id.equals(alphaSpring.getId())) {
                        if (TinderItemView.this != null) {
                              ViewHelper.setAlpha(TinderItemView.this, value);
                        }
                  }
            }
      }


      public int                             mWidth;
      public int                             mHeight;
      public User                            mPartner;
      public TinderView                      parent;
      public TextView                        level;
      public TextView                        sig;
      public TextView                        nick;
      public TextView                        age;
      public ImageView                       vip;
      public ImageView                       sex;
      public ImageView                       icon;
      /**
       * Release distance in pixels, in either direction, beyond which the card is dismissed even
       * at low velocity.
       */
      public float                           OUT_DISTANCE_BOUDARY;
      private boolean                        touchEnabled = true;
      private Context                        context;
      private float                          dragOffset;
      private VelocityTracker                velocityTracker;
      private float                          touchSlop;
      /**
       * Pixels per second, since velocities are computed with computeCurrentVelocity(1000).
       */
      private static float                   flingVelocity    = 500;
      private float                          downY, downX;
      private LayoutInflater                 inflater;
      private final SpringSystem             springSystem     = SpringSystem.create();
      private final SpringUpdateListener     springListener   = new SpringUpdateListener();
      private Spring                         translateSpring;
      private Spring                         rotateSpring;
      private Spring                         alphaSpring;

      /**
       * Degrees of tilt reached at a drag of one full mHeight.
       */
      private float                          maxRotationValue = 15;

      public String                          fileId;

      public TinderItemView(Context context) {
            super(context);
            init(context);
      }

      public TinderItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
      }

      private void onDismissed() {

      }

      private void init(Context context) {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.tinder_item, this);

            icon = (ImageView) findViewById(R.id.icon);
            sex = (ImageView) findViewById(R.id.sex);
            vip = (ImageView) findViewById(R.id.vip);
            nick = (TextView) findViewById(R.id.nick);
            age = (TextView) findViewById(R.id.age);
            sig = (TextView) findViewById(R.id.sig);
            level = (TextView) findViewById(R.id.level);
            nick.setText("");
            sig.setText("");
            age.setText("");
            level.setText("");

            // Minimum movement in pixels before a drag is treated as a scroll, used by
            // onInterceptTouchEvent.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

            translateSpring = springSystem.createSpring();
            rotateSpring = springSystem.createSpring();

            translateSpring.addListener(springListener);
            rotateSpring.addListener(springListener);

            alphaSpring = springSystem.createSpring();
            alphaSpring.addListener(springListener);
      }

      @Override
      public void onClick(View v) {
            switch (v.getId()) {
                  case R.id.icon:
                        UmengUtils.markEvent(context, "CLICK_TARGET_IMAGE_WHEN_START_APPOINTMENT", null, null);
                        BaseActivity mActivity = ActivityManager.getActivityManager().getCurrentActivity();
                        Intent intent = new Intent(mActivity, NewFriendInfo.class);
                        // The card's tag holds the User shown on it. The same tag is the value
                        // removed from childViews on dismissal.
                        User mUser = (User) getTag();
                        intent.putExtra("user", mUser);
                        mActivity.startMyActivity(intent);
                        break;
                  case R.id.count_down_layout:
                        // Only acts while a XieHouActivity instance is held in its static field.
                        if (XieHouActivity.instance != null) {
                              XieHouActivity.instance.buyHeart(v);
                        }
            }
      }

      @Override
      public boolean onTouchEvent(MotionEvent ev) {

            // A dismissed card stops handling touches.
            if (!touchEnabled)
                  return false;
            // The tracker may already exist from onInterceptTouchEvent, which saw the earlier
            // events of the same gesture.
            if (velocityTracker == null) {
                  velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            final float activeY = ev.getY();
            switch (ev.getAction()) {
                  case MotionEvent.ACTION_DOWN:
                        downY = ev.getY();
                        downX = ev.getX();
                        break;
                  case MotionEvent.ACTION_MOVE:
                        dragOffset = activeY - downY;
                        translateSpring.setEndValue(dragOffset);

                        // Tilt grows linearly with the drag. With mHeight 800 and a drag of 200,
                        // the tilt is 15 * 200 / 800 = 3.75 degrees. The sign flips when the drag
                        // started on the left half, giving -3.75.
                        float rotationProgress = maxRotationValue * dragOffset / mHeight;
                        if (downX < mWidth / 2) {
                              rotationProgress = -rotationProgress;
                        }
                        rotateSpring.setEndValue(rotationProgress);
                        break;
                  case MotionEvent.ACTION_UP:
                  case MotionEvent.ACTION_CANCEL:
                        final VelocityTracker tracker = velocityTracker;
                        // Velocity in pixels per second over the gesture so far.
                        tracker.computeCurrentVelocity(1000);

                        float velocityY = tracker.getYVelocity();

                        animateRelease(activeY - downY, velocityY);

                        if (velocityTracker != null) {
                              // The tracker is returned to the pool after each gesture and
                              // obtained again on the next one.
                              velocityTracker.recycle();
                              velocityTracker = null;
                        }
                        break;
            }
            return true;
      }

      @Override
      public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!touchEnabled)
                  return false;
            boolean handled = false;
            if (velocityTracker == null) {
                  velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            final float activeY = ev.getY();
            switch (ev.getAction()) {
                  case MotionEvent.ACTION_DOWN:
                        downY = ev.getY();
                        downX = ev.getX();
                        // Idle springs are zeroed at the start of each gesture. Springs still
                        // animating are left as they are.
                        resetSprings();
                        break;
                  case MotionEvent.ACTION_MOVE:
                        // Steals the gesture from child views only for vertical movement beyond
                        // the touch slop.
                        if (Math.abs(activeY - downY) > touchSlop) {
                              handled = true;
                        }
                        break;
                  case MotionEvent.ACTION_UP:
                  case MotionEvent.ACTION_CANCEL:
                        final VelocityTracker tracker = velocityTracker;
                        tracker.computeCurrentVelocity(1000);

                        float velocityY = tracker.getYVelocity();

                        if (velocityTracker != null) {
                              velocityTracker.recycle();
                              velocityTracker = null;
                        }

                        // A fast downward release, above 500 px/s, is also claimed from the
                        // children.
                        if (velocityY > flingVelocity) {
                              handled = true;
                        }
                        break;
            }
            return handled;
      }

      /**
       * Downward wins over upward when both apply. For example, distance 40 with velocity 1200
       * sends the card to +mHeight. With a boundary of 200, distance -30 with velocity -100
       * springs back to 0.
       */
      private void animateRelease(float distance, float velocity) {
            float finalXY = 0;
            // Clamping stops an exit at its end value without bouncing back, so the listener sees
            // the spring at rest at exactly plus or minus mHeight.
            translateSpring.setOvershootClampingEnabled(true);

            if (velocity > flingVelocity || distance > OUT_DISTANCE_BOUDARY) {
                  finalXY = mHeight;
                  // Freezes the tilt at its current angle while the card leaves.
                  rotateSpring.setAtRest();
            } else if (velocity < -flingVelocity || distance < -OUT_DISTANCE_BOUDARY) {
                  finalXY = -mHeight;
                  rotateSpring.setAtRest();
            } else {
                  // Return moves may overshoot and settle, while rotation and alpha are restored.
                  translateSpring.setOvershootClampingEnabled(false);
                  finalXY = 0;
                  rotateSpring.setEndValue(0);
                  alphaSpring.setEndValue(1);
            }
            translateSpring.setEndValue(finalXY);
      }

      /**
       * Each spring is reset only if it is at rest, so a card still animating is not interrupted.
       * The listener is detached while the values are forced back, so those writes do not reach
       * the update handler.
       */
      private void resetSprings() {
            if (translateSpring.isAtRest()) {
                  translateSpring.removeAllListeners();
                  translateSpring.setCurrentValue(0.0);
                  translateSpring.setEndValue(0.0);
                  translateSpring.addListener(springListener);
            }

            if (rotateSpring.isAtRest()) {
                  rotateSpring.removeAllListeners();
                  rotateSpring.setCurrentValue(0.0);
                  rotateSpring.setEndValue(0.0);
                  rotateSpring.addListener(springListener);
            }

            if (alphaSpring.isAtRest()) {
                  alphaSpring.removeAllListeners();
                  alphaSpring.setCurrentValue(1.0);
                  alphaSpring.setEndValue(1.0);
                  alphaSpring.addListener(springListener);
            }
      }

      /**
       * Called once when the card is dismissed. It detaches and drops all three springs, which
       * leaves the card unusable afterward.
       */
      private void releaseSprings() {
            if (translateSpring != null) {
                  translateSpring.removeAllListeners();
                  translateSpring = null;
            }

            if (rotateSpring != null) {
                  rotateSpring.removeAllListeners();
                  rotateSpring = null;
            }

            if (alphaSpring != null) {
                  alphaSpring.removeAllListeners();
                  alphaSpring = null;
            }
      }
}

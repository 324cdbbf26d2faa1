/*
 * Supplies the Rebound SpringLooper that drives a spring system once per tick. On Jelly Bean and
 * later it uses Choreographer frame callbacks; below that it uses a Handler that reposts a
 * Runnable. Both loopers follow the same cycle: start records the time and schedules one tick, and
 * each tick passes the elapsed milliseconds to the spring system's loop and schedules the next.
 * stop clears the flag and removes the pending tick.
 */
package com.elvavan.cnmeach.common.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

import com.facebook.rebound.SpringLooper;

abstract class AndroidSpringLooperFactory {
  public static SpringLooper createSpringLooper() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return ChoreographerAndroidSpringLooper.create();
    } else {
      return LegacyAndroidSpringLooper.create();
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static class ChoreographerAndroidSpringLooper extends SpringLooper {

    private final Choreographer.FrameCallback frameCallback;
    private final Choreographer choreographer;
    private boolean running;
    private long lastFrameTime;

    public static ChoreographerAndroidSpringLooper create() {
      return new ChoreographerAndroidSpringLooper(Choreographer.getInstance());
    }

    public ChoreographerAndroidSpringLooper(Choreographer choreographer) {
      this.choreographer = choreographer;
      frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          // A tick already queued when stop ran returns here without rescheduling, which ends the
          // loop; a tick with no spring system attached also returns without rescheduling.
          if (!running) {
            return;
          }
          if (mSpringSystem == null) {
            return;
          }

          // Elapsed time comes from uptimeMillis, not frameTimeNanos; for example, ticks at 1000
          // and 1016 pass 16 ms to the loop.
          long timeMillis = SystemClock.uptimeMillis();
          mSpringSystem.loop(timeMillis - lastFrameTime);
          lastFrameTime = timeMillis;
          ChoreographerAndroidSpringLooper.this.choreographer.postFrameCallback(frameCallback);
        }
      };
    }

    @Override public void start() {
      if (running) {
        return;
      }
      running = true;
      lastFrameTime = SystemClock.uptimeMillis(); //更新最新的时间
      // Removing before posting keeps at most one pending callback from this looper.
      choreographer.removeFrameCallback(frameCallback);
      choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public void stop() {
      running = false;
      choreographer.removeFrameCallback(frameCallback);
    }
  }

  private static class LegacyAndroidSpringLooper extends SpringLooper {

    private final Runnable loopRunnable;
    private final Handler handler;
    private boolean running;
    private long lastFrameTime;

    public static SpringLooper create() {
      // new Handler() binds to the calling thread's Looper, so the looper must be created on a
      // thread that has one. Ticks are posted with no delay, so they run as fast as that queue
      // drains, not at display frames.
      return new LegacyAndroidSpringLooper(new Handler());
    }

    public LegacyAndroidSpringLooper(Handler handler) {
      this.handler = handler;
      loopRunnable = new Runnable() {
        @Override public void run() {
          if (!running) {
            return;
          }
          if (mSpringSystem == null) {
            return;
          }

          long timeMs = SystemClock.uptimeMillis();
          mSpringSystem.loop(timeMs - lastFrameTime);
          lastFrameTime = timeMs;
          LegacyAndroidSpringLooper.this.handler.post(loopRunnable);
        }
      };
    }

    @Override public void start() {
      if (running) {
        return;
      }
      running = true;
      lastFrameTime = SystemClock.uptimeMillis();
      handler.removeCallbacks(loopRunnable);
      handler.post(loopRunnable);
    }

    @Override public void stop() {
      running = false;
      handler.removeCallbacks(loopRunnable);
    }
  }
}

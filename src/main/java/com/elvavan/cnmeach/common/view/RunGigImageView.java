/*
 * An ImageView that plays a frame sequence by swapping image resources through a handler. init
 * stores the frames, the delay, the end image and an end time. start then runs a DrawThread that
 * posts one frame message per delay until it is stopped or, when loop is false, the end time
 * passes, and finally posts the end image. startForce and stopForce instead drive the frames with
 * a runnable that reposts itself on the same handler. Both paths share frameIndex, running and
 * frameHandler.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 * 播放gif图片 效果说明： 先用handler定时获取资源还原成imageveiw
 * 也可以直接设置imageveiw的background属性达到动画效果 !!!核心点：动画周期内，一直循环切换imgview中的资源 !!!核心点：是否周期结束，是不是应该显示一张通用图片
 * */
public class RunGigImageView extends ImageView {

    // 间隔时间
    private long frameDelay;
    // 图片集合
    private int[] frames;
    // 结束的通用图片
    private int endImageId = -1;
    // 动画运行完成后是否显示静态图片默认 显示结束图片
    private boolean showEndImage = true;
    // 结束时间
    private long endTime = -1;
    // 是否循环播放
    public boolean loop = false;
    /**
     * Volatile, so an older thread sees that start() has replaced it and quits without posting the
     * end image.
     */
    private volatile DrawThread drawThread;
    // 数组索引坐标
    private int frameIndex = 0;
    // 运行标示
    private volatile boolean running = true;

    /**
     * Message 0 shows the next frame and message 1 the end image. With 3 frames, successive 0
     * messages show frames 0, 1, 2, 0, because the index wraps back to 0 after the last frame.
     */
    private Handler frameHandler = new Handler() {

        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (frameIndex >= frames.length) {
                        frameIndex = 0;
                    }
                    setImageResource(frames[frameIndex]);
                    frameIndex++;
                    break;
                case 1:
                    setImageResource(endImageId);
                    break;
            }
        }
    };

    public RunGigImageView(Context context) {
        super(context);
    }

    public RunGigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RunGigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化方法，设置数据
     *
     * @param gifTime    gif播放时间
     * @param frameDelay gif每帧间隔
     * @param frames     每帧资源id
     * @param endId      停止时的资源id
     */
    public void init(long gifTime, long frameDelay, int[] frames, int endId) {
        this.frameDelay = frameDelay;
        this.frames = frames;
        this.endImageId = endId;
        this.frameIndex = 0;
        // endTime is fixed here, so play time counts from init, not from start. With loop false, a
        // start long after init still shows one frame before ending, since the time check comes
        // after the first send.
        this.endTime = System.currentTimeMillis() + gifTime;
    }

    /**
     * 开始工作后停止
     */
    public void start() {
        // Nothing starts without frames or an end id, because -1 marks the end id as unset.
        if (frames == null || endImageId == -1) {
            return;
        }
        running = true;
        frameHandler.removeMessages(0);
        drawThread = new DrawThread();
        drawThread.start();
    }

    public void startForce() {
        frameHandler.removeCallbacks(frameTicker);

        if (frames == null || endImageId == -1) {
            return;
        }
        running = true;
        frameHandler.removeMessages(0);
        // The first frame is posted after one delay, not at once.
        frameHandler.postDelayed(frameTicker, frameDelay);

    }

    /**
     * 结束工作
     */
    public void stop() {
        // Only clears the flag. The thread ends after its current sleep and then still posts the
        // end image when showEndImage is true.
        running = false;
    }

    public void stopForce() {
        frameHandler.removeCallbacks(frameTicker);

        running = false;

        // 清空HANDLER中所有消息
        frameHandler.removeMessages(0);
    }

    /**
     *
     *
     * 用法 ： drawThread = new DrawThread(); drawThread.start();
     *
     *
     * */
    private class DrawThread extends Thread {
        @Override
        public void run() {
            while (running && drawThread == this && frameHandler != null) {
                Message m = frameHandler.obtainMessage();
                m.what = 0;
                frameHandler.sendMessage(m);
                // 线程阻塞
                SystemClock.sleep(frameDelay);
                if (loop == false && System.currentTimeMillis() >= endTime) {

                    break;
                }

            }
            // A thread that a newer start() has replaced leaves the end image to the newer thread.
            if (drawThread != this) {
                return;
            }
            if (showEndImage) {
                Message m = frameHandler.obtainMessage();
                m.what = 1;
                frameHandler.sendMessage(m);
            } else {
                frameHandler.removeMessages(0);
                showEndImage = true;
            }
        }
    }

    /**
     *
     *
     * 用法 ：startForce(); 到达运行结束点的时候 调用stopForce
     *
     *
     * */
    private Runnable frameTicker = new Runnable() {

        @Override
        public void run() {
            Message m = frameHandler.obtainMessage();
            m.what = 0;
            frameHandler.sendMessage(m);
            // Stops rescheduling once running is false; stopForce also removes any post that is
            // still pending.
            if (running) {
                frameHandler.postDelayed(this, frameDelay);
            }
        }

    };

}

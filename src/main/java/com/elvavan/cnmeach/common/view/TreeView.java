/*
 * Animates a scrolling strip and a moving bike sprite on a translucent SurfaceView drawn from its
 * own thread. surfaceCreated starts that thread, and its run loop calls drawFrame, then swaps in
 * the next sprite frame and sleeps 10 ms. drawFrame clears the surface, shifts two copies of the
 * background left by treeSpeed and moves the sprite right by horseSpeed. surfaceDestroyed clears
 * the running flag and joins the thread.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class TreeView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder holder;
	/**
	 * Volatile because the UI thread writes it in surfaceDestroyed and onKeyDown while the draw
	 * thread polls it in run.
	 */
	private volatile boolean running = true;
	private Thread drawThread;
	private Canvas canvas;

	private Rect bgSrcRect;
	private Rect bgDstRectLeft;
	private Rect bgDstRectRight;
	private Rect horseSrcRect;
	private Rect horseDstRect;

	private Bitmap background;

	// 战马
	private Bitmap horse;
	// the background image offsetX
	private int bgOffsetLeft;
	/**
	 * The two background copies start one screen width apart, with the second just off the right
	 * edge, so together they cover two screens.
	 */
	private int bgOffsetRight = App.screen_width;
	// 战马的偏移量
	private int horseOffset = 0;

	// height in different param
	private int bgHeight = 86;
	private int horseHeight = 124;

	// 战马的速度
	private int horseSpeed;
	// 树的移动速度
	private int treeSpeed;

	// 战马动画的动画资源
	private int horseFrames[] = { R.drawable.bike1, R.drawable.bike2, R.drawable.bike3, 2131232973, R.drawable.bike4};
	// 生成战马动画循环的下标
	private int frameIndex = 0;

	public TreeView(Context context) {
		super(context);
		// 设置可响应键盘事件
		setFocusable(true);
		holder = getHolder();
		holder.addCallback(this);
		// The view is placed on top and made translucent, so the CLEAR fill in drawFrame leaves
		// the pixels behind this view visible around the bitmaps.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// 初始化树的偏移量
		bgSrcRect = new Rect(0, 0, App.screen_width, bgHeight);
		bgDstRectLeft = new Rect(bgOffsetLeft, 0,
				bgOffsetLeft + App.screen_width, bgHeight);

		bgDstRectRight = new Rect(bgOffsetRight, 0, bgOffsetRight
				+ App.screen_width, 0);

		// 马的信息
		horseDstRect = new Rect(horseOffset, 0, 0, horseHeight);
		horseSrcRect = new Rect(0, 0, App.screen_width, horseHeight);

		// 查找树的图像资源
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_horse_bike);
		// 查找战马的图像资源
		horse = BitmapFactory.decodeResource(getResources(), R.drawable.bike1);

		// 初始化速度
		horseSpeed = 3;
		treeSpeed = 3;
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置可响应键盘事件
		setFocusable(true);

		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// 初始化树的偏移量
		bgSrcRect = new Rect(0, 0, App.screen_width, bgHeight);
		bgDstRectLeft = new Rect(bgOffsetLeft, 0,
				bgOffsetLeft + App.screen_width, bgHeight);

		bgDstRectRight = new Rect(bgOffsetRight, 0, bgOffsetRight
				+ App.screen_width, 0);

		// 马的信息
		horseDstRect = new Rect(horseOffset, 0, 0, horseHeight);
		horseSrcRect = new Rect(0, 0, App.screen_width, horseHeight);

		// 查找树的图像资源
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_horse_bike);
		// 查找战马的图像资源
		horse = BitmapFactory.decodeResource(getResources(), R.drawable.bike1);

		// 初始化速度
		horseSpeed = 3;
		treeSpeed = 3;
	}

	/**
	 * Same setup as the other constructors, but the caller supplies the per-frame steps in pixels
	 * instead of the default of 3.
	 */
	public TreeView(Context context, AttributeSet attrs, int horseSpeed,
			int treeSpeed) {
		super(context, attrs);
		// 设置可响应键盘事件
		setFocusable(true);

		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// 初始化树的偏移量
		bgSrcRect = new Rect(0, 0, App.screen_width, bgHeight);
		bgDstRectLeft = new Rect(bgOffsetLeft, 0,
				bgOffsetLeft + App.screen_width, bgHeight);

		bgDstRectRight = new Rect(bgOffsetRight, 0, bgOffsetRight
				+ App.screen_width, 0);

		// 马的信息
		horseDstRect = new Rect(horseOffset, 0, 0, horseHeight);
		horseSrcRect = new Rect(0, 0, App.screen_width, horseHeight);

		// 查找树的图像资源
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_horse_bike);
		// 查找战马的图像资源
		horse = BitmapFactory.decodeResource(getResources(), R.drawable.bike1);

		// 初始化速度
		this.horseSpeed = horseSpeed;
		this.treeSpeed = treeSpeed;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// 开启线程
		running = true;
		drawThread = new Thread(this);
		drawThread.start();

		// 初始化数据
		// 树的高度
		bgHeight = background.getHeight();
		horseHeight = horse.getHeight();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 退出循环，关闭线程
		// 线程入口不会再进入
		running = false;
		// Joining after clearing the flag lets the draw thread finish its current frame before the
		// surface goes away. Resetting frameIndex makes a new surface start from the first frame.
		if (drawThread != null) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			drawThread = null;
		}
		frameIndex = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only stops the loop; the thread is not joined here, and surfaceCreated sets the flag
			// back to true.
			running = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 这里是线程的启动函数
	 */
	@Override
	public void run() {
		// frameIndex runs from 0 to 4, and each of those entries is decoded. When it reaches 5 the
		// loop only resets it, so the previous sprite stays for that pass and a full cycle takes
		// six passes.
		while (running) {
			drawFrame();
			// 防止数据越界，在这里循环
			if (frameIndex < horseFrames.length) {
				horse = BitmapFactory.decodeResource(getResources(),
						horseFrames[frameIndex++]);
			} else {
				frameIndex = 0;
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 底层绘图部分
	 */
	private void drawFrame() {
		try {
			// lockCanvas can return null when no surface is ready. The catch below then absorbs
			// the resulting exception, and finally skips posting.
			if (holder != null) {
				// 你可以更改canvas的ARGB值查看效果。
				canvas = holder.lockCanvas();
				// 去掉原来的画图，CLEAR模式才可以背景图片透出
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// 核心，需要定义出定制的图片区域
				bgOffsetLeft = bgOffsetLeft - treeSpeed;
				bgOffsetRight = bgOffsetRight - treeSpeed;
				horseOffset += horseSpeed;

				// 自定义图片的区域
				bgDstRectLeft.set(bgOffsetLeft, 0,
						bgOffsetLeft + App.screen_width, bgHeight);
				bgDstRectRight.set(bgOffsetRight, 0, bgOffsetRight
						+ App.screen_width, bgHeight);
				horseDstRect.set(horseOffset, 0, horseOffset
						+ App.screen_width, horseHeight);

				// 先是左图片移动，Bitmap(原图，源区域，目标图片窗口，画笔细节)
				canvas.drawBitmap(background, bgSrcRect, bgDstRectLeft, null);
				// 右图片移动
				canvas.drawBitmap(background, bgSrcRect, bgDstRectRight, null);
				// 马移动
				canvas.drawBitmap(horse, horseSrcRect, horseDstRect, null);

				// 重新移动到开始的位置
				if (bgOffsetLeft <= -App.screen_width) {
					// The wrap happens after drawing. With a 720 px screen and a treeSpeed of 3,
					// the left copy reaches -720 after 240 frames and jumps to 720, while the
					// right copy, which started at 720, is then at 0, so the two keep
					// leapfrogging.
					bgOffsetLeft = App.screen_width;
				}
				if (bgOffsetRight <= -App.screen_width) {
					bgOffsetRight = App.screen_width;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Takes effect on the next frame, since drawFrame reads the speed each time.
	 */
	public void setHorseSpeed(int horseSpeed) {
		this.horseSpeed = horseSpeed;
	}

	public void setTreeSpeed(int treeSpeed) {
		this.treeSpeed = treeSpeed;
	}
}

package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.common.util.callback.OrgMaoXianCallBack;

/**
 * The adventure wheel: eight sectors that spin once started. A tap (or setStopRoter(true)) makes
 * it slow down and come to rest on the sector chosen with setStopPlace, under the pointer at the
 * top; then the callback runs, once. stop() halts it without a result.
 */
public class Circleview extends View {

	private static final int SECTORS = 8;
	private static final float SECTOR_DEGREES = 360f / SECTORS;
	private static final float TOP_SPEED = 12f;
	private static final int FRAME_MS = 16;
	private static final int[] COLORS = { 0xFFFFC107, 0xFFFF7043, 0xFF66BB6A, 0xFF42A5F5, 0xFFAB47BC,
			0xFFEC407A, 0xFF26C6DA, 0xFF8D6E63 };

	private final OrgMaoXianCallBack callBack;
	private final int diameter;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF wheel = new RectF();

	private float rotateDegree = 0f;
	private int stopPlace = 0;
	private boolean running = false;
	private boolean stopRoter = false;
	private float speed = 0f;
	private float remaining = -1f;
	private boolean reported = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public Circleview(Context context, int windowWidth, OrgMaoXianCallBack callBack) {
		super(context);
		this.callBack = callBack;
		diameter = windowWidth * 3 / 4;
	}

	/** The wheel's turn, in degrees. */
	public void setRotateDegree(float degree) {
		rotateDegree = degree % 360f;
		invalidate();
	}

	/** The sector (0..7) the wheel comes to rest on. */
	public void setStopPlace(int place) {
		stopPlace = ((place % SECTORS) + SECTORS) % SECTORS;
	}

	/** true asks the spinning wheel to slow down and stop. */
	public void setStopRoter(boolean stop) {
		stopRoter = stop;
		if (!stop) {
			remaining = -1f;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
		reported = false;
		speed = TOP_SPEED;
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, FRAME_MS);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	private void step() {
		if (!running) {
			return;
		}
		if (stopRoter && remaining < 0) {
			// Rest with the middle of sector stopPlace at the top: that is where the wheel's
			// turn equals -(stopPlace + 0.5) sectors; at least one more full turn is made.
			float target = 360f - (stopPlace + 0.5f) * SECTOR_DEGREES;
			float toTarget = ((target - rotateDegree) % 360f + 360f) % 360f;
			remaining = toTarget + 360f;
			speed = TOP_SPEED;
		}
		float move = speed;
		if (remaining >= 0) {
			// Slows down evenly over the distance left, keeping a crawl until it arrives.
			move = Math.max(0.5f, Math.min(speed, remaining / 20f));
			move = Math.min(move, remaining);
			remaining -= move;
		}
		setRotateDegree(rotateDegree + move);
		if (remaining == 0f) {
			running = false;
			remaining = -1f;
			stopRoter = false;
			if (!reported) {
				reported = true;
				if (callBack != null) {
					callBack.onOrgMaoXianCall();
				}
			}
			return;
		}
		handler.postDelayed(frame, FRAME_MS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && running && !stopRoter) {
			setStopRoter(true);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(Math.min(getWidth(), getHeight()), diameter);
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		wheel.set(left, top, left + size, top + size);
		canvas.save();
		canvas.rotate(rotateDegree, wheel.centerX(), wheel.centerY());
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < SECTORS; i++) {
			paint.setColor(COLORS[i]);
			canvas.drawArc(wheel, -90f + i * SECTOR_DEGREES, SECTOR_DEGREES, true, paint);
		}
		canvas.restore();
		paint.setColor(Color.WHITE);
		float pointer = size / 16f;
		canvas.drawCircle(wheel.centerX(), wheel.top + pointer, pointer / 2f, paint);
	}
}

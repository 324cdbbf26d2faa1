/*
 * Stand-in for the danmaku library's view (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves), with the members the show room calls: a view that shows the comments added
 * to it, each scrolling from the right edge to the left one from its time on, in rows.
 * prepare(parser) prepares it (its clock starts, the parser gets the screen's density, the callback
 * is told: prepared), isPrepared() tells it is prepared, getCurrentTime() is its clock (ms),
 * addDanmaku(comment) adds one, showFPS(show) whether it would show its frame rate (this one draws
 * none), enableDanmakuDrawingCache(cache) whether it caches drawings (none here), release() releases
 * it (its comments gone, not prepared).
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends View {

	/** Told when the view is prepared. */
	public interface Callback {
		void prepared();
	}

	/** How long a comment takes to cross the view (ms). */
	private static final long DURATION = 4000L;

	private final List<BaseDanmaku> comments = new ArrayList<BaseDanmaku>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Callback callback;
	private boolean prepared;
	private long startTime;
	private boolean showFps;
	private boolean drawingCache;

	public DanmakuSurfaceView(Context context) {
		super(context);
	}

	public DanmakuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void prepare(BaseDanmakuParser parser) {
		parser.setDisplayer(new AndroidDisplayer(getResources().getDisplayMetrics().density));
		startTime = SystemClock.uptimeMillis();
		prepared = true;
		if (callback != null) {
			callback.prepared();
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public long getCurrentTime() {
		return prepared ? SystemClock.uptimeMillis() - startTime : 0L;
	}

	public void showFPS(boolean showFps) {
		this.showFps = showFps;
	}

	public void enableDanmakuDrawingCache(boolean drawingCache) {
		this.drawingCache = drawingCache;
	}

	public void addDanmaku(BaseDanmaku comment) {
		synchronized (comments) {
			comments.add(comment);
		}
		postInvalidate();
	}

	public void release() {
		prepared = false;
		synchronized (comments) {
			comments.clear();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = getCurrentTime();
		boolean more = false;
		synchronized (comments) {
			Iterator<BaseDanmaku> it = comments.iterator();
			int row = 0;
			while (it.hasNext()) {
				BaseDanmaku comment = it.next();
				long shown = now - comment.time;
				if (shown > DURATION) {
					it.remove();
					continue;
				}
				more = true;
				if (shown < 0) {
					continue;
				}
				String text = String.valueOf(comment.text);
				paint.setTextSize(comment.textSize > 0 ? comment.textSize : 25.0F);
				float width = paint.measureText(text) + 2 * comment.padding;
				float x = getWidth() - (getWidth() + width) * shown / DURATION;
				float lineHeight = paint.getTextSize() + 2 * comment.padding;
				int rows = Math.max(1, (int) (getHeight() / lineHeight));
				float y = (row % rows + 1) * lineHeight - comment.padding;
				row++;
				if (DanmakuGlobalConfig.DEFAULT.style == DanmakuGlobalConfig.DANMAKU_STYLE_STROKEN
						&& DanmakuGlobalConfig.DEFAULT.strokeWidth > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(DanmakuGlobalConfig.DEFAULT.strokeWidth);
					paint.setColor(comment.textShadowColor);
					canvas.drawText(text, x + comment.padding, y, paint);
					paint.setStyle(Paint.Style.FILL);
				}
				paint.setColor(comment.textColor);
				canvas.drawText(text, x + comment.padding, y, paint);
				if (comment.borderColor != 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1.0F);
					paint.setColor(comment.borderColor);
					canvas.drawRect(x, y - paint.getTextSize() - comment.padding, x + width, y + comment.padding, paint);
					paint.setStyle(Paint.Style.FILL);
				}
			}
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}
}

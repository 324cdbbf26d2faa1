/*
 * Stand-in for the danmaku library's view (master.flame.danmaku, DanmakuFlameMaster, which no
 * registry here serves), with the members the show room calls under their obfuscated names: a view
 * that shows the comments added to it, each scrolling from the right edge to the left one from its
 * time on, in rows. a(parser) prepares it (its clock starts, the parser gets the screen's density,
 * the callback is told: prepared), g() tells it is prepared, getCurrentTime() is its clock (ms),
 * a(comment) adds one, a(fps) whether it would show its frame rate (this one draws none), b(cache)
 * whether it caches drawings (none here), e() releases it (its comments gone, not prepared).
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

	public void a(BaseDanmakuParser parser) {
		parser.setDisplayer(new AndroidDisplayer(getResources().getDisplayMetrics().density));
		startTime = SystemClock.uptimeMillis();
		prepared = true;
		if (callback != null) {
			callback.prepared();
		}
	}

	public boolean g() {
		return prepared;
	}

	public long getCurrentTime() {
		return prepared ? SystemClock.uptimeMillis() - startTime : 0L;
	}

	public void a(boolean showFps) {
		this.showFps = showFps;
	}

	public void b(boolean drawingCache) {
		this.drawingCache = drawingCache;
	}

	public void a(BaseDanmaku comment) {
		synchronized (comments) {
			comments.add(comment);
		}
		postInvalidate();
	}

	public void e() {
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
				long shown = now - comment.a;
				if (shown > DURATION) {
					it.remove();
					continue;
				}
				more = true;
				if (shown < 0) {
					continue;
				}
				String text = String.valueOf(comment.b);
				paint.setTextSize(comment.i_2 > 0 ? comment.i_2 : 25.0F);
				float width = paint.measureText(text) + 2 * comment.k;
				float x = getWidth() - (getWidth() + width) * shown / DURATION;
				float lineHeight = paint.getTextSize() + 2 * comment.k;
				int rows = Math.max(1, (int) (getHeight() / lineHeight));
				float y = (row % rows + 1) * lineHeight - comment.k;
				row++;
				if (DanmakuGlobalConfig.a.style == DanmakuGlobalConfig.STYLE_STROKEN
						&& DanmakuGlobalConfig.a.strokeWidth > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(DanmakuGlobalConfig.a.strokeWidth);
					paint.setColor(comment.g);
					canvas.drawText(text, x + comment.k, y, paint);
					paint.setStyle(Paint.Style.FILL);
				}
				paint.setColor(comment.d);
				canvas.drawText(text, x + comment.k, y, paint);
				if (comment.j != 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1.0F);
					paint.setColor(comment.j);
					canvas.drawRect(x, y - paint.getTextSize() - comment.k, x + width, y + comment.k, paint);
					paint.setStyle(Paint.Style.FILL);
				}
			}
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}
}

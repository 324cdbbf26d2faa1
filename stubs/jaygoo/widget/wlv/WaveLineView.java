/*
 * Stand-in for WaveLineView (jaygoo.widget.wlv), which no registry here serves: only the members this
 * app calls, written from its calls.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A sine line that moves while the animation runs. */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private boolean paused;
    private float phase;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        // The attrs reach only View here, so the line's width and colour below are fixed, unlike
        // the library's WaveLineView, which reads its own layout attributes such as its line
        // colour.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF7ECBF9);
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void stopAnim() {
        running = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void release() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float mid = getHeight() / 2f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, mid + (float) (Math.sin(x / 40.0 + phase) * mid * 0.6));
        }
        canvas.drawPath(path, paint);
        if (running && !paused) {
            phase += 0.15f;
            postInvalidateDelayed(16);
        }
    }
}

/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A wheel of items: the current item in the middle, its neighbours above and below; dragging up or
 * down by a row's height moves to the next or previous item.
 */
public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    private ArrayWheelAdapter adapter;
    private int current;
    private boolean cyclic = true;
    private OnItemSelectedListener listener;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF323232);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextSize(16 * density);
        outPaint.setColor(0xFFC6C6C6);
        outPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        this.current = item;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    /** Moves by steps, wrapping when cyclic, and tells the listener. */
    public void scrollBy(int steps) {
        int n = count();
        if (n == 0 || steps == 0) {
            return;
        }
        int next = current + steps;
        next = cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        if (next != current) {
            current = next;
            invalidate();
            // The listener hears every step while a drag goes on in this stub, whereas the library
            // reports the item once scrolling has settled.
            if (listener != null) {
                listener.onItemSelected(current);
            }
        }
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (rowHeight() * 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid - row / 2, getWidth(), mid - row / 2, dividerPaint);
        canvas.drawLine(0, mid + row / 2, getWidth(), mid + row / 2, dividerPaint);
        for (int d = -2; d <= 2; d++) {
            int i = current + d;
            if (cyclic) {
                i = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            canvas.drawText(text(i), getWidth() / 2f, mid + d * row + centerPaint.getTextSize() / 3, d == 0 ? centerPaint : outPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags move in whole rows and jump at once in this stub, with none of the
                // library's fling or smooth scrolling.
                int steps = (int) ((downY - event.getY()) / rowHeight());
                if (steps != 0) {
                    scrollBy(steps);
                    downY = event.getY();
                }
                return true;
            default:
                return true;
        }
    }
}

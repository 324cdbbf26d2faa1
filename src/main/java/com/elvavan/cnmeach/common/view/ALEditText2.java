/*
 * EditText with a right-side clear icon and a debounced Enter action. The icon is the right
 * compound drawable from attributes, or a built-in drawable when there is none. It shows only
 * while the field has focus and holds text, and only until goneClearDrawable is called. An
 * ACTION_UP in the right padding strip empties the field. Text changes, clears and accepted Enter
 * presses go to one optional OnALEditorActionListener.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class ALEditText2 extends EditText implements TextView.OnEditorActionListener {

    private Drawable clearDrawable;
    /**
     * Once goneClearDrawable sets this false, setClearDrawableVisible passes null whatever its
     * argument.
     */
    private boolean clearDrawableEnabled = true;

    public void goneClearDrawable() {
        clearDrawableEnabled = false;
    }

    private boolean hasFocus;
    private OnALEditorActionListener editorActionListener;

    /**
     * Time of the last accepted Enter; zero means none yet, which lets the first Enter through.
     */
    private long lastActionTime;

    private long lastKeyTime;

    public ALEditText2(Context context) {
        super(context);
        initView();
    }

    public ALEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ALEditText2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions that come with no key event, such as a soft-keyboard action button, return false
        // and reach no listener.
        if (event == null) {
            return false;
        } else {
            return handleEditorAction(actionId, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone lies between width minus total right padding and width minus plain
            // right padding, the strip the right drawable occupies. For example, with width 400,
            // total right padding 63 and plain padding 20, x from 337 to 380 clears the text.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < (getWidth() - getPaddingRight()));

            if (isInnerWidth) {
                setText("");
                if (editorActionListener != null) {
                    editorActionListener.onContentClear();
                }
            }
        }

        // The superclass still handles the tap after a clear.
        return super.onTouchEvent(event);
    }

    public interface OnALEditorActionListener {
        public void onContentChange(String content);

        public void onContentClear();

        public void onEditorAction();
    }

    public void setALEditorActionListener(OnALEditorActionListener editorActionListener2) {
        this.editorActionListener = editorActionListener2;
    }

    protected void setClearDrawableVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearDrawable;
        } else {
            rightDrawable = null;
        }
        rightDrawable = clearDrawableEnabled ? rightDrawable : null;
        // Indexes 0 to 3 are left, top, right and bottom; only the right drawable is replaced.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    public Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the move toward (10,10) back and forth counts times over 1000
        // ms, so setShakeAnimation gives five shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void initView() {
        setOnEditorActionListener(this);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.comment_back_2x);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The second setBounds overrides the intrinsic size, so the icon is laid out 43 by 43
        // pixels. Bounds are required because setCompoundDrawables uses them as set.
        clearDrawable.setBounds(0, 0, 43, 43);
        setOnFocusChangeListener(new FocusChangeListenerImpl());
        addTextChangedListener(new TextWatcherImpl());
        // Starts hidden; from then on the focus and text listeners decide.
        setClearDrawableVisible(false);
    }

    /**
     * Enter is accepted if it is the first one, or if it comes more than 500 ms after the last
     * accepted one. lastKeyTime updates on every call, lastActionTime only on acceptance. For
     * example, after an Enter accepted at 1000, Enter at 1400 returns false and Enter at 1600
     * fires the listener. Non-Enter keys return false.
     */
    private synchronized boolean handleEditorAction(int actionId, KeyEvent event) {
        this.lastKeyTime = System.currentTimeMillis();

        if (this.lastActionTime == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (this.editorActionListener != null) {
                    this.editorActionListener.onEditorAction();
                }
                this.lastActionTime = this.lastKeyTime;
                return true;
            } else {
                return false;
            }
        } else if ((this.lastKeyTime - this.lastActionTime) > 500) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (this.editorActionListener != null) {
                    this.editorActionListener.onEditorAction();
                }
                this.lastActionTime = this.lastKeyTime;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ALEditText2.this.hasFocus = hasFocus;
            if (ALEditText2.this.hasFocus) {
                // Gaining focus shows the icon only for non-empty text; losing focus hides it.
                setClearDrawableVisible(getText().toString().length() >= 1);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            boolean isVisible;

            // setText("") from the clear tap also reaches here, so onContentChange fires with an
            // empty string before onContentClear.
            if (getText().toString().length() >= 1) {
                isVisible = true;
            } else {
                isVisible = false;
            }
            setClearDrawableVisible(isVisible);
            if (editorActionListener != null) {
                editorActionListener.onContentChange(ALEditText2.this.getText().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

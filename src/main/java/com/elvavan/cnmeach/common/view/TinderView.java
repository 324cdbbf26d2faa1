package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * The stack of user cards swiped away one by one (TinderItemView); a card that leaves removes
 * itself from the stack and from childViews (by its tag) and tells mListener.
 */
public class TinderView extends FrameLayout {

	public interface OnCardExitListener {
		void onLeftExit(TinderItemView card);
	}

	public OnCardExitListener mListener;
	public final HashMap<Object, TinderItemView> childViews = new HashMap<Object, TinderItemView>();

	public TinderView(Context context) {
		super(context);
	}

	public TinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

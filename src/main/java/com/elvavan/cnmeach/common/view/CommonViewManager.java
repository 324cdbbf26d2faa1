/*
 * Gathers null-tolerant static helpers that set visibility, text, backgrounds, click listeners and
 * compound drawables on views. Each view is either passed in directly or looked up by id in a
 * BaseActivity. The helpers keep no state. The visibility and background helpers skip a missing
 * view. The text helpers catch and print any exception instead.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.common.base.BaseActivity;

/**
 * 为方便布局设置属性而设计的编程类
 */
public class CommonViewManager {
	
	
	public static void setBackgroundRes(BaseActivity activity, int viewId, int resId) {
		// findViewById runs twice, once for the null check and once for the call; if the id is
		// absent, nothing happens.
		if (activity.findViewById(viewId) != null) {
			activity.findViewById(viewId).setBackgroundResource(resId);
		}
	}
	
	public static void setBackgroundRes(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}
	
	public static void hideView(BaseActivity activity, int viewId) {
		if (activity.findViewById(viewId) != null) {
			// GONE removes the view from layout, while inVisibleView uses INVISIBLE, which hides
			// it but keeps its space.
			activity.findViewById(viewId).setVisibility(View.GONE);
		}
	}
	
	public static void goneView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	public static void showView(BaseActivity activity, int viewId) {
		if (activity.findViewById(viewId) != null) {
			activity.findViewById(viewId).setVisibility(View.VISIBLE);
		}
	}
	
	public static void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void showText(BaseActivity activity, int viewId, String str) {
		// A missing id gives a NullPointerException, and a view that is not a TextView gives a
		// ClassCastException; both are caught and only printed.
		try {
			((TextView)activity.findViewById(viewId)).setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showText(BaseActivity activity, int viewId, int resId) {
		try {
			((TextView)activity.findViewById(viewId)).setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showText(TextView view, String str) {
		try {
			view.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showText(TextView view, int resId) {
		try {
			view.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The goneIF flag is never read. A null or empty string hides the view and leaves its old text
	 * in place, so a caller that later shows text must make it visible again.
	 */
	public static void showText(TextView view, String str, boolean goneIF) {
		try {
			if (!TextUtils.isEmpty(str)) {
				view.setText(str);
			} else {
				view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void inVisibleView(BaseActivity activity, int viewId) {
		if (activity.findViewById(viewId) != null) {
			activity.findViewById(viewId).setVisibility(View.INVISIBLE);
		}
	}
	
	public static void inVisibleView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	public static void setViewOnclickListener(BaseActivity activity, int viewId, View.OnClickListener clickListener) {
		if (activity.findViewById(viewId) != null) {
			activity.findViewById(viewId).setOnClickListener(clickListener);
		}
	}
	
	public static void setDrawable(BaseActivity activity, TextView textView, int resId) {
		Drawable new_state = activity.getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
		// the drawable's minimum size; without this the icon would have zero size.
		new_state.setBounds(0, 0, new_state.getMinimumWidth(), new_state.getMinimumHeight());
		// Sets the icon on the right and clears the left, top and bottom drawables.
		textView.setCompoundDrawables(null, null, new_state, null);  
	}
	
	public static void setLeftDrawable(Context context, TextView textView, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}
}

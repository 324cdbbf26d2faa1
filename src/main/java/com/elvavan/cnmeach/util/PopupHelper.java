package com.elvavan.cnmeach.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

/**
 * The older pop-up of the gold a flower ball carries (written from its caller,
 * newpack.activity.NewThrowBallIndexActivity1): a row per amount; the one tapped goes to the
 * handler as a message whose what is the caller's action and arg1 the amount, and the pop-up closes.
 */
public class PopupHelper {

	/** The amounts offered. */
	static final int[] AMOUNTS = {10, 50, 100, 500};

	public static PopupWindow createPopup(final Handler handler, Context context, final int action) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		for (final int amount : AMOUNTS) {
			TextView row = new TextView(context);
			row.setPadding(24, 24, 24, 24);
			row.setText(context.getString(R.string.throw_ball_coins, amount));
			row.setOnClickListener(v -> {
				handler.sendMessage(handler.obtainMessage(action, amount, 0));
				popup.dismiss();
			});
			list.addView(row);
		}
		return popup;
	}
}

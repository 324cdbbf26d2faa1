/*
 * Builds PopupWindows that are focusable and given a background drawable, so an outside touch or
 * the back key dismisses them. Most are returned for the caller to show, while showCustomPopWindow
 * shows its own at once. Choices come back through a caller's Handler: the plaza select menu sends
 * 0 to 4 per item and 16 on each dismissal, and the wheel picker sends what 1 with the caller's
 * index and the picked string. The wheel picker works on the static wheelItems and selectedItem,
 * so all pickers share that state.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.WheelView;
import com.bun.miitmdid.R;

public class PopUtil {

	/**
	 * Items for wheelPopupWindow. It must hold at least ten entries before a picker is built,
	 * because position 9 is preselected and read.
	 */
	private static String[] wheelItems;
	/**
	 * Latest wheel pick. It is reset to wheelItems[9] on each build and read by the confirm
	 * button.
	 */
	private static String selectedItem;

	/**
	 * Besides outside touches, a tap anywhere on the inflated content dismisses the window.
	 * comment fills comment_tv as given.
	 */
	public static PopupWindow getPlazaSuperTrips(Context ctx, String comment) {
		final View view = App.layoutinflater.inflate(
				R.layout.super_trips_layout, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		TextView comment_tv = (TextView) view.findViewById(R.id.comment_tv);
		comment_tv.setText(comment);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		return window;
	}

	/**
	 * The caller positions and shows the window. index is not read here except to travel back in
	 * arg1.
	 */
	public static PopupWindow wheelPopupWindow(final Handler handler,
			Context ctx, final int index) {
		View view = App.layoutinflater.inflate(
				R.layout.simple_wheel_pop_layout, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		Button confirm = (Button) view
				.findViewById(R.id.simple_wheel_pop_confirm);
		Button cancel = (Button) view
				.findViewById(R.id.simple_wheel_pop_cancel);
		TextView popTitle = (TextView) view
				.findViewById(R.id.simple_wheel_pop_title);
		WheelView wheel = (WheelView) view
				.findViewById(R.id.simple_wheel_pop_wheel);
		// Cancel only closes the window and reports nothing.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = index;
				msg.obj = selectedItem;
				// dispatchMessage runs the handler's handling on this thread at once instead of
				// queuing it, so the pick is handled before the window closes. For example, index
				// 2 arrives as what 1, arg1 2 and obj the selected string.
				handler.dispatchMessage(msg);
				window.dismiss();
			}
		});
		wheel.setTextSize(25);
		wheel.setAdapter(new BrithdayArrayWheelAdapter<String>(wheelItems));
		// Preselects position 9 and seeds selectedItem to match, so confirming without scrolling
		// reports wheelItems[9].
		wheel.setCurrentItem(9);
		selectedItem = wheelItems[9];
		wheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel position, used directly as the index into wheelItems.
				selectedItem = wheelItems[newValue];
			}
		});
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		return window;
	}

	/**
	 * Inflates the plaza menu and wraps it with getPlazaSelectPopupWindowWithView, so every item
	 * click yields two queued messages: its own code, then 16 from the dismissal. For example, the
	 * view with id plaza_popup_item_stranger gives 2 then 16.
	 */
	public static PopupWindow getPlazaSelectPopupWindow(final Handler handler,
			Context context) {

		final View view = App.layoutinflater.inflate(
				R.layout.plaza_select_popup_item, null);
		final PopupWindow window = getPlazaSelectPopupWindowWithView(handler,
				context, view);

		TextView localPlaza = (TextView) view
				.findViewById(R.id.plaza_popup_item_local_plaza);
		TextView plazaTest = (TextView) view
				.findViewById(R.id.plaza_popup_item_random);
		TextView feedback = (TextView) view
				.findViewById(R.id.plaza_popup_item_stranger);
		TextView inviteVerified = (TextView) view
				.findViewById(R.id.plaza_popup_item_invite_verify);
		View invite_test = view.findViewById(R.id.invite_plaza_test);
		inviteVerified.setText(" @ "
				+ context.getString(R.string.org_invite_verify));

		localPlaza.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
				window.dismiss();
			}
		});

		plazaTest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
				window.dismiss();
			}
		});

		feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				window.dismiss();
			}
		});
		inviteVerified.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
				window.dismiss();
			}
		});
		invite_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.sendEmptyMessage(4);
				window.dismiss();
			}
		});

		return window;
	}

	/**
	 * The caller's view becomes the content unchanged. Dismissing by item click, outside touch or
	 * back key sends 16 to customHandler.
	 */
	public static PopupWindow getPlazaSelectPopupWindowWithView(
			final Handler customHandler, Context context, final View customView) {
		final View view = customView;
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				customHandler.sendEmptyMessage(16);
			}
		});

		return window;
	}

	/**
	 * Full-width, wrap-height window that uses the add_menu_in_pophotel_plaza animation style when
	 * showing and hiding.
	 */
	public static PopupWindow getPlazaActPop(Context context, View customView) {
		final View view = customView;
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		window.setAnimationStyle(R.style.add_menu_in_pophotel_plaza);

		return window;
	}

	/**
	 * Covers the whole parent in both directions with the caller's view.
	 */
	public static PopupWindow getPlazaGiftShowPopupWindow(Context context,
			View customView) {
		final View view = customView;
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		return window;
	}

	/**
	 * Same wrap-content setup as the plaza select wrapper but with no Handler, so dismissal
	 * reports nothing.
	 */
	public static PopupWindow getConsumptionRecordsSelectPopupWindowWithView(
			Context context, View customView) {
		final View view = customView;
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());

		return window;
	}

	public static PopupWindow showMagicCropViewWindow(Context context,
			View customView) {
		final PopupWindow window = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		return window;
	}

	public static final int SHOWNEARBY = 10102;
	public static final int SHOWHALL = 10101;
	public static HorizontalScrollView to_chat_layout;
	public static GridView to_chat_grid;

	/**
	 * Shows immediately, vertically centred in parentView's window, and keeps no reference, so
	 * only an outside touch or the back key closes it.
	 */
	public static void showCustomPopWindow(String textValue, View parentView) {
		View v = App.layoutinflater.inflate(R.layout.app_loading_pop_window,
				null);
		TextView title = (TextView) v.findViewById(R.id.text);
		title.setText(textValue);
		PopupWindow pc = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pc.setFocusable(true);
		pc.setBackgroundDrawable(new BitmapDrawable());
		pc.setOutsideTouchable(true);
		pc.showAtLocation(parentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

}

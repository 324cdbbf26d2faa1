/*
 * Builds and shows a modal dialog for an Activity in one of two forms: a platform AlertDialog
 * built from title, message, list items, single-choice items, a custom view and positive/negative
 * buttons, or a plain Dialog that inflates an app layout and fills in its title, message, icon and
 * two buttons. Callers pass content through a constructor, adjust it with setters, then call
 * showDialog or showDialog2, which read the stored fields once and assign the public dialog field.
 * Both show paths set the global App.isUIDialogShowing flag to true, and the back key or
 * dismissDialog clears it and notifies App. showDialog2 differs from showDialog in the layout it
 * inflates, in using the builder's default theme, and in not applying the left-button background,
 * the button text colors or the full window width.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.bun.miitmdid.R;

import java.io.Serializable;

public class AlertDialogUtil implements Serializable {
	private static final long serialVersionUID = -7471331418217585598L;

	/**
	 * Only stored and returned by its accessors; neither show method reads it.
	 */
	private int dialogStyle = -1;

	// 如果是使用系统创建的Dialog，此处为true
	private boolean isSystemDialog = true;

	private AlertDialogCreator mDialogCreate;

	/**
	 * Read only on the system-dialog path, and only when postiveButton has a name.
	 */
	private DialogInterface.OnClickListener postiveListener;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * Handed to setItems with items, so it receives the index of the tapped row; the custom layout
	 * path ignores both.
	 */
	private DialogInterface.OnClickListener itemListener;

	private DialogInterface.OnClickListener singleChoiceListener;

	private String leftButtonName;
	private String rightButtonName;
	/**
	 * Also decides the custom layout's button count: when null the right button is hidden and the
	 * left one is given a fixed width.
	 */
	private View.OnClickListener rightKeyListener;
	private View.OnClickListener leftKeyListener;
	/**
	 * Parsed with Color.parseColor, which throws IllegalArgumentException for a string it does not
	 * recognise; null or empty keeps the layout's own color.
	 */
	private String leftTextColor;
	private String rightTextColor;
	private boolean isNeedIcon = false;
	private Bitmap mBitmap;
	protected boolean isCancelable = true;
	/**
	 * When false the system path adds no buttons at all, not even the default confirm button.
	 */
	private boolean is_has_default_button = true;
	/**
	 * Null makes the system path show a default confirm button that calls dismissDialog.
	 */
	private String postiveButton = null;
	private String negativeButton = null;
	private String title = "";
	/**
	 * Compared with equals on the system path, so it must not be null there; the empty string
	 * means no message is set.
	 */
	private String message = "";
	private View custoContentView = null;
	/**
	 * -1 keeps the layout's background; any other value is used as a drawable resource id.
	 */
	private int rightButtonSelector = -1;
	private int LeftButtonSelector = -1;
	/**
	 * Assigned only by the custom layout path when no custom content view is given, so it stays
	 * null otherwise.
	 */
	private TextView tvmsg = null;
	private TextView tvtitle=null;
	private ImageView mIcon=null;
	private boolean leftClickable=true;
	private boolean rightClickable=true;
	private int style=0;
	/**
	 * Written only by checkSystemDialogConfig; no show method reads it.
	 */
	private int buttonCount = 0;
	private  boolean hasCustomView = false;
	private boolean hasItems = false;
	private CharSequence[] items;
	private CharSequence[] singleChoiceItems;
	private int checkedItem;


	protected Activity mContext;
	/**
	 * Stays null until a show method gets past the finishing check.
	 */
	public Dialog dialog;

	/**
	 * Passing true for bool selects the AlertDialog path; items are rendered only there, and the
	 * message stays empty.
	 */
	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, CharSequence[] Paramitems) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		isNeedIcon = icon;
		items = Paramitems;
	}

	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, CharSequence[] Paramitems,boolean is_has_default_button) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		isNeedIcon = icon;
		items = Paramitems;
		this.is_has_default_button = is_has_default_button;
	}

	/**
	 * The message string is shown as the AlertDialog message or as the text of the layout's
	 * message view.
	 */
	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, String msg) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		message = msg;
		isNeedIcon = icon;
	}

	/**
	 * On the system path the view goes to setView; on the custom path it replaces every child of
	 * the layout's container, so the message and icon views are not used.
	 */
	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, String msg, View custoContentView) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		message = msg;
		isNeedIcon = icon;
		this.custoContentView = custoContentView;
	}

	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, String msg, View custoContentView, boolean is_has_default_button) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		message = msg;
		isNeedIcon = icon;
		this.custoContentView = custoContentView;
		this.is_has_default_button = is_has_default_button;
	}

	/**
	 * checkedItem is the index shown as selected when the list opens; the listener receives each
	 * tap.
	 */
	public AlertDialogUtil(Activity context, boolean bool, boolean icon, String tie, CharSequence[] singleChoiceItems, int checkedItem, DialogInterface.OnClickListener singleChoiceListener) {
		mContext = context;
		isSystemDialog = bool;
		title = tie;
		isNeedIcon = icon;
		this.singleChoiceItems = singleChoiceItems;
		this.checkedItem = checkedItem;
		this.singleChoiceListener = singleChoiceListener;
	}


	private void checkSystemDialogConfig() {
		if(this.is_has_default_button){
			if(postiveButton == null){
				buttonCount = 1;
			}else{
				if(negativeButton != null){
					buttonCount = 2;
				}
			}
		}
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

		if (custoContentView != null) {
			mBuilder.setView(custoContentView);
			hasCustomView = true;
		}

		if (items != null) {
			mBuilder.setItems(items, itemListener);
			hasItems=true;
		}

		if (singleChoiceItems != null) {
			mBuilder.setSingleChoiceItems(singleChoiceItems, checkedItem, singleChoiceListener );
		}

		mBuilder.setTitle(title);
		if(!message.equals("")){
			mBuilder.setMessage(message);
		}
		switch (buttonCount) {
		case 0:
			break;
		}
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 160dp at density 1.5 gives 240.5,
	 * which becomes 240; at density 2.0 it gives 320.
	 */
	private int dip2px(Context context, float dpValue) {
		if(dpValue==0){
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Requires a previous show call that assigned dialog, otherwise dialog is null here; also
	 * clears the shared showing flag.
	 */
	public void dismissDialog() {
		dialog.dismiss();
		App.isUIDialogShowing = false;
		App.notifyServiceUIdialogDismiss();
	}

	public Dialog getAlertDialog() {
		return dialog;
	}

	public int getDialogStyle() {
		return dialogStyle;
	}

	public DialogInterface.OnClickListener getNegativeButtonListener(DialogInterface.OnClickListener interfaz) {
		return negativeListener;
	}

	public String getNegativeButtonName() {
		return negativeButton;
	}

	public DialogInterface.OnClickListener getPostiveButtonListener(DialogInterface.OnClickListener interfaz) {
		return postiveListener;
	}

	public String getPostiveButtonName() {
		return postiveButton;
	}


	public boolean isSystemDialog() {
		return isSystemDialog;
	}

	/**
	 * Like every setter here, this is read only when a show method runs, so it does not change a
	 * dialog that is already showing.
	 */
	public void setCancelable(boolean able) {
		this.isCancelable = able;
	}

	public void setDialogStyle(int style) {
		dialogStyle = style;
	}

	/**
	 * Drawn only on the custom layout path, and only when isNeedIcon is true and no custom content
	 * view replaced the icon view.
	 */
	public void setIcon(Bitmap icon) {
		mBitmap = icon;
	}

	public void setItemListener(DialogInterface.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setLeftButtonName(String leftButtonName) {
		this.leftButtonName = leftButtonName;
	}

	public void setLeftButtonTextColor(String leftTextColor) {
		this.leftTextColor = leftTextColor;
	}

	public void setLeftClickable(boolean leftClickable) {
		this.leftClickable = leftClickable;
	}

	public void setLeftKeyListener(View.OnClickListener leftKeyListener) {
		this.leftKeyListener = leftKeyListener;
	}

	public void setLeftKeySelector(int selector) {
		LeftButtonSelector = selector;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNegativeButtonListener(DialogInterface.OnClickListener interfaz) {
		negativeListener = interfaz;
	}

	public void setNegativeButtonName(String button) {
		this.negativeButton = button;
	}

	public void setPostiveButtonListener(DialogInterface.OnClickListener interfaz) {
		postiveListener = interfaz;
	}

	public void setPostiveButtonName(String button) {
		this.postiveButton = button;
	}

	public void setRightButtonName(String rightButtonName) {
		this.rightButtonName = rightButtonName;
	}

	public void setRightButtonTextColor(String rightTextColor) {
		this.rightTextColor = rightTextColor;
	}

	public void setRightClickable(boolean rightClickable) {
		this.rightClickable = rightClickable;
	}

	public void setRightKeyListener(View.OnClickListener rightKeyListener) {
		this.rightKeyListener = rightKeyListener;
	}

	public void setRightKeySelector(int selector) {
		rightButtonSelector = selector;
	}

	public void setSingleChoiceListener(DialogInterface.OnClickListener singleChoiceListener){
		this.singleChoiceListener = singleChoiceListener;
	}

	public void setSystemDialog(boolean isSystemDialog) {
		this.isSystemDialog = isSystemDialog;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void showDialog() {
		// A finishing Activity cannot host a new window, so the method returns without touching
		// dialog or the showing flag.
		if (mContext.isFinishing()) {
			return;
		}

		if (isSystemDialog) {
			// The second argument is the builder's theme resource id.
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 2131689865);

			if (custoContentView != null) {
				mBuilder.setView(custoContentView);
			}

			if (items != null) {
				mBuilder.setItems(items, itemListener);
			}

			if (singleChoiceItems != null) {
				mBuilder.setSingleChoiceItems(singleChoiceItems, checkedItem, singleChoiceListener );
			}

			// Returning false lets the dialog's own back handling still run (it cancels when
			// cancelable), while the shared flag is cleared first.
			mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						App.isUIDialogShowing = false;
						App.notifyServiceUIdialogDismiss();
					}
					return false;
				}});
			mBuilder.setCancelable(isCancelable);
			mBuilder.setTitle(title);
			if(!message.equals("")){
				mBuilder.setMessage(message);
			}
			// Example: with postiveButton "OK" and negativeButton null, only an OK button is
			// added, wired to postiveListener; a negative button needs a positive name as well.
			if(this.is_has_default_button){
				if(postiveButton == null){
					mBuilder.setPositiveButton(App.ctx.getString(R.string.set_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog();
						}
					});
				}else{
					mBuilder.setPositiveButton(postiveButton, postiveListener);
					if(negativeButton != null){
						mBuilder.setNegativeButton(negativeButton, negativeListener);
					}
				}
			}

			dialog = mBuilder.create();
			// Outside touches never close the dialog, even when isCancelable is true; only the
			// back key or a button can.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {

			// A bare Dialog with the second argument as its theme; its content comes entirely from
			// the inflated layout.
			dialog = new Dialog(mContext, 2131690018);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						App.isUIDialogShowing = false;
						App.notifyServiceUIdialogDismiss();
					}
					return false;
				}});
			View layout = View.inflate(mContext, R.layout.dialog, null);
			Button leftButton = (Button) layout.findViewById(R.id.leftbutton);
			Button rightButton = (Button) layout.findViewById(R.id.rightbutton);
			leftButton.setEnabled(leftClickable);
			rightButton.setEnabled(rightClickable);
			tvtitle = (TextView) layout.findViewById(R.id.title);
			tvtitle.setText(title);
			dialog_title_line = (ImageView) layout.findViewById(R.id.dialog_title_line);
			// Only one of the two layout branches runs, so tvmsg and mIcon keep their earlier
			// values when a custom view is used.
			if(custoContentView==null){
				tvmsg = (TextView) layout.findViewById(R.id.message);
				mIcon = (ImageView) layout.findViewById(R.id.icon);
				tvmsg.setText(message);
			}else{
				LinearLayout container = (LinearLayout) layout.findViewById(R.id.container);
				container.removeAllViews();
				container.addView(custoContentView);
			}

			if (leftButtonName != null) {
				leftButton.setText(leftButtonName);
			}
			if (rightButtonName != null) {
				rightButton.setText(rightButtonName);
			}

			if (rightButtonSelector != -1) {
				rightButton.setBackgroundResource(rightButtonSelector);
			}

			if (LeftButtonSelector != -1) {
				leftButton.setBackgroundResource(LeftButtonSelector);
			}

			if (!TextUtils.isEmpty(leftTextColor)) {
				leftButton.setTextColor(Color.parseColor(leftTextColor));
			}

			if (!TextUtils.isEmpty(rightTextColor)) {
				rightButton.setTextColor(Color.parseColor(rightTextColor));
			}

			// The left button gets no default handler; with a null leftKeyListener a tap does
			// nothing, including not dismissing.
			leftButton.setOnClickListener(leftKeyListener);



			if (isNeedIcon) {
				if (mIcon != null) {
					mIcon.setVisibility(View.VISIBLE);
					mIcon.setImageBitmap(mBitmap);
				}

			}

			// The title text was already set above; an empty or null title hides both the title
			// and its divider line.
			if(TextUtils.isEmpty(title)){
				tvtitle.setVisibility(View.GONE);
				dialog_title_line.setVisibility(View.GONE);
			}else{
				tvtitle.setText(title);
			}

			// Single-button mode: the left button is set to 160dp wide because the right one is
			// gone.
			if (rightKeyListener == null) {
				rightButton.setVisibility(View.GONE);
				leftButton.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext,160), ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				rightButton.setOnClickListener(rightKeyListener);
			}
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(false);
			// The layout is added after show(), and the window width is then set to fill the
			// screen and written back through setAttributes so it takes effect.
			dialog.show();
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().getAttributes().width =ViewGroup.LayoutParams.FILL_PARENT;
			dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
		}
		// Set on both paths only after the dialog is shown; the key listeners and dismissDialog
		// reset it.
		App.isUIDialogShowing=true;
	}

	/**
	 * Filled by the custom layout paths so the title divider can be hidden together with the
	 * title.
	 */
	private ImageView dialog_title_line;

	/**
	 * Same flow as showDialog apart from the differences listed at the top of the file.
	 */
	public void showDialog2() {
		if (mContext.isFinishing()) {
			return;
		}

		if (isSystemDialog) {
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

			if (custoContentView != null) {
				mBuilder.setView(custoContentView);
			}

			if (items != null) {
				mBuilder.setItems(items, itemListener);
			}

			if (singleChoiceItems != null) {
				mBuilder.setSingleChoiceItems(singleChoiceItems, checkedItem, singleChoiceListener );
			}

			mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						App.isUIDialogShowing = false;
						App.notifyServiceUIdialogDismiss();
					}
					return false;
				}});
			mBuilder.setCancelable(isCancelable);
			mBuilder.setTitle(title);
			if(!message.equals("")){
				mBuilder.setMessage(message);
			}
			if(this.is_has_default_button){
				if(postiveButton == null){
					mBuilder.setPositiveButton(App.ctx.getString(R.string.set_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog();
						}
					});
				}else{
					mBuilder.setPositiveButton(postiveButton, postiveListener);
					if(negativeButton != null){
						mBuilder.setNegativeButton(negativeButton, negativeListener);
					}
				}
			}

			dialog = mBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {

			dialog = new Dialog(mContext, 2131690018);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						App.isUIDialogShowing = false;
						App.notifyServiceUIdialogDismiss();
					}
					return false;
				}});
			// Inflates the second layout, which must hold the same view ids as the first.
			View layout = View.inflate(mContext, R.layout.dialog2, null);
			Button leftButton = (Button) layout.findViewById(R.id.leftbutton);
			Button rightButton = (Button) layout.findViewById(R.id.rightbutton);
			leftButton.setEnabled(leftClickable);
			rightButton.setEnabled(rightClickable);
			tvtitle = (TextView) layout.findViewById(R.id.title);
			tvtitle.setText(title);
			dialog_title_line = (ImageView) layout.findViewById(R.id.dialog_title_line);
			if(custoContentView==null){
				tvmsg = (TextView) layout.findViewById(R.id.message);
				mIcon = (ImageView) layout.findViewById(R.id.icon);
				tvmsg.setText(message);
			}else{
				LinearLayout container = (LinearLayout) layout.findViewById(R.id.container);
				container.removeAllViews();
				container.addView(custoContentView);
			}

			if (leftButtonName != null) {
				leftButton.setText(leftButtonName);
			}
			if (rightButtonName != null) {
				rightButton.setText(rightButtonName);
			}

			if (rightButtonSelector != -1) {
				rightButton.setBackgroundResource(rightButtonSelector);
			}

			// No left background selector or text colors are applied in this variant.
			leftButton.setOnClickListener(leftKeyListener);


			if (isNeedIcon) {
				if (mIcon != null) {
					mIcon.setVisibility(View.VISIBLE);
					mIcon.setImageBitmap(mBitmap);
				}

			}

			// Checks null and empty by hand, with the same result as TextUtils.isEmpty in
			// showDialog.
			if(title!=null && !title.equals("")){
				tvtitle.setText(title);
			}else {
				tvtitle.setVisibility(View.GONE);
				dialog_title_line.setVisibility(View.GONE);
			}

			if (rightKeyListener == null) {
				rightButton.setVisibility(View.GONE);
				leftButton.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext,160), ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				rightButton.setOnClickListener(rightKeyListener);
			}
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(false);
			// The window keeps its default width here, since the attributes are not changed after
			// show().
			dialog.show();
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		App.isUIDialogShowing=true;
	}

	/**
	 * Returns null unless the custom layout path ran without a custom content view.
	 */
	public TextView getTvmsg() {
		return tvmsg;
	}
}

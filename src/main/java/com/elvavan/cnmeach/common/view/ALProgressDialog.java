/*
 * Loading dialog built from layout_progress_dialog, with an animated image and a message text. The
 * static createDialog methods return a themed dialog for the caller to show. The message
 * constructor instead builds a second themed dialog held in progressDialog, and showProgress and
 * dismissProgress show and hide that one on the main thread. createLoadView puts a full-screen
 * loading layout into an Activity's content instead of using a dialog.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class ALProgressDialog extends Dialog {

	/**
	 * Stays null when the theme constructor is used, as the static factories do.
	 */
	private Context context = null;
	private ALProgressDialog progressDialog;
	private ALProgressDialog moleProgressDialog;

	private ImageView progressImage;
	private TextView progressText;

	private AnimationDrawable moleAnimation;

	public ALProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ALProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public ALProgressDialog(Context context, boolean cancelable, String message) {
		super(context);
		this.context = context;
		initDialog(message);
	}

	private void initDialog(String message) {
        // The inner dialog uses the theme constructor, so it builds no further dialog; this object
        // only keeps its image and text views.
        progressDialog = new ALProgressDialog(context, R.style.Theme_CustomProgressDialog);
        progressDialog.setContentView(R.layout.layout_progress_dialog);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setCanceledOnTouchOutside(false); 
        progressImage = (ImageView)progressDialog.findViewById(R.id.progressImage);  
        progressText = (TextView)progressDialog.findViewById(R.id.progressText); 
        progressText.setText(message);
	}
	
	public ALProgressDialog setTitile(String strTitle) {
		return this;
	}

	public ALProgressDialog setMessage(String strMessage) {
		// Prefers the inner dialog's text view; a dialog from createDialog finds the view in its
		// own content. With neither, the message is dropped.
		TextView tvMsg = progressText != null ? progressText : (TextView) findViewById(R.id.progressText);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

	public static ALProgressDialog createDialog(Context context) {
		ALProgressDialog currentDialog = new ALProgressDialog(context,
				R.style.Theme_CustomProgressDialog);
		currentDialog.setContentView(R.layout.layout_progress_dialog);
		currentDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		currentDialog.setCanceledOnTouchOutside(false);
		return currentDialog;
	}

	public static void createLoadView(Context context, String strMsg) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    View loadView = inflater.inflate(R.layout.layout_progress_dialog_final, null);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	    // context must be an Activity or this cast throws; each call adds one more full-screen
	    // view.
	    Activity activity = (Activity) context;
	    activity.addContentView(loadView, params);
        TextView tvMsg = (TextView) loadView.findViewById(R.id.progressText);

        if(tvMsg != null){
            tvMsg.setText(strMsg);
        }
	}
	public static ALProgressDialog createDialog(Context context, String strMsg) {
		ALProgressDialog dialog = new ALProgressDialog(context,
				R.style.Theme_CustomProgressDialog);
		dialog.setContentView(R.layout.layout_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		dialog.setCanceledOnTouchOutside(false);
		TextView tvMsg = (TextView) dialog
				.findViewById(R.id.progressText);

		if (tvMsg != null) {
			tvMsg.setText(strMsg);
		}

		return dialog;
	}

	public void showMoleAttackProgress() {
		// new Handler() binds to the calling thread's Looper. The animation starts 50 ms later,
		// after show() below has run.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(moleAnimation!=null){
                    moleAnimation.start();
                }
            }
        }, 50);
		try{
			moleProgressDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void showProgress() {
		// Posted to the main looper, so callers may be on any thread. The image background must be
		// an AnimationDrawable, and the dialog shows only if the image was found.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(progressImage!=null){
					AnimationDrawable progressAnimation=(AnimationDrawable)progressImage.getBackground();
					 
					progressAnimation.start();
					try {
						progressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	public void setDialogCancelable(boolean cancelable){
		// Cancelability goes to the inner dialog when it exists, since showProgress displays that
		// one.
		if (progressDialog != null) {
			progressDialog.setCancelable(cancelable);
		} else {
			setCancelable(cancelable);
		}
	}

	public void dismissMoleProgress() {
		try{
			if(moleAnimation!=null){
				moleAnimation.stop(); 
			}
			moleProgressDialog.dismiss();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void dismissProgress() {
		// Posted to the main looper like showProgress, so it runs after a showProgress posted
		// earlier from the same thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { 
				try {
					if(progressImage!=null){ 
						progressImage.clearAnimation();  
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					progressDialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}  
		});
		
	}


}

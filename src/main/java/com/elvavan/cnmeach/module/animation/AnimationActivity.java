/*
 * Shows a full-screen overlay for the event picked by the integer "type" intent extra, then closes
 * itself. onCreate reads the extras through readIntentExtras, and onResume calls
 * playGiftAnimation, which switches on type. Type 0 animates the message text out, types 1 and 2
 * add a gift animation view whose end callback closes the screen, types 3 and 4 play nothing, and
 * any other value fades the mask out. Type 1 ends through returnGiftResult, which hands the gift
 * back, and type 2 ends through finishWithDialogAction, which opens a dialog or sends a broadcast.
 * The static instance and App.isUIDialogShowing are set on create, and finish clears the flag.
 */
package com.elvavan.cnmeach.module.animation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.AlarmManager;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView;
import com.elvavan.cnmeach.module.DialogOperationActivity;
import com.elvavan.cnmeach.module.chat.view.CoolRoseAnimView;
import com.elvavan.cnmeach.module.chat.view.PlaneAnimView;
import com.elvavan.cnmeach.module.chat.view.SendGiftAnimView;
import com.elvavan.cnmeach.module.piazza.anim.BaseGiftAnimView;
import com.elvavan.cnmeach.module.piazza.anim.KissGiftAnimView;

import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;

public class AnimationActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no screen of this kind
	 * exists.
	 */
	public static AnimationActivity instance;
	/**
	 * readIntentExtras replaces this, and uses 0 when the extra is missing, so -1 holds only
	 * before onCreate.
	 */
	private int type = -1;
	private String message = "";
	private TextView messageView;
	/**
	 * Taken from the "gift" extra; type 1 uses it to choose the view, and returnGiftResult hands
	 * it back.
	 */
	private Gifts gift;
	/**
	 * Taken from the "dialog" extra; type 2 reads its gift, and finishWithDialogAction passes it
	 * on as "param".
	 */
	DialogParam dialogParam;
	private DateRecords dateRecord;
    MediaPlayer mediaPlayer;
	ViewGroup animContainer;
	int childCount;
	/**
	 * Set on the first resume so that types 1 and 2 don't stack a second animation view on top of
	 * the first.
	 */
	private boolean giftAnimationAdded = false;

   @Override
    public void destroyBitmapDrawable() {
	   // Frees mDrawable, a field inherited from BaseActivity, under this screen's tag; onDestroy
	   // calls this before super.onDestroy.
	   RecycleBitmapUtils.recycleBitmap("AnimationActivity", mDrawable);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so each exit path through finish resets the flag raised in
        // onCreate: back, an animation's end or a missing resource.
        App.isUIDialogShowing = false;
    }

	@Override
	public void onBackPressed() {
		// Back skips any exit animation and sets no result; the screen closes at once.
		finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentRes(R.layout.animation_view);
		
		animContainer = (ViewGroup)findViewById(R.id.gift_container);
		
		instance = this;
		// Type, gift and dialogParam must be read here, because onResume depends on them.
		readIntentExtras();
		App.isUIDialogShowing = true;
	}

	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onResume() {
		// The message view is set up before super.onResume. Types 1 and 2 add their animation
		// view only on the first resume; other types start their animation on every resume.
		setupView(findViewById(R.id.word_tv));
		super.onResume();
		if ((type != 1 && type != 2) || !giftAnimationAdded) {
			giftAnimationAdded = true;
			playGiftAnimation();
		}
	}
	/**
	 * Holds the exit or dismiss animation now playing; the static listener classes below also
	 * write it.
	 */
	Animation currentAnimation = null;
	
	/**
	 * Message 0 fades right_point out and makes it INVISIBLE when the fade ends. Message 1 makes
	 * it VISIBLE and plays point_show. ShowDialogGiftListener posts message 0 after 500 ms.
	 */
	Handler animHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Animation animation_hide = AnimationUtils.loadAnimation(AnimationActivity.this, R.anim.point_hide);
				animation_hide.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						findViewById(R.id.right_point).setVisibility(View.INVISIBLE);
					}
				});
				
				findViewById(R.id.right_point).startAnimation(animation_hide);
				
				break;
			case 1:
				findViewById(R.id.right_point).setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(AnimationActivity.this, R.anim.point_show);
				animation.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				findViewById(R.id.right_point).startAnimation(animation);
				break;
			
			default:
				break;
			}
		};
	};
	
	/**
	 * Type 0 path: every view except center_view is hidden, gift_show plays on it, and finish runs
	 * only when that animation ends, so the text stays on screen until then.
	 */
	private void animateExit() {
		
		//hide the other views
		findViewById(R.id.receive_layout).setVisibility(View.GONE);
		findViewById(R.id.center_icon).setVisibility(View.GONE);
		findViewById(R.id.gift_show).setVisibility(View.GONE);
		findViewById(R.id.right_point).setVisibility(View.GONE);
		findViewById(R.id.animation_mask).setVisibility(View.GONE);
		
		//animate the center view, then hide it and finish
		currentAnimation = AnimationUtils.loadAnimation(AnimationActivity.this, R.anim.gift_show);
		
		currentAnimation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.center_view).setVisibility(View.GONE);
				finish();
			}
		});
		
		findViewById(R.id.center_view).startAnimation(currentAnimation);
	}

	   /**
	    * Path for unknown types: the content views are hidden but animation_mask is left visible,
	    * so that global_window_hiden can play on it; finish waits for that animation to end.
	    */
	   private void animateDismiss() {
           
	        //hide the other views
	        findViewById(R.id.receive_layout).setVisibility(View.GONE);
	        findViewById(R.id.center_icon).setVisibility(View.GONE);
	        findViewById(R.id.gift_show).setVisibility(View.GONE);
	        findViewById(R.id.right_point).setVisibility(View.GONE);
	        
	        //fade out the mask, then finish
	        currentAnimation = AnimationUtils.loadAnimation(AnimationActivity.this, R.anim.global_window_hiden);
	        
	        currentAnimation.setAnimationListener(new AnimationEndListener() {
	            @Override
	            public void onAnimationEnd(Animation animation) {
	                
	                finish();
	            }
	        });
	        
	        findViewById(R.id.animation_mask).startAnimation(currentAnimation);
	    }
	   
	/**
	 * End step for type 2. For a new user, DialogOperationActivity opens only if the matching
	 * per-account preference is still true. Points of exactly "0" with glamour above zero check
	 * the silver-gift key, and any other points value, empty included, checks the gold-gift key.
	 * For example, points "0" with glamour "5" checks the silver key, while points "0" with
	 * glamour "0" opens nothing. Other users get a NOTIFY_SERVICE_DIALOG_DISMISS broadcast
	 * carrying the param instead. Either way, the screen then closes.
	 */
	final void finishWithDialogAction(){
		if(AlarmManager.getInstance().isNewUser()){
			if(!TextUtils.isEmpty(dialogParam.getGift().getPoints())&& dialogParam.getGift().getPoints().equals("0")){
				if(!TextUtils.isEmpty(dialogParam.getGift().getGlamour())&& Integer.parseInt(dialogParam.getGift().getGlamour())>0){
					if(PreferenceUtils.getBooleanVal(App.myAccount.getUsername()+MyConstants.NEWUSER_ISSHOW_RECEIVE_SILVER_GIFT_DIALOG, true)){
						openDialogActivity();
					}
				}
			}else{
				if(PreferenceUtils.getBooleanVal(App.myAccount.getUsername()+MyConstants.NEWUSER_ISSHOW_RECEIVE_GOLD_GIFT_DIALOG, true)){
					openDialogActivity();
				}
			}
		}else{
			Intent intent = new Intent(Events.NOTIFY_SERVICE_DIALOG_DISMISS);
			intent.putExtra("param", dialogParam);
			sendBroadcast(intent);
		}
		myNoTranstionFinish();
		// Zero enter and exit animations remove the window transition for this close.
		overridePendingTransition(0, 0);
	}
	/**
	 * REORDER_TO_FRONT brings an existing DialogOperationActivity forward instead of stacking a
	 * new one; the new screen receives the dialog style and the whole param.
	 */
	private void openDialogActivity(){
		Intent intent = new Intent(this,DialogOperationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("style", dialogParam.getDialogStyle());
		intent.putExtra("param", dialogParam);
		startActivity(intent);
	}
	/**
	 * End step for type 1: puts the gift in the result intent with RESULT_OK, so the caller learns
	 * which gift was shown.
	 */
	final void returnGiftResult(){		
		Intent data = new Intent();
        data.putExtra("gift", gift);
        setResult(RESULT_OK, data);
        finish();
	}

	/**
	 * For types 1 and 2, each branch first asks ChatGiftAnimManager whether that animation's
	 * resources can be used, and finishes at once if not, so no view is added and no result is
	 * set.
	 */
	private void playGiftAnimation(){
		
		switch (type) {
		case 0: // text message
			animateExit();
			break;
		case 1: // gift from the intent, handed back as the result
			try {
				// Views already in the container are hidden so that only the new animation view
				// shows; an exception here is only logged, and the animation still goes ahead.
				childCount = animContainer.getChildCount();
			    for(int index=0;index<childCount;index++)
			    	{
			    	    View child = (View) animContainer.getChildAt(index);
			    	    child.setVisibility(View.INVISIBLE);
			    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Without a gift, nothing is added and nothing finishes, so the screen stays open with
			// nothing playing.
			if (gift == null) {
				return;
			} else if("85".equals(gift.getId())){
				if(!ChatGiftAnimManager.getInstance().isResUseful("85", "")){
					finish();
					return;
				}
				PlaneAnimView animView = new PlaneAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.returnGiftResult();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				// Android calls onFinishInflate only for views inflated from XML, so views built
				// in code get the call here, after they are added.
				animView.onFinishInflate();
				
			}else if("268".equals(gift.getId())){
				if(!ChatGiftAnimManager.getInstance().isResUseful("268", "")){
					finish();
					return;
				}
				CoolRoseAnimView animView = new CoolRoseAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.returnGiftResult();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();
				
			}else if("56".equals(gift.getId())){
				if(!ChatGiftAnimManager.getInstance().isResUseful("56", "")){
					finish();
					return;
				}
				KissGiftAnimView animView = new KissGiftAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener()
				{
					@Override
					public void endPlay()
					{
						AnimationActivity.this.returnGiftResult();
					}

				});
				animContainer.addView(animView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();

			} else {
				if(!ChatGiftAnimManager.getInstance().isResUseful(SendGiftAnimView.sendGiftId, "")){
					finish();
					return;
				}
				SendGiftAnimView animView = new SendGiftAnimView(this,gift);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.returnGiftResult();
					}
					
				});
				// These RelativeLayout params differ from the LinearLayout params of the other
				// branches, but both fill the container.
				animContainer.addView(animView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();
			}
			break;
		case 2:
			//gift of the dialog param
			try {
				childCount = animContainer.getChildCount();
			    for(int index=0;index<childCount;index++)
			    	{
			    	    View child = (View) animContainer.getChildAt(index);
			    	    child.setVisibility(View.INVISIBLE);
			    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Chooses the view by gift id as type 1 does, but reads the gift from dialogParam, and
			// every view ends in finishWithDialogAction.
			if(dialogParam.getGift().getId().equals("85")){
				if(!ChatGiftAnimManager.getInstance().isResUseful("85", "")){
					finish();
					return;
				}
				PlaneAnimView animView = new PlaneAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.finishWithDialogAction();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();
				
			}else if(dialogParam.getGift().getId().equals("268")){
				if(!ChatGiftAnimManager.getInstance().isResUseful("268", "")){
					finish();
					return;
				}
				CoolRoseAnimView animView = new CoolRoseAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.finishWithDialogAction();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();
				
			}else if(dialogParam.getGift().getId().equals("56")){
				if(!ChatGiftAnimManager.getInstance().isResUseful("56", "")){
					finish();
					return;
				}
				KissGiftAnimView animView = new KissGiftAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.finishWithDialogAction();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();	
			}else{
				// Any other gift is checked under id "-1" and shown with BaseGiftAnimView.
				if(!ChatGiftAnimManager.getInstance().isResUseful("-1", "")){
					finish();
					return;
				}
				BaseGiftAnimView animView = new BaseGiftAnimView(this);
				animView.setAnimEndCallBack(new TypegifView.EndListener(){
					@Override
					public void endPlay() {
						AnimationActivity.this.finishWithDialogAction();
					}
					
				});
				animContainer.addView(animView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				animView.onFinishInflate();
				
				// The gift's file id becomes the image URL after inflation; an empty file id sets
				// an empty URL instead.
				if (dialogParam.getGift() != null && dialogParam.getGift().getFileId().length() > 0) {
					animView.setGiftUrl(dialogParam.getGift().getFileId());
				}else{
					animView.setGiftUrl("");
				}
			}break;
		// Types 3 and 4 play nothing and leave the screen open.
		case 3:
		case 4:
			break;
		default:
			animateDismiss();
			break;
		}
	}
	    
	private void readIntentExtras() {
		// A missing extra gives 0, the text-message type.
		type = getIntent().getIntExtra("type", 0);
		if(type==0)
		{
		message = getIntent().getStringExtra("msg");
		messageView = (TextView)findViewById(R.id.word_tv);
		messageView.setText(message);
		}
		else
		{
			// Only type 0 fills the text view; every other type hides center_view, so only the
			// gift container or the mask shows.
			findViewById(R.id.center_view).setVisibility(View.GONE);
		}
		getIntent().getBooleanExtra("isExchangeGold", true);
		// Each of these may be null when its extra is absent; type 1 checks gift for null before
		// use.
		gift = (Gifts)getIntent().getSerializableExtra("gift");
		dialogParam = (DialogParam)getIntent().getSerializableExtra("dialog");
		getIntent().getBooleanExtra("isKickUser", false);
		dateRecord = (DateRecords)getIntent().getSerializableExtra("user");
	}

	/**
	 * When a first animation ends, this hides one view, changes another view's background and
	 * plays a second animation on that view; when the second animation ends, returnGiftResult
	 * runs. The activity field must be set before use.
	 */
	static class ReturnGiftResultListener extends AnimationEndListener
	{
		AnimationActivity activity;

		@Override
		public void onAnimationEnd(Animation animation)
		{
			this.activity.findViewById(2131298309).setVisibility(View.GONE);
			this.activity.findViewById(2131296604).setBackgroundResource(2131231174);
			this.activity.currentAnimation = AnimationUtils.loadAnimation(this.activity, 2130772221);
			this.activity.currentAnimation.setAnimationListener(new AnimationEndListener()
				{
					@Override
					public void onAnimationEnd(Animation animation)
					{
						ReturnGiftResultListener.this.activity.returnGiftResult();
					}
				});
			this.activity.findViewById(2131296604).startAnimation(this.activity.currentAnimation);
		}
	}

	/**
	 * Loads an animation, swaps a background and shows a view. If the dialog gift has a file id
	 * with a local file, that file is decoded through BitmapUtil as the view's background. When
	 * the animation ends, finishWithDialogAction runs, and handler message 0 is posted after 500
	 * ms to fade right_point out.
	 */
	static class ShowDialogGiftListener extends AnimationEndListener
	{
		AnimationActivity activity;

		@Override
		public void onAnimationEnd(Animation animation)
		{
			this.activity.currentAnimation = AnimationUtils.loadAnimation(this.activity, 2130772195);
			this.activity.findViewById(2131296604).setBackgroundResource(2131231173);
			this.activity.findViewById(2131298309).setVisibility(View.VISIBLE);
			if (this.activity.dialogParam.getGift().getFileId().length() > 0)
			{
				String localFile = App.getLocalFileByFileId(App.GIFTS_PATH, this.activity.dialogParam.getGift().getFileId());
				if (localFile != null)
				{
					Bitmap bitmap = BitmapUtil.decodeFile(localFile,1);
					this.activity.findViewById(2131298309).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			this.activity.currentAnimation.setAnimationListener(new AnimationEndListener()
				{
					@Override
					public void onAnimationEnd(Animation animation)
					{
						ShowDialogGiftListener.this.activity.finishWithDialogAction();
					}
				});
			this.activity.findViewById(2131298309).startAnimation(this.activity.currentAnimation);
			this.activity.animHandler.sendEmptyMessageDelayed(0, 500L);
		}
	}

	/**
	 * Playback completion is ignored; the player is not released here.
	 */
	static class IgnoreCompletionListener implements MediaPlayer.OnCompletionListener
	{
		@Override
		public void onCompletion(MediaPlayer player)
		{
		}
	}

	/**
	 * On a player error, stops and releases the activity's player and clears the field; returning
	 * false makes MediaPlayer also call the completion listener.
	 */
	static class ReleasePlayerOnErrorListener implements MediaPlayer.OnErrorListener
	{
		AnimationActivity activity;

		@Override
		public boolean onError(MediaPlayer player, int what, int extra)
		{
			if (this.activity.mediaPlayer != null)
			{
				this.activity.mediaPlayer.stop();
				this.activity.mediaPlayer.release();
				this.activity.mediaPlayer = null;
			}
			return false;
		}
	}
}

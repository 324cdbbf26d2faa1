/*
 * Builds a shared screen frame around an activity's content: a title bar whose left and right
 * buttons each exist as a text Button and an ImageButton, a centered title, new-message counters,
 * and a notice strip that slides down and can hide itself. onCreate inflates the frame in
 * initWidget and only then registers the broadcast receiver, which reads the bar's views to
 * animate the message hint, refresh counters or call hook methods that are empty here. The
 * leftUseImageButton and rightUseImageButton flags decide which of the two views each button
 * method touches. isTitleBarNoticeAreaShowing steers the one animation listener used for both
 * showing and hiding the notice. Photo and contact requests keep their parameters in
 * mPhotoProcessParam until onActivityResult passes the outcome to onGetProcessPhotosResult or
 * onGetPhoneContactsResult.
 */
package com.elvavan.cnmeach.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AndroidMultiMediaManager;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.imageProcess.ALImageProcessParams;
import com.elvavan.cnmeach.common.util.text.CustomTextView;
import com.elvavan.cnmeach.common.view.SlidFinishLayout;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.dalrira.BaseTitleActivityConfig;
import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;

public class TitleBarActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Location codes for setCustomDrawable: LEFT puts the drawable before the text and RIGHT after
	 * it; any other value leaves the text view unchanged.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	/**
	 * True from the moment showTitleBarNotice starts the show animation until
	 * dismissTitleBarNotice starts the hide animation; the shared animation listener reads it at
	 * animation end to choose between its shown and hidden branches.
	 */
	private boolean isTitleBarNoticeAreaShowing = false;
	/**
	 * When true, the end of the show animation queues a dismiss message after
	 * mNoticeAreaShowDuration.
	 */
	private boolean isAutoDismissTitleBarNoticeAreaEnable = true;
	private long TITLE_BAR_NOTICE_AREA_SHOW_DURATION = 5000;
	/**
	 * Milliseconds the notice stays up before auto-dismiss; setTitleBarNoticeAreaShowDuration
	 * ignores values of zero or less, so this stays positive.
	 */
	private long mNoticeAreaShowDuration = 5000;
	/**
	 * -1 means use the built-in title_bar_notice_down and title_bar_notice_up animations.
	 */
	private int mTitleBarNoticeAreaShowAnimationRes = -1;
	private int mTitleBarNoticeAreaDismissAnimationRes = -1;
	/**
	 * Message code for the delayed auto-dismiss; dismissTitleBarNotice removes pending messages
	 * with this code, so a manual dismiss is not followed by a second one from the timer.
	 */
	private final int DISMISS_TITLE_BAR_NOTICE_AREA = 10011;

    /**
     * Mode flags: when true, the button methods act on the ImageButton, otherwise on the text
     * Button. They are set by rightUseImageButton(boolean), leftUseImageButton(boolean) and
     * prepareShowMode.
     */
    public boolean rightUseImageButton = false;
    private boolean  leftUseImageButton = false;//是否使用按键作为左滑触发事件
	protected final String TAG = "TitleBarActivity";

	private boolean isFinishRequest = true;// 是否需要点击返回键时需要调自己的finish()方法，默认是true
    protected boolean firstClass = false;
    private BaseActivity.NoticeAreaListener mTitleBarNoticeAreaListener;

    /**
     * Request code for the contact picker, kept apart from the 4, 5 and 6 that onActivityResult
     * uses for the photo flows.
     */
    private final int REQUEST_PHONE_CONTACT = 1024;

    //设置一些common view
    private TextView new_num_left;// 设置左边按钮旁的新消息数
	private TextView new_num_right;// 设置右边按钮旁的新消息数
	private TextView center_msg;
    private ImageView iv_message_hint; //新消息状态按钮
	private LinearLayout titleBarLayout;//标题栏
    private RelativeLayout baseTitleBarLayout;//标题栏
    private LinearLayout customTitleBarLayout;//标题栏
    private LinearLayout mContentLayout;
    private LinearLayout titleBarNoticeArea;
    private SlidFinishLayout titleBarRootLl;

    private Button leftButton;// 左按钮
    private Button rightButton;// 右按钮
    private ImageButton imRightButton;
    private ImageButton imLeftButton;
    private FrameLayout flLeftButton;

	private SligConfig initFirstSligConfig = SligConfig.RIGHT;//设置页面进入类型(左滑或者右滑)，默认右滑

	private View contentView;//根view


	/**
	 * Parameters of the photo request in progress: stored when a take, select or crop request
	 * starts, read when its result arrives, and cleared by reSetPhotoProcessParam.
	 */
	private ALImageProcessParams mPhotoProcessParam;
	/**
	 * Set only by setConfig and null until then; prepareShowMode reads it without a null check, so
	 * prepareShowMode is reached only through setConfig.
	 */
	private BaseTitleActivityConfig mBaseConfig;
	
	/**
	 * Guards onStart so onBehindAdded is scheduled once per activity instance, not on every return
	 * to the foreground.
	 */
	private boolean isInit = false;

	private Animation titleBarNoticeAnimation;
	/**
	 * Created with the activity, so it runs on the thread that built it; any message it receives
	 * dismisses the notice.
	 */
	private Handler titleBarNoticeAreaHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissTitleBarNotice();
		};
	};

	/**
	 * Used by both the show and the hide animation; at the end it checks
	 * isTitleBarNoticeAreaShowing rather than which animation ran. Shown: notify onShow and, if
	 * auto-dismiss is on, schedule the dismiss (5000 ms by default). Hidden: set the area GONE
	 * only now, so it stays visible while sliding out, then notify onDismiss.
	 */
	private AnimationListener titleBarNoticeAreaAnimationListener = new AnimationEndListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (isTitleBarNoticeAreaShowing) {
				if (mTitleBarNoticeAreaListener != null) {
					mTitleBarNoticeAreaListener.onShow();
				}
				if (isAutoDismissTitleBarNoticeAreaEnable) {
					titleBarNoticeAreaHandler.sendEmptyMessageDelayed(
							DISMISS_TITLE_BAR_NOTICE_AREA, mNoticeAreaShowDuration);
				}
			} else {
				titleBarNoticeArea.setVisibility(View.GONE);
				if (mTitleBarNoticeAreaListener != null) {
					mTitleBarNoticeAreaListener.onDismiss();
				}
			}
		}

	};

	/**
	 * Returns at once when the notice area is missing or already hidden, so the timer, a tap and
	 * the back key may all call it and only the first call has an effect.
	 */
	public void dismissTitleBarNotice() {
		if (null == titleBarNoticeArea) {
			return;
		}
		if (!isTitleBarNoticeAreaShowing) {
			return;
		}
		// Cancel any pending auto-dismiss before hiding, and clear the flag before the animation
		// starts so its end callback takes the hidden branch.
		titleBarNoticeAreaHandler
				.removeMessages(DISMISS_TITLE_BAR_NOTICE_AREA);
		isTitleBarNoticeAreaShowing = false;
		if (mTitleBarNoticeAreaDismissAnimationRes != -1) {
			titleBarNoticeAnimation = AnimationUtils.loadAnimation(this,
					mTitleBarNoticeAreaDismissAnimationRes);
		} else {
			titleBarNoticeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.title_bar_notice_up);
		}
		titleBarNoticeAnimation
				.setAnimationListener(titleBarNoticeAreaAnimationListener);
		titleBarNoticeArea.startAnimation(titleBarNoticeAnimation);

	}

	/**
	 * Returns the text after the last path separator. For example, "/sdcard/pic/a.jpg" gives
	 * "a.jpg" and a path ending in a separator gives "". It returns null for null or empty input
	 * and for a path with no separator.
	 */
	private String getFileName(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int startIndex = filePath.lastIndexOf(File.separator);
			if (startIndex != -1) {
				return filePath.substring(startIndex + 1);
			}
		}
		return null;
	}

    /**
     * Dispatches the broadcasts registered in initReceiver. The first two checks are independent
     * ifs, so one action can trigger several updates; for example, NOTIFY_UI_RECEIVE_NEW_MESSAGE
     * both animates the message hint and refreshes the left count. The else-if chain that follows
     * handles at most one of the remaining actions.
     */
    private BroadcastReceiver titleBarReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_CHATMAIN_SEND_NEW_MESSAGE_SUCCESS)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)
					|| action.equals(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL)) {
				// With the base title bar visible, animate its own hint icon; when the bar is
				// hidden or replaced by a custom bar, pass the hint on through an EventBus event
				// instead.
				if (baseTitleBarLayout
						.getVisibility() == View.VISIBLE) {
					DataUtils.setNewMessageHintAnim(context, TitleBarActivity.this.iv_message_hint);
				} else {
					ALXmppEvent event = new ALXmppEvent(
							ALXmppEventType.SHOW_NEW_MESSAGE_HINT);
					event.setData("13");
					EventBus.getDefault().post(event);
				}
			}
			if (action
					.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)
					|| action.equals(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)
					|| action.equals(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE)
					|| action
							.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL)
					|| action
							.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG)
					|| action
							.equals(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG)
					|| action
							.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED)
					|| action.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)
					|| action
					.equals(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS)
					|| action.equals(Events.NOTIFY_UI_LOVE_BALL_BOOM)) {
				// Counts refresh only while enabled; several setters switch isEnableLeftNewNum
				// off, and nothing in this class switches it back on.
				if (isEnableLeftNewNum) {
					refreshLeftNewNum(leftNewNum);
				}
			}
			if (action
					.equals(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET)) {
				if (isEnableRightNewNum) {
					// Sets the app-wide flag before refreshing, because refreshRightNewNum decides
					// visibility from App.isExistRightNewNum.
					App.isExistRightNewNum = true;
					refreshRightNewNum(rightNewNum);
				}
			} else if (action
					.equals(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE)) {
				if (isEnableLeftNewNum) {
					refreshLeftNewNum(leftNewNum);
				}
				// The message arrives as a Serializable extra named "msg"; if the extra is
				// missing, the plaza check is skipped.
				net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");
				if (null != msg) {
					if (msg.isPlazaat() && isEnableRightNewNum) {
						App.isExistRightNewNum = true;
						refreshRightNewNum(rightNewNum);
					}
				}
			} else if (action.equals(Events.ACTION_PAGE_CLOSED)) {
				// Records that the right side is closed before calling the onRightClosed hook.
				isRightOpened = false;
				onRightClosed();
			} else if (action.equals(Events.NOTIFY_UI_BIND_EMAIL_SUCCESS)) {
				bindEmailSuceess();
			} else if (action.equals(Events.NOTIFY_UI_THE_SAVE_VOICE_FILE_RESULT)) {
				onSaveVoiceSigSuccess();
			} else if (action.equals(Events.ACTION_MEMORY_LOW)) {
				trimMemory();
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_FINISH)) {
				onDownloadFinish(intent);
			} else if (action
					.equals(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY)) {
				onPlazaAudioStartPlay();
			} else if (action.equals(Events.NOTIFY_UI_ZHIZUN_FORBID_RESULT)) {
				onZhiZunForbidResult(intent);
			}
		}
	};

	/**
	 * Hook called from the receiver on the voice-file result action; it is empty here and meant
	 * for subclasses.
	 */
	public void onSaveVoiceSigSuccess() {

	}

	public void bindEmailSuceess() {
	}

	/**
	 * Runs from onCreate after initWidget, because onReceive reads baseTitleBarLayout and
	 * iv_message_hint; onDestroy unregisters this receiver.
	 */
	private void initReceiver() {
		// 注册接受者
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
		filter.addAction(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
		filter.addAction(Events.ACTION_PAGE_OPENED);
		filter.addAction(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
		filter.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED);
		filter.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL);
		filter.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG);
		filter.addAction(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG);
		filter.addAction(Events.ACTION_PAGE_CLOSED);
		filter.addAction(Events.NOTIFY_UI_LOVE_BALL_BOOM);
		filter.addAction(Events.NOTIFY_UI_BIND_EMAIL_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_THE_SAVE_VOICE_FILE_RESULT);
		filter.addAction(Events.ACTION_MEMORY_LOW);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_FINISH);
		filter.addAction(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY);
		filter.addAction(Events.NOTIFY_UI_ZHIZUN_FORBID_RESULT);
		filter.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		filter.addAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
		this.registerReceiver(this.titleBarReceiver, filter);
	}

    /**
     * Sets a 12dp drawable on the text view.
     * @param id the drawable resource
     * @param location {@link #LEFT} puts it on the left, {@link #RIGHT} on the right
     */
    public void setCustomDrawable( int id , TextView textView,int location){
        // setCompoundDrawables draws nothing unless the drawable has bounds, so this sets an
        // explicit 12dp square converted to pixels with App.dip2px.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, App.dip2px(this, 12.0F), App.dip2px(this, 12.0F));
        if(location==LEFT){
            textView.setCompoundDrawables(drawable, null, null, null);
        }else if(location==RIGHT){
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }
	
	private void initWidget() {
        // Reuses the cached root view of the title-bar layout when LayoutCache holds one,
        // otherwise inflates the resource.
        if (LayoutCache.getView(R.layout.mi_title_bar_layout) == null) {
            setContentView(R.layout.mi_title_bar_layout);
        } else {
            setContentView(LayoutCache.getView(R.layout.mi_title_bar_layout));
        }
		iv_message_hint = (ImageView) findViewById(R.id.title_bar_message_hint);

        titleBarRootLl = (SlidFinishLayout) findViewById(R.id.titl_ebar_rootll);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
		baseTitleBarLayout = (RelativeLayout) findViewById(R.id.base_title_bar_layout);
        customTitleBarLayout = (LinearLayout) findViewById(R.id.title_bar_custom_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.activity_base_content_layout);

        leftButton = (Button) findViewById(R.id.title_bar_left_common);
        rightButton = (Button) findViewById(R.id.title_bar_right_common);
        imRightButton = (ImageButton) findViewById(R.id.title_bar_right);
        flLeftButton = (FrameLayout) findViewById(R.id.title_bar_left);
        imLeftButton = (ImageButton) findViewById(R.id.title_bar_left_bt);
        new_num_left = (TextView) findViewById(R.id.im_title_bar_new_left);
        new_num_right = (TextView) findViewById(R.id.im_title_bar_new_right);
        center_msg = (TextView) findViewById(R.id.title_bar_center);
        titleBarNoticeArea = (LinearLayout) findViewById(R.id.title_bar_notice_area);
        // These calls need the views found above. They start both buttons in image mode; the more
        // icon is the one left image that keeps the left count enabled (see
        // setLeftButtonImageSrc).
        rightUseImageButton(true);
        leftUseImageButton(true);
        setLeftButtonImageSrc(R.drawable.title_bar_more_bt_icon);
		setDefaultListener();
		// Passing nulls makes the counters use the built-in new_num_left and new_num_right views.
		initRefreshNewNum(null, null);
        enableSlidFinish(true);//默认就是滑动关闭的
	}

    /**
     * Sets how the page slides in; {@link SligConfig#NON} also hides the new-message counts.
     * @param isRight the slide mode
     */
    protected void setSligConfig(SligConfig isRight){
        // NON turns both counters off for good and hides them; any other value only stores the
        // mode.
        this.initFirstSligConfig = isRight;
        if(initFirstSligConfig == SligConfig.NON){
			isEnableLeftNewNum = false;
			isEnableRightNewNum = false;
			isShowLeftNewNum(null, false);
			isShowRightNewNum(null, false);
		}
    }


	/**
	 * Applies mBaseConfig to the views that initWidget created, so setConfig must be called after
	 * onCreate's super call. A value of -1 or an empty label means the default is kept. A custom
	 * title bar skips all button and title setup, since the default bar is then hidden.
	 */
	private void prepareShowMode() {
		// Takes the mode flags from the config but only switches visibility toward the image
		// buttons; a false flag leaves the views as they are.
		rightUseImageButton = mBaseConfig.isRightUseImageButtonRequest();
		leftUseImageButton = mBaseConfig.isleftUseImageButtonRequest();
        if (rightUseImageButton) {
            rightButton.setVisibility(View.GONE);
            imRightButton.setVisibility(View.VISIBLE);
        }
		if(leftUseImageButton){
            leftButton.setVisibility(View.GONE);
			flLeftButton.setVisibility(View.VISIBLE);
			imLeftButton.setVisibility(View.VISIBLE);
		}
		if (mBaseConfig.isHideTitleBarRequest()) {
			hideTitleBar();
		} 
		if(mBaseConfig.getCustomTitleBarRes() != -1){
			setCustomTitleBar(mBaseConfig.getCustomTitleBarRes());
		}else{
            if(mBaseConfig.isRightButtonHideRequest()){
                hideRightButton(true);
            }else{
                if (mBaseConfig.getRightBtBgRes() != -1) {
                    setRightButtonBackgroug(mBaseConfig.getRightBtBgRes());
                }
				if(mBaseConfig.getRightImgBtSrc() != -1){
					setRightButtonImageSrc(mBaseConfig.getRightImgBtSrc());
				}
                if (!StringUtil.isEmpty(mBaseConfig.getRightBtLable())) {
                    setRightButtonName(mBaseConfig.getRightBtLable());
                }
            }
            if (mBaseConfig.isLeftButtonHideRequest()) {
                hideLeftButton(true);
            } else {
                if (mBaseConfig.getLeftBtBgRes() != -1) {
                    setLeftButtonBackgroug(mBaseConfig.getLeftBtBgRes());
                }
                if (!StringUtil.isEmpty(mBaseConfig.getLeftBtLable())) {
                    setLeftButtonName(mBaseConfig.getLeftBtLable());
                }
            }
		    setCenterTextViewMessage(mBaseConfig.getTitle());//显示当前的标题
		}
		// Re-attaches this activity as the click listener on all four buttons, replacing any
		// listeners set earlier; custom listeners must therefore be set after setConfig.
		setDefaultListener();

	}
	
	/**
	 * Throws IllegalArgumentException for a null config instead of failing later inside
	 * prepareShowMode.
	 */
	protected void setConfig(BaseTitleActivityConfig config){
		if(config == null){
			throw new IllegalArgumentException();
		}
		mBaseConfig = config;
		prepareShowMode();
	}

	/**
	 * Targets whichever left view the current mode uses; after a mode change, call it again, since
	 * the listener stays on the old view.
	 */
	public void setLeftButtonClickListener(OnClickListener listener) {
        if (leftUseImageButton) {
            imLeftButton.setOnClickListener(listener);
        }else{
            leftButton.setOnClickListener(listener);
        }
	}

	/**
	 * Always targets the text Button, whatever the mode, and skips when that button is null.
	 */
	public void setLeftBtnClickListener(OnClickListener listener) {
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	public void setCenterMsgOnClickListener(OnClickListener listener) {
		center_msg.setOnClickListener(listener);
	}

	/**
	 * Targets whichever right view the current mode uses; setRightBtnClickListener below always
	 * targets the text Button.
	 */
	public void setRightButtonClickListener(OnClickListener listener) {
        if(rightUseImageButton){
            imRightButton.setOnClickListener(listener);
        }else{
            rightButton.setOnClickListener(listener);
        }
	}

	public void setRightBtnClickListener(OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	/**
	 * Routes all four buttons to onClick, where only the two left buttons have default actions.
	 */
	public void setDefaultListener() {
        imLeftButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        imRightButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	public void setIsSlideFromeSide(boolean is){
        titleBarRootLl.setIsSlideFromeSide(is);
	}

	/**
	 * 可以手动控制滑动权限
	 * @param isEnable
	 */
	public void enableSlidFinish(boolean isEnable){
		if(isEnable){
            titleBarRootLl.setActivity(this);
		}else{
            titleBarRootLl.setActivity(null);
		}
	}

    /**
     * set the message of center text view
     * @param textId
     */
    public void setCenterTextViewMessage(int textId) {
        center_msg.setText(textId);
    }

    /**
     * A null view means the built-in left counter; otherwise the given view receives the text.
     */
    public void setLeftNewNum(TextView view, String string) {
        if (view == null) {
			new_num_left.setText(string);
		} else {
			view.setText(string);
		}
	}

    /**
     * A null view means the built-in right counter; otherwise the given view receives the text.
     */
    public void setRightNewNum(TextView view, String string) {
        if (view == null) {
			new_num_right.setText(string);
		} else {
			view.setText(string);
		}
	}

    public void setCenterMsgDrawable(int id,int location) {
		setCustomDrawable(id, center_msg, location);
	}

    /**
     * set the message of center text view
     * @param text
     */
    public void setCenterTextViewMessage(String text) {
        center_msg.setText(text);
    }

    public void setCenterTextViewTextColor(int resId) {
        center_msg.setTextColor(resId);
    }

    public void setTitleBackgroundColor(int color) {
        if (baseTitleBarLayout != null) {
            baseTitleBarLayout.setBackgroundColor(color);
        }
    }

    /**
     * The measured height is 0 until the first layout pass, so read it after the bar is laid out;
     * it is also 0 while the layout is missing.
     */
    public int getTitleBarHeight() {
        if (titleBarLayout == null) {
            return 0;
        }
        return titleBarLayout.getMeasuredHeight();
    }

    // 设置左按钮背景
    public void setLeftButtonBackgroug(int bgId) {
		//在设置了imageButton的时候BackgroundResource只针对背景而不是图标
        if (leftUseImageButton) {
            imLeftButton.setBackgroundResource(bgId);
		} else {
			leftButton.setBackgroundResource(bgId);
		}
	}

    public void setLeftButtonTextColor(int color) {
        // Image buttons carry no text, so the color is ignored in image mode.
        if(!leftUseImageButton){
            leftButton.setTextColor(color);
        }
    }

    /**
     * set the left button name
     * @param name the name of left button
     */
    public void setLeftButtonName(String name) {
        // Sets the text Button even in image mode, where the button stays hidden until the mode
        // changes.
        leftButton.setText(name);
    }

    /**
     * set the left button name
     * @param nameId the name of left button
     */
    public void setLeftButtonName(int nameId) {
        leftButton.setText(nameId);
    }

    /**
     * set the right button name
     *
     * @param nameId  the name of right button
     */
    public void setRightButtonName(int nameId) {
        rightButton.setText(nameId);
    }

    public void setRightButtonColor(int color) {
		if (rightButton != null) {
			rightButton.setTextColor(color);
		}
	}

    public void setRightButtonClickable(boolean clickable) {
		if (rightButton != null) {
			rightButton.setClickable(clickable);
			rightButton.setEnabled(clickable);
		}
	}

    // 设置右按钮背景
    public void setRightButtonBackgroug(int bgId) {
		if (rightUseImageButton) {
			imRightButton.setBackgroundResource(bgId);
		} else {
			rightButton.setBackgroundResource(bgId);
		}
	}

    /**
     * set the right button name
     * @param name the name of right button
     */
    public void setRightButtonName(String name) {
        rightButton.setText(name);
    }

    public void setRightButtonTextColor(int color) {
        if(!rightUseImageButton){
            rightButton.setTextColor(color);
        }
    }

	/**
	 * Acts only in image mode; setting any right icon hides the right counter and disables it for
	 * good.
	 */
	public void setRightButtonImageSrc(int scrId) {
		if(rightUseImageButton){
			imRightButton.setImageResource(scrId);
			isShowRightNewNum(null, false);
			isEnableRightNewNum = false;
		}
	}

	/**
	 * Any icon other than title_bar_more_bt_icon hides the left counter and disables it for good;
	 * initWidget sets exactly that icon, so the counter stays enabled after startup.
	 */
	public void setLeftButtonImageSrc(int scrId) {
		if (leftUseImageButton) {
			imLeftButton.setImageResource(scrId);
			if (scrId != R.drawable.title_bar_more_bt_icon) {
				isShowLeftNewNum(null, false);
				isEnableLeftNewNum = false;
			}
		}
	}

    /**
     * hide or show the title bar rightBtnListener button
     * @param isHide if you want to hide the rightButton then this is true<br>
     * TRUE hide the right button and FALSE show the right button.
     */
    public void hideRightButton(boolean isHide) {
		// INVISIBLE keeps the right button's space in the bar, unlike the left button, which uses
		// GONE. Hiding also disables the right counter, and showing the button again does not
		// re-enable it.
		if (isHide) {
			imRightButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			isShowRightNewNum(null, false);
			isEnableRightNewNum = false;
		} else {
			if (rightUseImageButton) {
				imRightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * hide or show the title bar left button
     * @param isHide if you want to hide the leftButton then this is true<br>
     * TRUE hide the left button and FALSE show the left button.
     */
    public void hideLeftButton(boolean isHide) {
        // Hides with GONE, so the space is released. In image mode the left counter is also hidden
        // and disabled; in text mode the counter is left alone.
        if (isHide) {
			if (leftUseImageButton) {
				flLeftButton.setVisibility(View.GONE);
				imLeftButton.setVisibility(View.GONE);
				isShowLeftNewNum(null, false);
				isEnableLeftNewNum = false;
			} else {
				leftButton.setVisibility(View.GONE);
			}
        } else {
			if (leftUseImageButton) {
				flLeftButton.setVisibility(View.VISIBLE);
				imLeftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
			}
        }
    }

    /**
     * Checks only the view of the current mode; in image mode the FrameLayout around the button is
     * not consulted.
     */
    public boolean isLeftButtonHidden() {
        int visibility;
        if (leftUseImageButton) {
            visibility = imLeftButton.getVisibility();
        } else {
            visibility = leftButton.getVisibility();
        }
        return visibility == View.INVISIBLE || visibility == View.GONE;
    }

    public boolean isRightButtonHidden() {
        int visibility;
        if (rightUseImageButton) {
            visibility = imRightButton.getVisibility();
        } else {
            visibility = rightButton.getVisibility();
        }
        return visibility == View.INVISIBLE || visibility == View.GONE;
    }

    /**
     * display the rightButton
     * @param string the words int rightButton
     */
    public void showRightButton(String string) {
        // Shows the text Button without changing rightUseImageButton, so the mode-dependent
        // methods still target the image button.
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(string);
        }
    }

    /**
     * Shows the text left button with the given background instead of the image button.
     * @param resId
     *
     */
    public void showLeftButton(int resId) {
        // Swaps to the text left button on screen but leaves leftUseImageButton as it was, so
        // getLeftButton and setLeftButtonClickListener may still target the hidden image button.
        if (leftButton != null) {
			flLeftButton.setVisibility(View.GONE);
			imLeftButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(resId);
		}
	}

    public View getImLeftButton() {
        return imLeftButton;
    }

    /**
     * Returns the view for the current mode, which may be hidden.
     */
    public View getLeftButton() {
        if(leftUseImageButton){
            return imLeftButton;
        }else{
            return leftButton;
        }
    }

    public View getRightButton() {
		if(rightUseImageButton){
			return imRightButton;
		}else{
			return rightButton;
		}
    }

    public TextView getCenterTextView() {
        return center_msg;
    }

    /**
     * hide titleBar
     */
    public void hideTitleBar() {
        // Hides only the base bar; a custom bar added with setCustomTitleBar stays visible.
        baseTitleBarLayout.setVisibility(View.GONE);
    }

    /**
     * show titlebar
     */
    public void showTitleBar() {
        baseTitleBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the plaza show type to 2 and selects the given organization. If a different
     * organization was being viewed, the service is first told to leave it and the old selection
     * is cleared; selecting the same id again sends nothing.
     */
    @Override
    public void refreshOrgPlaza(Organization ordi) {
        if (PlazaFragment.SHOW_TYPE != 2) {
            PlazaFragment.SHOW_TYPE = 2;
        }
		if(!TextUtils.isEmpty(PlazaFragment.viewOrgId) && !PlazaFragment.viewOrgId.equals(ordi.getId())) {
			TalreraService.instance.sendPlazaExitSpecOrg();
			PlazaFragment.viewOrgId = null;
			PlazaFragment.viewOrg = null;
		}
		PlazaFragment.viewOrgId = ordi.getId();
		PlazaFragment.viewOrg = ordi;
	}

    /**
     * Cleared when ACTION_PAGE_CLOSED arrives; nothing in this class sets it to true.
     */
    private boolean isRightOpened = false;

    /**
     * hook for subclasses, does nothing here
     */
    public void onRightOpened() {
    }

    /**
     * hook for subclasses, does nothing here
     */
    public void onLetfOpened() {
    }

    /**
     * called when a page-closed broadcast arrives
     */
    public void onRightClosed() {
    }

    /**
     * hook for subclasses, does nothing here
     */
    public void onLeftClosed() {

    }

    /**
     * called once, shortly after the first onStart()
     */
    public void onBehindAdded() {
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
    }

    @Override
    public void finish() {
        super.finish();
    }

	/**
	 * set the get the activity finish flag
	 * @param is if you want to finish this activity then is is true otherwise false
	 */
	public void setFinishActivityRequest(boolean is){
		isFinishRequest = is;
	}

    /**
     * @return to found the finish activity is or not called.
     */
    protected boolean isFinishActivityRequest() {
        return isFinishRequest;
    }

	public boolean isUseLeftImageButtonRequest() {
		return leftUseImageButton;
	}

	public boolean isUseRightImageButtonRequest() {
		return rightUseImageButton;
	}

	/**
	 * Switching to text mode hides the image button and disables the right counter for good;
	 * switching back to image mode does not re-enable the counter.
	 */
	public void rightUseImageButton(boolean flag) {
		this.rightUseImageButton = flag;
		if (flag == true) {
			imRightButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			imRightButton.setVisibility(View.GONE);
			isShowRightNewNum(null, false);
			isEnableRightNewNum = false;
		}
	}

	/**
	 * Image mode shows the FrameLayout and the image button and hides the text button. Text mode
	 * also disables the left counter, and returning to image mode leaves it disabled.
	 */
	public void leftUseImageButton(boolean leftUseImageButton) {
		this.leftUseImageButton = leftUseImageButton;
		if (leftUseImageButton == true) {
			flLeftButton.setVisibility(View.VISIBLE);
			imLeftButton.setVisibility(View.VISIBLE);

			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			flLeftButton.setVisibility(View.GONE);
			imLeftButton.setVisibility(View.GONE);
			isShowLeftNewNum(null, false);
			isEnableLeftNewNum = false;
		}
	}
	
	/**
	 * Inflates with no parent, so the layout params of the XML root are dropped and replaced with
	 * MATCH_PARENT in both directions. Each call appends another view to the content LinearLayout;
	 * nothing here removes the previous one.
	 */
	protected void setTitleBarActivityContentView(int contentLayoutId){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(contentLayoutId, null);
		contentView = layout;
		if(layout != null){
			contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mContentLayout.addView(contentView);
		}
	}

	/**
	 * Appends the inflated custom bar and hides the base bar. Repeated calls stack the custom bars
	 * inside customTitleBarLayout.
	 */
	protected void setCustomTitleBar(int customTitleBarLayoutId){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(customTitleBarLayoutId, null);
		if(layout != null){
			customTitleBarLayout.addView(layout);
			baseTitleBarLayout.setVisibility(View.GONE);
		}
	}

    protected void setCustomTitleBar(View customTitleBar){
        if(customTitleBar != null){
            customTitleBarLayout.addView(customTitleBar);
            baseTitleBarLayout.setVisibility(View.GONE);
        }
    }
	
	protected void setTitleBarActivityContentView(View content){
		contentView = content;
		if(contentView != null){
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mContentLayout.addView(contentView);
		}
	}
	
	/**
	 * Makes the area visible before the slide-in starts, and sets the flag so the shared listener
	 * takes the shown branch at animation end. It does nothing if the area is missing. Each call
	 * loads and starts a fresh animation, even while the notice is already showing.
	 */
	protected void showTitleBarNotice(){
		if(titleBarNoticeArea != null){
			titleBarNoticeArea.setVisibility(View.VISIBLE);
			isTitleBarNoticeAreaShowing = true;
			if(mTitleBarNoticeAreaShowAnimationRes != -1){
				titleBarNoticeAnimation = AnimationUtils.loadAnimation(this, mTitleBarNoticeAreaShowAnimationRes);
			}else{
				titleBarNoticeAnimation = AnimationUtils.loadAnimation(this, R.anim.title_bar_notice_down);
			}
			titleBarNoticeAnimation.setAnimationListener(titleBarNoticeAreaAnimationListener);
			titleBarNoticeArea.startAnimation(titleBarNoticeAnimation);
		}
	}
	
	/**
	 * Replaces the notice content with a full-width, wrap-height view and makes a tap on the area
	 * dismiss it; the two-argument variant below does not attach that tap handler.
	 */
	protected void setTitleBarNoticeLayout(View customNoticeLayout){
		if(titleBarNoticeArea != null && customNoticeLayout != null){
            titleBarNoticeArea.removeAllViews();
            customNoticeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleBarNoticeArea.addView(customNoticeLayout);
            titleBarNoticeArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTitleBarNotice();
                }
            });
		}
	}
	
	/**
	 * isMatchParent selects MATCH_PARENT height instead of WRAP_CONTENT; a tap listener set
	 * earlier by the other variant stays on the area, because removeAllViews does not clear it.
	 */
	protected void setTitleBarNoticeLayout(View customNoticeLayout, boolean isMatchParent){
		if(titleBarNoticeArea != null && customNoticeLayout != null){
            titleBarNoticeArea.removeAllViews();
            if(isMatchParent){
                customNoticeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }else{
                customNoticeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
			titleBarNoticeArea.addView(customNoticeLayout);
		}
	}

	/**
	 * A null listener is ignored; use removeTitleBarNoticeAreaListener to clear the listener.
	 */
	protected void setTitleBarNoticeAreaListener(BaseActivity.NoticeAreaListener l) {
		if(l != null){
			mTitleBarNoticeAreaListener = l;
		}
	}
	
	/**
	 * Example: 3000 gives a 3 s display, while 0 or -1 is ignored and the previous value (5000 ms
	 * by default) stays.
	 */
	protected void setTitleBarNoticeAreaShowDuration(long showDuration) {
		if(showDuration > 0){
			mNoticeAreaShowDuration = showDuration;
		}
	}
	
	/**
	 * Passing -1 restores the default slide-down animation.
	 */
	protected void setTitleBarNoticeAreaShowAnimationRes(int showAnimationId) {
		mTitleBarNoticeAreaShowAnimationRes = showAnimationId;
	}
	
	protected void setTitleBarNoticeAreaDismissAnimationRes(int dismissAnimationId) {
		mTitleBarNoticeAreaDismissAnimationRes = dismissAnimationId;
	}

	protected void setTitleBarNoticeAreaAutoDismiss(boolean isAutoDismiss) {
		isAutoDismissTitleBarNoticeAreaEnable = isAutoDismiss;
	}
	
	protected boolean isTitleBarNoticeAreaShowing(){
		return isTitleBarNoticeAreaShowing;
	}
	
	protected boolean isTitleBarNoticeAreaAutoDismiss(){
		return isAutoDismissTitleBarNoticeAreaEnable;
	}
	
	protected void removeTitleBarNoticeAreaListener() {
		mTitleBarNoticeAreaListener = null;
	}
	
	/**
	 * Applies activity_duration_none to the incoming screen and activity_move_in_bottom to this
	 * one; the override must follow startActivity directly to take effect.
	 */
	protected void startTitleBarActivity(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.activity_duration_none, R.anim.activity_move_in_bottom);
	}
	
	/**
	 * Hook called with the picked contact's name and last phone number; both are empty strings
	 * when nothing could be read.
	 */
	protected void onGetPhoneContactsResult(String name, String number){
		
	}

	/**
	 * Hook for photo results: the saved or cropped path and its file name, or nulls on failure.
	 */
	protected void onGetProcessPhotosResult(String savePath, String effectType){

	}
	
    /**
     * Gates for the two counters; each starts true and is only ever set to false.
     */
    private boolean isEnableLeftNewNum = true;
    private boolean isEnableRightNewNum = true;
	/**
	 * A null view means the built-in left counter, which shows only when flag is true and the
	 * counter is enabled; a given view ignores the enabled gate and follows flag alone.
	 */
	public void isShowLeftNewNum(TextView view, boolean flag) {
        if (view == null) {
            if (flag && isEnableLeftNewNum) {
                new_num_left.setVisibility(View.VISIBLE);
            } else {
                new_num_left.setVisibility(View.GONE);
            }
        }else{
			if (flag) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	public void isShowRightNewNum(TextView view, boolean flag) {

	}

	/**
	 * Views passed to initRefreshNewNum and reused when broadcasts refresh the counters; null
	 * means the built-in counters.
	 */
	private TextView rightNewNum;
	private TextView leftNewNum;

	/**
	 * Refreshes first, then stores the views for later refreshes triggered by broadcasts.
	 */
	public void initRefreshNewNum(TextView leftNew, TextView rightNew) {
		refreshLeftNewNum(leftNew);
		refreshRightNewNum(rightNew);
		leftNewNum = leftNew;
		rightNewNum = rightNew;
	}

	/**
	 * Always hides the left counter; no count value is read here.
	 */
	public void refreshLeftNewNum(TextView view) {
		isShowLeftNewNum(view, false);
	}

	/**
	 * Asks to show the right counter only while App.isExistRightNewNum is set.
	 */
	public void refreshRightNewNum(TextView view) {
		if (App.isExistRightNewNum) {
			isShowRightNewNum(view, true);
		} else {
			isShowRightNewNum(view, false);
		}
	}

	/**
	 * Order matters: initWidget creates the views that the receiver and updateUiByUserGender read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 initWidget();
		 initReceiver();
		 updateUiByUserGender();
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * the catch logs that exception so teardown continues.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(baseTitleBarLayout);
        unbindDrawables(customTitleBarLayout);
        unbindDrawables(mContentLayout);
		contentView = null;
		try {
			this.unregisterReceiver(titleBarReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts onBehindAdded 500 ms after the first start, on the thread the activity runs on; isInit
	 * stops later starts from posting it again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(!isInit){
			isInit = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onBehindAdded();
				}
			}, 500);
		}
	}

	/**
	 * Returns early when called before initWidget; past that check it does no further work in this
	 * class.
	 */
	@Override
	public void updateUiByUserGender() {
        if (baseTitleBarLayout == null) {
            return;
        }
    }

    @Override
    public void onGetUserGender() {
		super.onGetUserGender();
        if (baseTitleBarLayout == null) {
            return;
        }
    }

	/**
	 * The text left button finishes the screen, and the image left button calls showLeft and
	 * closes the soft keyboard. Right-button clicks fall to default and do nothing unless a custom
	 * listener has replaced this one.
	 */
	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_common:
			finish();
			break;
		case R.id.title_bar_left_bt:
			showLeft();
			ALKeyBoardManager.dismissKeyBoard(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		doOnBackPressed();
	}

	/**
	 * With MainActivity on top, the app goes to the home screen instead of finishing. Otherwise a
	 * showing notice is dismissed first; failing that, the screen finishes if isFinishRequest is
	 * set, else showLeft runs.
	 */
	protected void doOnBackPressed() {
		if (ActivityManager.getActivityManager().isActivityOnTop(
				MainActivity.class.getSimpleName())) {
			// FLAG_ACTIVITY_NEW_TASK with the HOME category opens the launcher and leaves this
			// task in the background.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			this.startActivity(intent);
		} else {
		    if(isTitleBarNoticeAreaShowing){
                dismissTitleBarNotice();
            }else if (ActivityManager.getActivityManager().isActivityOnTop(
                    MainActivity.class.getSimpleName())) {
                showAbove();
            } else if (isFinishRequest) {
                finish();
            } else {
                showLeft();
            }
        }
    }

    /**
     * Quits at once when App.myDatingTask is empty; otherwise the user must confirm in a dialog
     * first.
     */
    protected void doQuit() {
		if (App.myDatingTask.size() == 0) {
			quit();
		} else {
            showQuitDialog(R.string.quit_without_apply_dating_info);
		}
	}

	private boolean quitToastShowed = false;

	public void onClosed() {
		quitToastShowed = false;
	}

	/**
	 * Message 2 ends the activities through App.killAllActivities; other codes are ignored.
	 */
	private Handler quitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				App.killAllActivities();
				break;
			}
		}

	};
	
	/**
	 * Broadcasts the finish-all-chat request, then waits 500 ms before killing all activities, so
	 * the broadcast goes out before the activities close.
	 */
	@Override
	protected void quit() {
		Intent task = new Intent(Events.ACTION_REQUEST_FINISH_ALL_CHAT_TASK);
		App.ctx.sendBroadcast(task);
		quitHandler.sendEmptyMessageDelayed(2, 500);
	}

	

	/**
	 * A cancelable confirmation: the positive button dismisses and quits, the negative button only
	 * dismisses.
	 */
	private void showQuitDialog(int messageRes ) {
		final AlertDialogUtil alertDialog = new AlertDialogUtil(
				this,
				true,
				false,
				getString(R.string.window_title_tip),
				getString(messageRes),
				null);
		alertDialog.setCancelable(true);
		alertDialog.setPostiveButtonName(getString(R.string.confirm));
		alertDialog
				.setPostiveButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismissDialog();
						quit();
					}
				});
		alertDialog.setNegativeButtonName(getString(R.string.cancel));
		alertDialog
				.setNegativeButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismissDialog();
					}
				});
		alertDialog.showDialog();
	}


	/**
	 * Hooks called from the receiver for the download-finish and plaza-audio actions; they are
	 * empty here.
	 */
	public void onDownloadFinish(Intent intent){
		
	}
	
	public void onPlazaAudioStartPlay() {
		
	}
	
    /**
     * Shows the user's activity entry, or hides it when the user has none.
     * @param dest
     */
    protected void showActivityInfo(final BaseActivity act, final User dest) {
        // Shows the entry when either the name or the URL is non-empty, and a tap opens the URL in
        // act through WebViewManager. The content layout must contain a view with id act_info_ll.
        if (!TextUtils.isEmpty(dest.getActivityName()) || !TextUtils.isEmpty(dest
                .getActivityUrl())) {
            showView(R.id.act_info_ll);
            showText(R.id.act_info_ll, dest.getActivityName());
            setViewOnclickListener(R.id.act_info_ll, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewManager.getInstance().gotoEventWeb(act, dest.getActivityUrl
                            (), "");
                }
            });
        } else {
            hideView(R.id.act_info_ll);
        }

    }

	/**
	 * Code 0 shows the success text and posts EventType.Forbid on EventBus; 999 and 101 to 103 map
	 * to fixed messages; any other code shows the event's own error message.
	 */
	@Override
	public void handleZhiZunForbitUser(ALXmppEvent event) {
		super.handleZhiZunForbitUser(event);
		int code = event.getResponseCode();
		if (code == 0) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.zhi_zun_forbid_user_success));
			EventBus.getDefault().post(new EventType.Forbid());
		} else if (code == 999) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.attention_disf_message));
		} else {
			switch (code) {
				case 101:
					MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.zhizun_forbid_token_error));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToastOnCenter("\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c");
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToastOnCenter("\u65e0\u6743\u7981\u8a00\u8be5\u7528\u6237");
					break;
				default:
					MyToastUtil.getInstance().showCenterToastOnCenter(event.getErrorMessage());
					break;
			}
		}
	}

	/**
	 * Uses the same code mapping as handleZhiZunForbitUser but reads the code from a broadcast
	 * extra. A missing "code" extra reads as 0 and shows the success toast. Codes outside 0, 999
	 * and 101 to 103 show nothing, and no EventBus post happens here.
	 */
	public void onZhiZunForbidResult(Intent intent) {
		int code = intent.getIntExtra("code", 0);
		if (code == 0) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.zhi_zun_forbid_user_success));
		} else if (code == 999) {
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.attention_disf_message));
		} else {
			switch (code) {
				case 101:
					MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.zhizun_forbid_token_error));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.no_forbid_times));
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.no_forbid_authority));
					break;
			}
		}
	}

    /**
     * Each photo entry stores its params before dispatching, because the result handlers read
     * mPhotoProcessParam when onActivityResult fires.
     */
    protected void cropPhotos(ALImageProcessParams cropIparc){
		mPhotoProcessParam = cropIparc;
		AndroidMultiMediaManager.dispatchCropPhotos(this, cropIparc);
	}

	protected void selectPhotos(ALImageProcessParams seleIparc){
		mPhotoProcessParam = seleIparc;
		AndroidMultiMediaManager.dispatchSelectPhotos(this);
	}

	protected void takePhotos(ALImageProcessParams takeIparc){
		mPhotoProcessParam = takeIparc;
		AndroidMultiMediaManager.dispatchTakePictureIntent(this);
	}
	
	/**
	 * The pick result comes back in onActivityResult under REQUEST_PHONE_CONTACT.
	 */
	public void selectPhoneContacts(){
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, REQUEST_PHONE_CONTACT);
	}
	
	/**
	 * Only RESULT_OK is handled; on cancel no hook runs and mPhotoProcessParam stays set until the
	 * next request overwrites it. Codes 4, 5 and 6 lead to the take, select and crop handlers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 4: {
				processOnTakePhotosResult(data);
			}
				break;
			case 5: {
				processOnSelectPhotosResult(data);
			}
				break;
			case 6: {
				processOnCropPhotosResult(data);
			}
				break;
			case REQUEST_PHONE_CONTACT:
				proccessPhoneContactsResult(data);
				break;
			}	
		}
	}

	/**
	 * Reads the picked contact's name, then all of its numbers. A null intent or URI returns
	 * without calling the hook.
	 */
	private void proccessPhoneContactsResult(Intent data) {
		if(data == null){
			return;
		}
		Uri uri = data.getData();
		if(uri == null){
			return;
		}
		// The activity manages this cursor's lifecycle; it is closed by hand only below API 14.
		Cursor cursor = managedQuery(uri, null, null, null, null);
		String name = "";
		String phoneNo = "";
		if (cursor.moveToFirst()) {
			name = cursor
					.getString(cursor
							.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			String hasPhoneNumber = cursor
					.getString(cursor
							.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER));
			String contactId = cursor.getString(cursor
					.getColumnIndex(PhoneLookup._ID));
			// Yields true only when the column reads "1" (case-insensitive); any other value skips
			// the number query.
			if (Boolean.parseBoolean(hasPhoneNumber
					.equalsIgnoreCase("1") ? "true" : "false")) {
				// Looks up the numbers in the phone data table by contact id, passed as a
				// selection argument.
				Cursor phones = getContentResolver().query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				// Each row overwrites phoneNo and the activity title, so both end up holding the
				// last number.
				while (phones.moveToNext()) {
					phoneNo = phones
							.getString(phones
									.getColumnIndex(Phone.NUMBER));
					setTitle(phoneNo);

				}
				phones.close();
			}
			// Build.VERSION.SDK is the API level as a string; for example, "10" parses to 10, so
			// the cursor is closed.
			final int sdk = Integer.parseInt(Build.VERSION.SDK);
			if (sdk < 14) {
				cursor.close();
			}
		}
		onGetPhoneContactsResult(name, phoneNo);
	}

	/**
	 * The crop result carries the saved path in the intent's action string, and its file name
	 * becomes effectType. The params are cleared first, since nothing here reads them.
	 */
	private void processOnCropPhotosResult(Intent data){
		String savePath = null;
		String effectType = null;
		reSetPhotoProcessParam();
		if(data != null){
			savePath = data.getAction();
			effectType = getFileName(savePath);
		}
		onGetProcessPhotosResult(savePath, effectType);
	}
	
	/**
	 * Resolves a file path for the picked URI and falls back to the URI's raw path. With params
	 * set: an empty path reports nulls; a crop request either starts the crop screen, whose result
	 * returns under code 6, or crops directly and reports the new path; otherwise the file is
	 * copied into the save path when one is given. A null URI reports nulls.
	 */
	private void processOnSelectPhotosResult(Intent data){
		Uri uri = data.getData();
		if(uri != null){
			String path = null;
			if(ALFileManager.getFilePathByUri(uri) != null){
				path = ALFileManager.getFilePathByUri(uri);
			}else{
				path = uri.getPath();
			}
			if(mPhotoProcessParam != null){
				if(TextUtils.isEmpty(path)){
					onGetProcessPhotosResult(null, null);
					return;
				}else if(mPhotoProcessParam.getCropRequest() ){
					mPhotoProcessParam.setImagePath(path);
					if(mPhotoProcessParam.isExplicitCrop()){
						AndroidMultiMediaManager.dispatchCropPhotos(this, mPhotoProcessParam);
					}else{
						String newPath = AndroidMultiMediaManager.cropPhotosInExplicitCrop(this, mPhotoProcessParam);
						onGetProcessPhotosResult(newPath, getFileName(newPath));
					}
				}else{
					String effectType = getFileName(path);
					if(!TextUtils.isEmpty(mPhotoProcessParam.getSavePath())){
						File from = new File(path);
						File dirTo = new File(mPhotoProcessParam.getSavePath());
						if(!dirTo.exists()) {
							dirTo.mkdirs();
						}
						// The save path is joined without a separator, so it must end with one,
						// e.g. "/sdcard/app/" + "a.jpg". A failed copy is logged and reported as
						// (null, null).
						File to = new File(mPhotoProcessParam.getSavePath() + effectType);
						try {
							ALFileManager.copyFile(from, to);
						} catch (IOException e) {
							e.printStackTrace();
							onGetProcessPhotosResult(null, null);
							reSetPhotoProcessParam();
							return;
						}
					}
					onGetProcessPhotosResult(mPhotoProcessParam.getSavePath() + effectType, effectType);
				}
			}
		}else{
			onGetProcessPhotosResult(null, null);
		}
		// Clears the params after the result; an explicit crop still gets its result, because the
		// crop handler does not read them.
		reSetPhotoProcessParam();
	}
	
	/**
	 * The camera result intent is not read; the path comes from
	 * AndroidMultiMediaManager.getImagePath. Without params nothing is reported. A crop request
	 * follows the same two routes as photo selection.
	 */
	private void processOnTakePhotosResult(Intent data){
		if(mPhotoProcessParam != null){
			String path = AndroidMultiMediaManager.getImagePath();
			if (TextUtils.isEmpty(path)){
				onGetProcessPhotosResult(path, null);
				return;
			}else if(mPhotoProcessParam.getCropRequest() ){
				mPhotoProcessParam.setImagePath(path);
				if(mPhotoProcessParam.isExplicitCrop()){
					AndroidMultiMediaManager.dispatchCropPhotos(this, mPhotoProcessParam);
				}else{
					String newPath = AndroidMultiMediaManager.cropPhotosInExplicitCrop(this, mPhotoProcessParam);
					onGetProcessPhotosResult(newPath, getFileName(newPath));
				}
			}else{
				String effectType = getFileName(path);
				onGetProcessPhotosResult(path, effectType);
			}
		}
		reSetPhotoProcessParam();
	}

	protected void reSetPhotoProcessParam(){
		mPhotoProcessParam = null;
	}

	/**
	 * Builds a horizontal row of an icon and clickable text and installs it through the
	 * one-argument setTitleBarNoticeLayout, so a tap on the area dismisses it. The row is not
	 * shown until showTitleBarNotice runs.
	 */
	public void setClickableNoticeTextView(int diabolodResId, List<String> msgRes, List<Intent> intents) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(lp);
		ImageView image = new ImageView(this);
		image.setBackgroundResource(diabolodResId);
		TextView textView = new TextView(this);
		CustomTextView.setClickableTextView(this,textView,msgRes,intents,diabolodResId);
		layout.addView(image);
		layout.addView(textView);
		setTitleBarNoticeLayout(layout);
	}
}

/*
 * Base activity that wraps each screen in a shared title bar with left and right buttons, a title,
 * an action text, a custom container and an animated container. The constructor sets defaults and
 * builds the handlers, animation listener and broadcast receiver. onCreate then inflates the bar
 * layout, registers the receiver and calls onViewsReady. Subclasses configure the bar through
 * setBarConfig or the individual setters, and override hooks such as onIntentReceived,
 * onAttachmentReady and onFileSelected. The animated container is shown and hidden with animations
 * and hides itself after delayMillis. Picker results arrive in onActivityResult and are routed by
 * request code to handlers that report through those hooks.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.SourceInfo;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.chat.ChatState;
import com.elvavan.cnmeach.branch.view.SlidFinishLayout;
import com.elvavan.cnmeach.newpack.activity.titlebar.BarPosition;
import com.elvavan.cnmeach.newpack.attach.AttachmentHelper;
import com.elvavan.cnmeach.newpack.attach.model.AttachmentRequest;
import com.elvavan.cnmeach.newpack.core.manager.ActivityStack;
import com.elvavan.cnmeach.newpack.util.helper.FileHelper;
import com.elvavan.cnmeach.newpack.util.helper.navigation.ActivityNavigator;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import net.dalrira.ChatUser;
import net.dalrira.Events;
import net.dalrira.TitleBarConfig;
import net.dalrira.User;
import net.calnovan.TalreraService;
import net.calnovan.RequestError;

/**
 * Implements OnClickListener so that bindClickListeners can send the four bar buttons to onClick.
 */
public class TitleBarActivity extends BaseActivity implements OnClickListener {
	private BarPosition barPosition;
	/**
	 * True from the start of showContainer until hideContainer starts. The animation listener
	 * reads it when an animation ends: true keeps the container visible and schedules the
	 * auto-hide, false sets it GONE.
	 */
	boolean containerVisible;
	LinearLayout animatedContainer;
	RelativeLayout titleBarLayout;
	private LinearLayout customContainer;
	private LinearLayout rightContainer;
	private LinearLayout leftContainer;
	ImageView backgroundView;
	private ImageButton leftImageButton;
	private ImageButton rightImageButton;
	private Button leftButton;
	private Button rightButton;
	private TextView subtitleText;
	private TextView titleText;
	private TextView actionText;
	TextView leftSideText;
	TextView rightSideText;
	SourceInfo sourceActivity;
	boolean titleBarEnabled;
	private TitleBarConfig barConfig;
	private SlidFinishLayout slidingLayout;
	/**
	 * The last animation started on the container. The listener acts only when the ending
	 * animation equals this one, so an older animation cannot overwrite the state set by a newer
	 * one.
	 */
	private Animation currentAnimation;
	private Handler timeoutHandler;
	private View customView;
	/**
	 * When true, the end of a hide animation also finishes the activity.
	 */
	private boolean pendingDismiss;
	Handler hideHandler;
	private boolean startHandled;
	private AttachmentRequest attachment;
	private AnimationListener animationListener;
	private int hideAnimRes;
	private int showAnimRes;
	private boolean finishOnBack;
	protected boolean dismissOnResume;
	/**
	 * How long the container stays up after its show animation ends before hideHandler hides it.
	 * Values of 0 or less skip the auto-hide, but setDelayMillis only accepts positive values.
	 */
	long delayMillis;
	/**
	 * Together with rightImageMode, selects which widget on each side (image button or text
	 * button) receives the background, image and click-listener setters.
	 */
	private boolean leftImageMode;
	private boolean rightImageMode;
	/**
	 * The what code of the delayed auto-hide message. hideContainer and onDestroy remove pending
	 * messages by this code.
	 */
	private final int hideMessageId = 10011;
	private long defaultDelay = 5000;
	boolean titleVisible;
	boolean leftVisible;
	/**
	 * Request code for the contacts picker started by pickContact. It must stay distinct from the
	 * codes 4, 5 and 6 that onActivityResult routes to the attachment handlers.
	 */
	private final int pickRequestCode = 0x400;
	private BroadcastReceiver actionReceiver;
	/**
	 * Set in onDestroy. hideHandler checks it so that a message dispatched after destruction
	 * leaves the views alone.
	 */
	boolean destroyed = false;
	protected final String tag = TitleBarActivity.class.getSimpleName();

	/**
	 * Runs before onCreate, so nothing here touches a view. It only sets defaults and builds the
	 * callbacks that later use the views.
	 */
	public TitleBarActivity() {
		super();
		titleBarEnabled = true;
		rightImageMode = false;
		leftImageMode = false;
		// Field initializers run before this body, so defaultDelay already holds 5000 here.
		delayMillis = defaultDelay;
		// -1 means no custom animation; showContainer and hideContainer then load their built-in
		// animations.
		showAnimRes = -1;
		hideAnimRes = -1;
		finishOnBack = true;
		dismissOnResume = false;

		barPosition = BarPosition.RIGHT;
		startHandled = false;
		containerVisible = false;
		// hides the animated container once its display delay has passed
		hideHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Drops the message once the activity is destroyed, because hideContainer would
				// start an animation on a dead view.
				if (destroyed) {
					return;
				}

				if (msg.what == hideMessageId) {
					hideContainer();
				}
			}
		};

		animationListener = new AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Ignores the end of any animation that has since been replaced in
				// currentAnimation.
				if (animation.equals(currentAnimation)) {
					if (containerVisible) {
						animatedContainer.setVisibility(View.VISIBLE);
						// The auto-hide is queued only after the show animation completes. With
						// the 5000 ms default, the container stays on screen for the animation
						// time plus 5 s.
						if (delayMillis > 0) {
							hideHandler.sendEmptyMessageDelayed(hideMessageId,
									delayMillis);
						}
					} else {
						animatedContainer.setVisibility(View.GONE);
						// Lets a hide animation end in finish() when a dismissal is pending.
						if (pendingDismiss) {
							finish();
						}
					}
				}
			}

		};

		pendingDismiss = false;

		// Routes a message whose what equals 0x301 to goBack.
		timeoutHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 0x301) {
					goBack();
				}
			}
		};
		titleVisible = true;
		leftVisible = true;

		// Forwards every action listed in registerActions to onIntentReceived. It is registered in
		// onCreate and unregistered in onDestroy.
		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				onIntentReceived(intent);
			}
		};
	}

	/**
	 * Every view field is null until these lookups run, so any setter that touches a bar view
	 * needs this to have run first, in onCreate.
	 */
	private void initViews() {
		setContentView(R.layout.title_bar);
		backgroundView = (ImageView) findViewById(R.id.title_bar__background);
		slidingLayout = (SlidFinishLayout) findViewById(R.id.sliding_finish_layout);
		leftContainer = (LinearLayout) findViewById(R.id.bar_left);
		titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar__bar);
		rightContainer = (LinearLayout) findViewById(R.id.bar_right);
		customContainer = (LinearLayout) findViewById(R.id.title_bar__custom_container);
		leftButton = (Button) findViewById(R.id.title_bar__action);
		rightButton = (Button) findViewById(R.id.title_bar__right);
		rightImageButton = (ImageButton) findViewById(R.id.title_bar__right_image);
		leftImageButton = (ImageButton) findViewById(R.id.title_bar__back);
		titleText = (TextView) findViewById(R.id.title_bar__title);
		subtitleText = (TextView) findViewById(R.id.title_bar__subtitle);
		actionText = (TextView) findViewById(R.id.title_bar__text);
		animatedContainer = (LinearLayout) findViewById(R.id.title_bar__animated_container);

		// Both image-mode calls take the branch that only swaps visibility, so titleVisible and
		// leftVisible keep their true defaults.
		setRightImageMode(true);
		setLeftImageMode(true);
		// The white back arrow is the one image that setLeftImage lets through without hiding
		// titleText.
		setLeftImage(R.drawable.bar_back_white);
		bindClickListeners();
		// With null arguments, setTitleView reaches setTitleVisibility(null, false), which hides
		// titleText, and both side-text fields stay null.
		setSideTexts(null, null);
		setSlidable(true);
	}

	/**
	 * Copies barConfig onto the views. A resource value of -1 means "leave unchanged". A custom
	 * layout replaces the standard bar, so the side and title settings below are skipped in that
	 * case.
	 */
	private void applyConfig() {
		rightImageMode = barConfig.isRightImageMode();
		leftImageMode = barConfig.isLeftImageMode();
		// Only a true flag changes visibility. A false flag only redirects later setters to the
		// text button and leaves the current visibility as initViews set it.
		if (rightImageMode) {
			rightButton.setVisibility(View.GONE);
			rightImageButton.setVisibility(View.VISIBLE);
		}
		if (leftImageMode) {
			leftButton.setVisibility(View.GONE);
			leftImageButton.setVisibility(View.VISIBLE);
		}
		if (barConfig.isTitleBarHidden()) {
			hideTitleLayout();
		}
		if (barConfig.getCustomLayout() != -1) {
			addViewFromLayout(barConfig.getCustomLayout());
		} else {
			// setLeftHidden(true) hides both right-side widgets, so the right background, image
			// and text are not applied.
			if (barConfig.isRightHidden()) {
				setLeftHidden(true);
			} else {
				if (barConfig.getRightBackground() != -1) {
					setRightBackground(barConfig.getRightBackground());
				}
				if (barConfig.getRightImage() != -1) {
					setRightImage(barConfig.getRightImage());
				}
				if (!StringUtil.isEmpty(barConfig.getRightText())) {
					setRightText(barConfig.getRightText());
				}
			}
			// setActionHidden(true) makes the left widget INVISIBLE and, in image mode, also hides
			// titleText.
			if (barConfig.isLeftHidden()) {
				setActionHidden(true);
			} else {
				if (barConfig.getLeftBackground() != -1) {
					setLeftBackground(barConfig.getLeftBackground());
				}
				if (!StringUtil.isEmpty(barConfig.getLeftText())) {
					setLeftText(barConfig.getLeftText());
				}
			}
			// The config title goes to actionText through setTitleLabel.
			setTitleLabel(barConfig.getTitle());
		}
		// Makes this activity the listener of all four buttons again, replacing any listener set
		// earlier through setLeftClickListener or setRightClickListener.
		bindClickListeners();
	}

	/**
	 * Builds the fixed list of event actions that actionReceiver listens for. Subclasses see these
	 * only through onIntentReceived.
	 */
	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.EVENT_OFFLINE_MESSAGE);
		intentFilter.addAction(Events.EVENT_NEW_MESSAGE);
		intentFilter.addAction(Events.EVENT_MESSAGE_RECEIPT);
		intentFilter.addAction(Events.EVENT_NOTIFICATION);
		intentFilter.addAction(Events.EVENT_UPDATE_USER_INFO);

		intentFilter.addAction(Events.EVENT_FRIEND_REQUEST);
		intentFilter.addAction(Events.EVENT_FRIEND_ADDED);
		intentFilter.addAction(Events.EVENT_LOGIN);
		intentFilter.addAction(Events.EVENT_CONNECTED);

		intentFilter.addAction(Events.EVENT_DISCONNECTED);
		intentFilter.addAction(Events.EVENT_GIFT_RECEIVED);
		intentFilter.addAction(Events.EVENT_VOICE_DOWNLOADED);
		intentFilter.addAction(Events.EVENT_VOICE_FAILED);

		intentFilter.addAction(Events.EVENT_PROFILE_CHANGED);
		intentFilter.addAction(Events.EVENT_BALANCE_CHANGED);
		intentFilter.addAction(Events.EVENT_SYSTEM_NOTICE);
		intentFilter.addAction(Events.EVENT_LOGOUT);
		intentFilter.addAction(Events.EVENT_ORG_MESSAGE);
		intentFilter.addAction(Events.EVENT_ORG_INVITE);
		intentFilter.addAction(Events.EVENT_PLAZA_MESSAGE);

		intentFilter.addAction(Events.EVENT_CALL_INVITE);

		intentFilter.addAction(Events.EVENT_CHAT_STATE);
		intentFilter.addAction(Events.EVENT_KICKED_OFF);

		registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Returns the text after the last separator: /sdcard/a/b.jpg gives b.jpg. It returns null for
	 * a null or empty path and for a path with no separator, so a bare b.jpg yields null. A path
	 * ending in a separator yields an empty string.
	 */
	private String fileNameOf(final String path) {
		String result = null;
		if (!TextUtils.isEmpty(path)) {
			int index;
			index = path.lastIndexOf(File.separator);
			if (index != -1) {
				result = path.substring(index + 1);
			}
		}
		return result;
	}

	/**
	 * Result handler for request code 4. The path comes from AttachmentHelper.getCapturePath(),
	 * not from data. Nothing is reported when no attachment request is pending.
	 */
	private void handleImageResult(final Intent data) {
		if (attachment != null) {
			final String fp = AttachmentHelper.getCapturePath();
			if (TextUtils.isEmpty(fp)) {
				onAttachmentReady(fp, null);
				return;
			}

			// For processing, the path is stored on the request before it goes to startCrop or
			// processAttachment. The crop path makes no onAttachmentReady call here. Otherwise the
			// path returned by processAttachment is reported.
			if (attachment.needsProcessing()) {
				attachment.setPath(fp);
				if (attachment.needsCrop()) {
					AttachmentHelper.startCrop(this, attachment);
				} else {
					final String nfp = AttachmentHelper.processAttachment(this,
							attachment);
					onAttachmentReady(nfp, fileNameOf(nfp));
				}
			} else {
				onAttachmentReady(fp, fileNameOf(fp));
			}
		}
		clearAttachment();
	}

	/**
	 * Result handler for request code 5. The picked Uri is resolved through FileHelper.getPath,
	 * falling back to the Uri's own path. A null Uri reports (null, null).
	 */
	private void handleDataResult(final Intent data) {
		final Uri fileUri = data.getData();
		if (fileUri != null) {
			String fp;
			if (FileHelper.getPath(fileUri) != null) {
				fp = FileHelper.getPath(fileUri);
			} else {
				fp = fileUri.getPath();
			}
			if (attachment != null) {
				if (TextUtils.isEmpty(fp)) {
					onAttachmentReady(null, null);
					return;
				}

				if (attachment.needsProcessing()) {
					attachment.setPath(fp);
					if (attachment.needsCrop()) {
						AttachmentHelper.startCrop(this, attachment);
					} else {
						final String nfp = AttachmentHelper.processAttachment(this, attachment);
						onAttachmentReady(nfp, fileNameOf(nfp));
					}
				} else {
					// Without processing, the file is copied into the request's save directory if
					// one is set. The directory and name are joined without a separator, so the
					// directory must end with one: /x/pics/ and b.jpg give /x/pics/b.jpg.
					final String fn = fileNameOf(fp);
					String rp = fp;
					if (!TextUtils.isEmpty(attachment.getSaveDir())) {
						final File sf = new File(fp);
						final File rd = new File(attachment.getSaveDir());
						// Creates any missing directories before the copy.
						if (!rd.exists()) {
							rd.mkdirs();
						}
						final File rf = new File(attachment.getSaveDir()
								+ fn);
						try {
							FileHelper.copyFile(sf, rf);
							// The copied path replaces rp only after copyFile returns. If the copy
							// throws, the original path is reported instead.
							rp = attachment.getSaveDir() + fn;
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
					onAttachmentReady(rp, fn);
				}
			}
		} else {
			onAttachmentReady(null, null);
		}
		clearAttachment();
	}

	/**
	 * Result handler for request code 6. The path travels in the result intent's action string and
	 * the name is derived from it. A null intent reports (null, null). This handler clears the
	 * request before the callback, not after.
	 */
	private void handleActionResult(final Intent data) {
		String fp = null;
		String fn = null;
		clearAttachment();
		if (data != null) {
			fp = data.getAction();
			fn = fileNameOf(fp);
		}
		onAttachmentReady(fp, fn);
	}

	/**
	 * Reads the picked contact's display name and phone number. It reports through onFileSelected
	 * with the name as the first argument and the number as the second. If the Uri is non-null but
	 * the cursor is empty, it reports ("", "").
	 */
	private void handleContactResult(final Intent data) {
		String fn = "";
		String fp = "";
		if (data != null) {
			final Uri uri = data.getData();
			if (uri != null) {
				final Cursor c = managedQuery(uri, null, null, null, null); // Android提供的查询方法
				if (c.moveToFirst()) { // 游标移至第一条记录
					fn = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// 是否有电话号码的标记
					final String number = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// 取得联系人的ID,方便待会儿的查询
					final String contactId = c.getString(c
							.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER is read as a string. Only "1" counts as true; "0" or any
					// other value gives false.
					final Boolean isHasPhone = Boolean
							.parseBoolean(number
									.equalsIgnoreCase("1") ? "true"
									: "false"); // 是否有电话存在

					if (isHasPhone) { // 有则获取联系人的电话号码
						final Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
						
						fp = "";
						
						// Each phone row overwrites fp and is also set as the activity title. With
						// two numbers, the last one is both reported and left as the title.
						while (phones.moveToNext()) {
							fp = phones.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							setTitle(fp);
						}
						phones.close(); // cursor创建后切记关闭
					} else {
						fp = "";
					}
					// Build.VERSION.SDK is the API level as a string, parsed here. The
					// managedQuery cursor is closed by hand only below level 14.
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						c.close();
					}
				}
				onFileSelected(fn, fp);
			}
		}
	}

	public void onTitleTap() {
		// Override
	}

	/**
	 * setCompoundDrawables needs explicit bounds, so the icon is first sized to a 12 dp square.
	 * Edge 1 places it on the left and edge 2 on the right; any other edge value leaves the view
	 * unchanged.
	 */
	public void setCompoundIcon(final int id, final TextView v, final int edge) {
		final Drawable icon = getResources().getDrawable(id);
		icon.setBounds(0, 0, App.dpToPx(this, 12), App.dpToPx(this, 12));
		if (edge == 1) {
			v.setCompoundDrawables(icon, null, null, null);
		} else if (edge == 2) {
			v.setCompoundDrawables(null, null, icon, null);
		}
	}

	/**
	 * Targets the widget that leftImageMode selects at call time. A later bindClickListeners call,
	 * including the one in applyConfig, replaces this listener.
	 */
	public void setLeftClickListener(final View.OnClickListener listener) {
		if (leftImageMode) {
			leftImageButton.setOnClickListener(listener);
		} else {
			leftButton.setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the animated container's content. full makes the view fill the container both ways;
	 * otherwise its height wraps. A null view leaves the content as it was. The view is not shown
	 * until showContainer runs.
	 */
	protected void setCenterView(final View v, final boolean full) {
		if (animatedContainer != null) {
			if (v != null) {
				animatedContainer.removeAllViews();
				if (full) {
					v.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
				} else {
					v.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				animatedContainer.addView(v);
			}
		}
	}

	/**
	 * Always hides: v when given, otherwise titleText.
	 */
	public void setTitleView(final TextView v) {
		setTitleVisibility(v, false);
	}

	public void setSideTexts(final TextView ll,
			final TextView rl) {
		setTitleView(ll);
		setTitleEnabled(rl);
		leftSideText = ll;
		rightSideText = rl;
	}

	/**
	 * With a null view it controls titleText and shows it only when enabled and titleVisible are
	 * both true. For example, after setLeftImageMode(false) clears titleVisible, a call with
	 * (null, true) still hides the title. A non-null view follows enabled alone.
	 */
	public void setTitleVisibility(final TextView v,
			final boolean enabled) {
		if (v == null) {
			if (!enabled || !titleVisible) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
			}
		} else {
			if (enabled) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null argument is ignored and the previous source is kept.
	 */
	protected void setSourceActivity(final SourceInfo sa) {
		if (sa != null) {
			sourceActivity = sa;
		}
	}

	/**
	 * The request is stored before the pick starts, because the result handlers read it when
	 * onActivityResult runs.
	 */
	protected void setAttachment(final AttachmentRequest a) {
		attachment = a;
		AttachmentHelper.requestAttachment(this);
	}

	/**
	 * Only NON does more than store the value. It clears both visibility flags and hides
	 * titleText, so later setTitleVisibility(null, true) calls keep the title hidden.
	 */
	protected void setBarPosition(final BarPosition barPosition) {
		this.barPosition = barPosition;
		if (barPosition == BarPosition.NON) {
			titleVisible = false;
			leftVisible = false;
			setTitleVisibility(null, false);
			applyTitleStyle(null, false);
		}
	}

	/**
	 * Writes the target into the static ChatState shared across screens. target must be non-null
	 * because its id is read. When the same id is already stored, no session is ended.
	 */
	public void setChatTarget(final ChatUser target) {
		if (ChatState.mode != 2) {
			ChatState.mode = 2;
		}
		// a different target ends the current session first
		if (!TextUtils.isEmpty(ChatState.targetId)
				&& !ChatState.targetId.equals(target
						.getId())) {
			TalreraService.instance.endCurrentSession();
			ChatState.targetId = null;
			ChatState.target = null;
		}
		ChatState.targetId = target
				.getId();
		ChatState.target = target;
	}

	/**
	 * applyConfig dereferences the view fields, so call this only after onCreate has built them.
	 */
	protected void setBarConfig(final TitleBarConfig config) {
		if (config == null) {
			throw new IllegalArgumentException();
		}
		barConfig = config;
		applyConfig();
	}

	/**
	 * After the base handling, shows a toast for codes 101, 102, 103, 999 and 0. Any other code
	 * shows nothing here.
	 */
	@Override
	public void onRequestError(final RequestError epkg) {
		super.onRequestError(epkg);
		switch (epkg.getCode()) {
		case 101:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__SHUTTING_DOWN));
			break;
		case 102:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__REBOOT));
			break;
		case 103:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__INVALID_PACKET));
			break;
		case 999:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_ERROR__UNKNOWN_NET_ERROR));
			break;
		case 0:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__NO_NETWORK));
			break;
		default:
			break;
		}
	}

	public void onIntentReceived(final Intent intent) {
		// Override
	}

	protected void onFileSelected(final String fp, final String fn) {
		// Override
	}

	public void onPageCreate() {

	}

	/**
	 * Every button goes to onClick, which acts only on the back image button and the left text
	 * button. The right buttons do nothing until setRightClickListener replaces their listener.
	 */
	public void bindClickListeners() {
		rightImageButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		leftImageButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void hideTitleLayout() {
		titleBarLayout.setVisibility(View.GONE);
	}

	public TextView getActionText() {
		return actionText;
	}

	protected boolean isContainerVisible() {
		return containerVisible;
	}

	/**
	 * The container is made visible and containerVisible is set before the animation starts. That
	 * lets the listener see the shown state at the end and queue the auto-hide. showAnimRes is
	 * used unless it is -1.
	 */
	protected void showContainer() {
		if (animatedContainer != null) {
			animatedContainer.setVisibility(View.VISIBLE);
			containerVisible = true;
			if (showAnimRes != -1) {
				currentAnimation = AnimationUtils.loadAnimation(this,
						showAnimRes);
			} else {
				currentAnimation = AnimationUtils.loadAnimation(this,
						R.anim.income_up_alpha_1);
			}
			currentAnimation.setAnimationListener(animationListener);
			animatedContainer.startAnimation(currentAnimation);
		}
	}

	/**
	 * Does nothing unless the container is shown. It removes the pending auto-hide first, then
	 * animates. The view becomes GONE only when the listener sees the animation end.
	 */
	protected void hideContainer() {
		if (animatedContainer != null && containerVisible) {
			hideHandler.removeMessages(hideMessageId);
			containerVisible = false;
			if (hideAnimRes != -1) {
				currentAnimation = AnimationUtils.loadAnimation(this,
						hideAnimRes);
			} else {
				currentAnimation = AnimationUtils.loadAnimation(this,
						R.anim.outcome_down_alpha);
			}
			currentAnimation.setAnimationListener(animationListener);
			animatedContainer.startAnimation(currentAnimation);
		}
	}

	/**
	 * When MainActivity is on ActivityStack, back launches the home screen as a new task and
	 * nothing else runs. Otherwise a visible container is hidden first. If no container is
	 * visible, finishOnBack chooses finish() over goBack().
	 */
	protected void handleBack() {
		if (ActivityStack.getInstance().containsActivity(
				MainActivity.class.getSimpleName())) {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else if (containerVisible) {
			hideContainer();
		} else if (ActivityStack.getInstance().containsActivity(
				MainActivity.class.getSimpleName())) {
			backToMain();
		} else if (finishOnBack) {
			finish();
		} else {
			goBack();
		}
	}

	protected void pickContact() {
		final Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, pickRequestCode);
	}

	protected void clearAttachment() {
		attachment = null;
	}

	/**
	 * Zero or negative values are ignored, so setDelayMillis(0) keeps the previous 5000 ms.
	 */
	protected void setDelayMillis(final long millis) {
		if (millis > 0) {
			delayMillis = millis;
		}
	}

	public void setRightClickListener(final View.OnClickListener listener) {
		if (rightImageMode) {
			rightImageButton.setOnClickListener(listener);
		} else {
			rightButton.setOnClickListener(listener);
		}
	}

	/**
	 * Passes the global App.titleStyleEnabled flag to applyTitleStyle.
	 */
	public void setTitleEnabled(final TextView v) {
		if (!App.titleStyleEnabled) {
			applyTitleStyle(v, false);
		} else {
			applyTitleStyle(v, true);
		}
	}

	/**
	 * A null view means the bar's own titleText, which may be hidden at the time.
	 */
	public void setTitleText(final TextView v, final String title) {
		if (v == null) {
			titleText.setText(title);
		} else {
			v.setText(title);
		}
	}

	/**
	 * Empty here, so the calls that pass (null, false) from the visibility setters have no effect
	 * unless a subclass overrides this method.
	 */
	public void applyTitleStyle(final TextView ev,
			final boolean enabled) {
	}

	/**
	 * Hides bar_item_right_1 when the user has neither bar text nor bar link. Otherwise it shows
	 * the text and, on click, opens the user's profile. The cast to Serializable throws
	 * ClassCastException if the User instance is not serializable.
	 */
	protected void setBarContent(final BaseActivity refererActivity,
			final User user) {
		if (TextUtils.isEmpty(user.getBarText())
				&& TextUtils.isEmpty(user.getBarLink())) {
			hideView(R.id.bar_item_right_1);
			return;
		}

		showView(R.id.bar_item_right_1);
		final int resId = R.id.bar_item_right_1;
		setViewText(resId, user.getBarText());
		final View.OnClickListener linstener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent currentTalreraIntent = new Intent(
						refererActivity,
						LoveeUserProfileActivity.class);
				currentTalreraIntent.putExtra("user", (Serializable) user);
				startActivity(currentTalreraIntent);
			}
		};
		setViewClickListener(resId, linstener);
	}

	@Override
	public void reloadView() {
		super.reloadView();
	}

	public void setActionClickListener(final View.OnClickListener linstener) {
		actionText.setOnClickListener(linstener);
	}

	public void setActionDrawable(final int rid, final int edge) {
		setCompoundIcon(rid, actionText, edge);
	}

	public void onPageStart() {

	}

	protected void openActivity(final Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.zoomin, R.anim.push_left_out);
	}

	protected void onAttachmentReady(final String path, final String name) {
		// Override
	}

	public void onPageStop() {

	}

	/**
	 * A missing "code" extra defaults to 0, which shows the no-network toast.
	 */
	public void showResultError(final Intent intent) {
		switch (intent.getIntExtra("code", 0)) {
		case 101:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__SHUTTING_DOWN));
			break;
		case 102:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__REBOOT));
			break;
		case 103:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__INVALID_PACKET));
			break;
		case 999:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_ERROR__UNKNOWN_NET_ERROR));
			break;
		case 0:
			ToastHelper.getInstance().showToast(
					getString(R.string.MSG_COMM_FAILED__NO_NETWORK));
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Null is ignored. Otherwise v is added to the right container and the standard bar layout is
	 * hidden.
	 */
	protected void addHeaderView(final View v) {
		if (v != null) {
			rightContainer.addView(v);
			titleBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the given view into the animated container; a click on the
	 * container hides it.
	 * 
	 * @param v
	 *            the animated view.
	 */
	protected void setAnimatedView(final View v) {
		if (animatedContainer != null) {
			if (v != null) {
				// Old content is removed first, so the container holds only v.
				animatedContainer.removeAllViews();
				v.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				animatedContainer.addView(v);
				animatedContainer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						hideContainer();
					}

				});
			}
		}
	}

	/**
	 * Passes this activity to the sliding layout, or null to detach it.
	 */
	public void setSlidable(final boolean slidable) {
		if (slidable) {
			slidingLayout.setActivity(this);
		} else {
			slidingLayout.setActivity(null);
		}
	}

	public void setFinishOnBack(final boolean finishOnBack) {
		this.finishOnBack = finishOnBack;
	}

	/**
	 * INVISIBLE keeps the widget's space in the row. In image mode, hiding also hides titleText
	 * and clears titleVisible, and showing again restores neither.
	 */
	public void setActionHidden(final boolean hidden) {
		if (hidden) {
			if (leftImageMode) {
				leftImageButton.setVisibility(View.INVISIBLE);
				setTitleVisibility(null, false);
				titleVisible = false;
			} else {
				leftButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (leftImageMode) {
				leftImageButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The view is inflated without a parent, so fill-parent params are set by hand. Each call adds
	 * another view, but customView keeps only the latest one for cleanup in onDestroy.
	 */
	protected void inflateCustomView(final int layoutId) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		customView = inflater.inflate(layoutId, null);
		if (customView != null) {
			customView.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			customContainer.addView(customView);
		}
	}

	public void setLeftText(final String text) {
		leftButton.setText(text);
	}

	/**
	 * Acts on the right-side widgets. Hiding makes both invisible and clears leftVisible. Showing
	 * restores only the widget that rightImageMode selects.
	 */
	public void setLeftHidden(final boolean hidden) {
		if (hidden) {
			rightImageButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			applyTitleStyle(null, false);
			leftVisible = false;
		} else {
			if (rightImageMode) {
				rightImageButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onPageResume() {

	}

	/**
	 * Used by applyConfig for a custom layout. The inflated view goes into the right container and
	 * the standard bar layout is hidden.
	 */
	protected void addViewFromLayout(final int layoutId) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(layoutId, null);
		if (v != null) {
			rightContainer.addView(v);
			titleBarLayout.setVisibility(View.GONE);
		}
	}

	public void setRightText(final String text) {
		rightButton.setText(text);
	}

	/**
	 * Switching to text mode also clears leftVisible.
	 */
	public void setRightImageMode(final boolean imageMode) {
		rightImageMode = imageMode;
		if (imageMode) {
			rightImageButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightImageButton.setVisibility(View.GONE);
			applyTitleStyle(null, false);
			leftVisible = false;
		}

	}

	/**
	 * Writes actionText; setTitleText writes titleText instead.
	 */
	public void setTitleLabel(final String label) {
		actionText.setText(label);
	}

	/**
	 * Switching to text mode also hides titleText and clears titleVisible.
	 */
	public void setLeftImageMode(final boolean imageMode) {
		leftImageMode = imageMode;
		if (imageMode) {
			leftImageButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftImageButton.setVisibility(View.GONE);
			setTitleVisibility(null, false);
			titleVisible = false;
		}
	}

	public void setRightTextRes(final int textRes) {
		rightButton.setText(textRes);
	}

	public void setBackEnabled(final boolean enabled) {
		titleBarEnabled = enabled;
	}

	public void setTitleRes(final int titleRes) {
		actionText.setText(titleRes);
	}

	public void setLeftBackground(final int resId) {
		if (leftImageMode) {
			leftImageButton.setBackgroundResource(resId);
		} else {
			leftButton.setBackgroundResource(resId);
		}
	}

	/**
	 * Only RESULT_OK results are routed, so a canceled pick produces no callback and leaves any
	 * pending attachment request set.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:
				handleImageResult(data);
				break;
			case 5:
				handleDataResult(data);
				break;
			case 6:
				handleActionResult(data);
				break;
			case pickRequestCode:
				handleContactResult(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * The back image button calls goBack and then applies the back transition. The left text
	 * button finishes the activity. The right buttons fall through to the default case.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.title_bar__back:
			goBack();
			ActivityNavigator.applyBackTransition(this);
			break;

		case R.id.title_bar__action:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * initViews runs before onViewsReady, so that hook finds titleBarLayout set.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		registerActions();
		onViewsReady();
	}

	/**
	 * destroyed is set before the pending hide messages are removed, so a message already in
	 * dispatch returns early. setCallback(null) detaches each background drawable from its view.
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * hence the catch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		hideHandler.removeMessages(hideMessageId);
		unbindDrawables(titleBarLayout);
		unbindDrawables(rightContainer);
		unbindDrawables(customContainer);
		if (slidingLayout != null) {
			if (slidingLayout.getBackground() != null) {
				slidingLayout.getBackground().setCallback(null);
			}
		}
		if (rightImageButton != null) {
			if (rightImageButton.getBackground() != null) {
				rightImageButton.getBackground().setCallback(null);
			}
		}
		if (leftImageButton != null) {
			if (leftImageButton.getBackground() != null) {
				leftImageButton.getBackground().setCallback(null);
			}
		}
		if (customView != null) {
			if (customView.getBackground() != null) {
				customView.getBackground().setCallback(null);
			}
		}
		customView = null;
		try {
			unregisterReceiver(actionReceiver);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * startHandled limits the delayed post to the first onStart of this instance.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!startHandled) {
			startHandled = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 500);
		}
	}

	public void setRightBackground(final int resId) {
		if (rightImageMode) {
			rightImageButton.setBackgroundResource(resId);
		} else {
			rightButton.setBackgroundResource(resId);
		}
	}

	/**
	 * Ignored unless leftImageMode is on. Any image other than the white back arrow hides
	 * titleText and clears titleVisible.
	 */
	public void setLeftImage(final int resId) {
		if (leftImageMode) {
			leftImageButton.setImageResource(resId);
			if (resId != R.drawable.bar_back_white) {
				setTitleVisibility(null, false);
				titleVisible = false;
			}
		}
	}

	/**
	 * Ignored in text mode. Any image set here clears leftVisible.
	 */
	public void setRightImage(final int resId) {
		if (rightImageMode) {
			rightImageButton.setImageResource(resId);
			applyTitleStyle(null, false);
			leftVisible = false;
		}
	}

	@Override
	public void onLayoutReady() {
		super.onLayoutReady();
		if (titleBarLayout == null) {
			return;
		}
	}

	/**
	 * Called at the end of onCreate. It returns early if the bar layout was not found.
	 */
	@Override
	public void onViewsReady() {
		if (titleBarLayout == null) {
			return;
		}
	}

}

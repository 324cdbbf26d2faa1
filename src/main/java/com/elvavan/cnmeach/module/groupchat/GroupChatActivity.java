/*
 * Runs one group chat screen. The group id and type come from the launching intent, and the
 * presenter is asked for the group header, the newest history page and the current super-support
 * message. A 30-second timeout closes the screen unless showTitle arrives first. Outgoing text,
 * pictures and recorded voice all end in sendMessage, which fills in the sender fields, saves the
 * message through the presenter and shows it in the list; when App.isSendDataEnable() allows, it
 * also hands the message to IMUtils. Server replies come back through handleMessageSendResult and
 * are matched to list rows by message id. The shared flags superMsgEnabled, isResending and
 * isRemoved steer that path, and pendingMessage holds a super message between sending and its
 * result.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.DialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PermissionUtils;
import com.elvavan.cnmeach.common.util.SmileCallBack;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.PageControlView;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.FaceAdapter;
import com.elvavan.cnmeach.module.chat.Page;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.voip.IMUtils;
import com.bun.miitmdid.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;
import com.talrera.lib.media.recorder.NoMusicControlCallBackFromRecorder;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.yanzhenjie.permission.Permission;
import com.yolanda.nohttp.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.dalrira.DateRecords;
import net.dalrira.GroupChatMessage;
import net.dalrira.Message;
import net.dalrira.event.GetGroupMemberInfoEvent;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class GroupChatActivity extends TitleBarActivity implements IGroupChatView {

	@BindView(R.id.cl_control_chat_menu)
	LinearLayout clControlChatMenu;

	@BindView(R.id.rl_root)
	ResizeLayout rlRoot;

	@BindView(R.id.rv_group_chat)
	RecyclerView rvGroupChat;

	@BindView(R.id.view_bg)
	RelativeLayout baseTitleBar;

	@BindView(R.id.view_hide)
	TextView tvNickTextview;

	@BindView(R.id.view_back)
	ImageButton viewBack;

	@BindView(R.id.iv_album)
	ImageView ivAlbum;

	@BindView(R.id.tv_send)
	TextView tvSend;

	@BindView(R.id.iv_emoji)
	ImageView ivEmoji;

	@BindView(R.id.iv_super)
	ImageView ivSuper;

	@BindView(R.id.menuItemLayout)
	ResizeLayout menuItemLayout;

	@BindView(R.id.et_input)
	EditText etInput;

	@BindView(R.id.flControlChatMenu)
	FrameLayout flControlChatMenu;

	@BindView(R.id.right_image)
	ImageButton rightImage;

	@BindView(R.id.out_clicklayout)
	LinearLayout outClickLayout;

	@BindView(R.id.iv_record)
	ImageView ivRecord;

	@BindView(R.id.iv_camera)
	ImageView ivCamera;

	@BindView(R.id.fl_super_msg_content)
	FrameLayout flSuperMsgContent;

	@BindView(R.id.view_super_msg_bg)
	View viewSuperMsgBg;

	@BindView(R.id.gl_msg)
	Guideline glMsg;

	@BindView(R.id.niv_super_msg_avatar)
	NetworkedCacheableImageView nivSuperMsgAvatar;

	@BindView(R.id.tv_super_msg_nick)
	TextView tvSuperMsgNick;

	@BindView(R.id.iv_super_msg_sex)
	ImageView ivSuperMsgSex;

	@BindView(R.id.tv_super_msg_master_label)
	TextView tvSuperMsgMasterLabel;

	@BindView(R.id.tv_super_msg_rank_label)
	TextView tvSuperMsgRankLabel;

	@BindView(R.id.tv_super_msg_time)
	TextView tvSuperMsgTime;

	@BindView(R.id.tv_super_msg_content)
	TextView tvSuperMsgContent;

	@BindView(R.id.view_super_msg_space)
	View viewSuperMsgSpace;

	@BindView(R.id.rl_super_chat_voice_layout)
	RelativeLayout rlSuperChatVoiceLayout;

	/** 超级支持语音时长 */
	@BindView(R.id.tv_super_voice_text)
	TextView tvSuperVoiceText;

	/** 超级支持语音图标 */
	@BindView(R.id.iv_super_voice)
	ImageView ivSuperVoice;

	/** 回到消息底部 */
	@BindView(R.id.iv_scroll_last_position)
	ImageView ivScrollLastPosition;

	/** 限制输入框消息长度50个字符 */
	private static final int MAX_CHARACTERS_LIMITED = 50;

	/** 输入变化前的内容，超长时恢复 */
	private CharSequence previousInput;
	/**
	 * Length in whole seconds of the last recorded or uploaded file; sendMessage copies it into an
	 * audio message's length field. uploadMedia overwrites it for every upload from
	 * getAudioDuration, which yields 0 for a file without readable audio metadata.
	 */
	private int audioDurationSec;

	/** 超级支持是否被选择 */
	private boolean superMsgEnabled;

	/** 表情是否被选择 */
	private boolean emojiMenuShown;

	/** 语音按钮是否选择 */
	private boolean audioMenuShown;

	/** 群资料加载超时时间：30s */
	private long sendTimeoutMs = 30 * 1000;

	/**
	 * Static reference to the running screen. It is set in onCreate and cleared in onDestroy, so
	 * it is null outside that span.
	 */
	public static GroupChatActivity instance;

	/** 原样文字输出 */
	private String textContent;
	/** 上传到服务器的图片地址 */
	private String picUrl;
	/** 上传到服务器的语音地址 */
	private String audioUrl;
	/**
	 * Key for every presenter request on this screen; onReceiveNewMsg drops any message whose
	 * group id differs from it.
	 */
	private String groupId;
	/**
	 * Raw type from the intent. "1" selects the 同门群 title and home-page type 0; any other value,
	 * null included, selects the 徒弟群 title and type 1.
	 */
	private String groupType;
	private String groupTypeText;

	/**
	 * Group number fetched from the presenter in showTitle and shown in the title next to the type
	 * text.
	 */
	private String groupNum;
	private GroupChatPresenter presenter;
	/** 群聊列表适配器 */
	private GroupChatAdapter adapter;
	/** 当前标记加载历史记录个数 */
	private int historyLimit = 19;
	/** 历史记录偏移量，第一次加载默认0开始 */
	private int historyOffset = 0;
	/** 每页加载历史数据的条数 */
	private int historyPageSize = 20;
	/**
	 * Backing list given to the adapter when it is built. handleMessageSendResult finds positions
	 * in adapter.getData() and updates the entry at the same index here.
	 */
	private List<GroupChatMessage> messages = new ArrayList<>();
	private static final String TAG = "GroupChatActivity";
	/** 系统拍照requestCode */
	public static final int CHAT_TAKEPHOTO_RESULT = 1;
	/** 系统相册requestCode */
	public static final int CHAT_SELECTPHOTO_RESULT = 2;
	private Unbinder unbinder;

	/**
	 * Picture URLs in list order, used as the gallery passed to ChatBigPhotoActivity. History
	 * pages are put at the front, and received or sent pictures at the end. A tapped picture is
	 * located with indexOf, so a URL that appears twice opens at its first occurrence.
	 */
	private List<String> picUrls = new ArrayList<>();

	/** 是否退出该群聊，控制界面退出显示 */
	private boolean isRemoved = false;
	/** 判断当前是否是重发发的 */
	private boolean isResending = false;
	/** 当前点击的是第几个布局的语音演示播放界面 */
	private int playingPosition;
	/**
	 * Only message 0 is handled. It is the group-info timeout armed in initData and removed in
	 * showTitle.
	 */
	private MyHandler handler = new MyHandler(this);
	/** 底部菜单状态 */
	private boolean bottomMenuShown = false;

	/** 待确认发送结果的超级支持消息 */
	private GroupChatMessage pendingMessage = null;
	/** 当前显示的超级支持消息 */
	private GroupChatMessage shownSuperMessage = null;
	/** 表情录入相关 */
	private SmileLayoutInitUtil smileLayoutUtil;

	private String defaultTextColor = "#3d3d3d";

	/**
	 * Reads back the two extras written by start(); both fields stay null if the screen was
	 * launched without them.
	 */
	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		groupType = intent.getStringExtra("groupType");

	}

	/**
	 * Issues the four presenter requests for header, first history page, super message and read
	 * marker, then arms the timeout. Does nothing once the user has left the group.
	 */
	private void initData() {
		if (isRemoved) {
			return;
		}

		showLoadingProgress();
		presenter.requestGroupChatPageInfo(groupId);
		presenter.getGroupChatHistoryMsg(groupId, historyOffset, historyLimit);
		presenter.getGroupChatSuperMsg(groupId);
		/** 清空未读消息标记数量 */
		presenter.setMsgReaded(groupId);
		// If showTitle has not removed message 0 within 30 000 ms, MyHandler calls
		// loadGroupInfoFailed, which shows a toast and finishes the screen.
		handler.sendEmptyMessageDelayed(0, sendTimeoutMs);
	}

	/**
	 * 是否停止滑动且未到达最底部（最后一项不可见）
	 */
	public static boolean isVisBottom(RecyclerView recyclerView) {
		// Example: with 30 items, item 24 last visible and the list idle, the result is true. Once
		// item 29 is visible, or while the list is still moving, it is false. The cast needs the
		// LinearLayoutManager that initRecyclerView installs.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		//屏幕中最后一个可见子项的position
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		//当前屏幕所看到的子项个数
		int visibleItemCount = layoutManager.getChildCount();
		//当前RecyclerView的所有子项个数
		int totalItemCount = layoutManager.getItemCount();
		//RecyclerView的滑动状态
		int state = recyclerView.getScrollState();
		Mylog.d(TAG, "最后的位置是：" + lastVisibleItemPosition + "当前列表项个数：" + totalItemCount);
		return visibleItemCount > 0 && lastVisibleItemPosition != (totalItemCount - 1)
				&& state == RecyclerView.SCROLL_STATE_IDLE;
	}

	/**
	 * Writes the ids under the same keys that initLastIntentData reads back.
	 */
	public static void start(Context context, String groupId, String groupType) {
		Intent intent = new Intent(context, GroupChatActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupType", groupType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before setup so a lookup of the running instance finds it even while the rest
		// of onCreate runs.
		instance = this;
		App.registerActivity(this, "GroupChatActivity");
		setTitleBarActivityContentView(R.layout.cnmeach_activity_group_chat);
		// The presenter must exist before initData runs, and initData needs groupId, so intent
		// data is read between the two.
		unbinder = ButterKnife.bind(this);
		presenter = new GroupChatPresenter(this);
		//初始化数据
		initLastIntentData();
		initData();
		//初始化控件
		initViews();
		//初始化MusicPlayer
		initMusicPlayer();
		//初始化监听
		initListeners();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		// Rewinds the voice icon animation while the bound views still exist, before
		// super.onDestroy and the unbind below.
		stopVoiceAnimation();
		super.onDestroy();
		presenter.onDestroy();
		unbinder.unbind();
		picUrls.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHAT_SELECTPHOTO_RESULT) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path;
					// Falls back to the Uri's own path when FileUtil can't resolve a file path for
					// it.
					if (FileUtil.getFilePathByUri(uri) != null) {
						path = FileUtil.getFilePathByUri(uri);
					} else {
						path = uri.getPath();
					}
					File pickedFile = FileUtil.getFileByPath(path);
					if (pickedFile != null && pickedFile.length() > 0L) {
						if (FileUtil.getMIMEType(pickedFile).endsWith("image/*")) {
							File imageDir = new File(App.IMAGE_PATH + "/");
							if (!imageDir.exists()) {
								imageDir.mkdirs();
							}
							// File name is the current time in milliseconds doubled, e.g. 1000 ms
							// gives "2000". If a file with that name already exists, the
							// compression step below is skipped and the existing file is uploaded.
							File targetFile = new File(App.IMAGE_PATH + "/" + System.currentTimeMillis() * 2L);
							boolean widthGreater = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
							// Target size per case: images already smaller than 480x640 pass width
							// 0 and height 0, landscape images pass 640x480, and portrait images
							// pass 480x640. getResizeBitmap decides what 0 means.
							int width = 640;
							boolean smallerThanRequest = BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640);
							int height = 0;
							if (smallerThanRequest) {
								width = 0;
							} else if (widthGreater) {
								height = 480;
							} else {
								width = 480;
								height = 640;
							}
							Bitmap bitmap = BitmapUtil.getResizeBitmap(path, width, height);
							if (bitmap == null) {
								return;
							}
							if (!targetFile.exists()) {
								// Rotates by the EXIF angle so the saved copy is upright; an angle
								// of 0 keeps the bitmap as it is.
								int rotation = getImageRotation(path);
								if (rotation != 0) {
									Matrix matrix = new Matrix();
									matrix.preRotate(rotation);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
											matrix, true);
								}
								BitmapUtil.compressBitmap(this, bitmap, Uri.fromFile(targetFile));
							}
							int thumbHeight = 80;
							if (App.screen_width < 480) {
								thumbHeight = 60;
							}
							int limitHeight = bitmap.getHeight() <= thumbHeight ? bitmap.getHeight() : thumbHeight;
							if (bitmap.getHeight() > limitHeight) {
								try {
									Matrix matrix = new Matrix();
									matrix.postScale(0.3F, 0.3F);
									Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
											true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The compressed copy is uploaded, not the file the user picked.
							uploadMedia(targetFile.getAbsolutePath(), "pic");
						} else {
							MyToastUtil.getInstance().showToastOnButtom(getString(2131626054));
						}
					} else {
						// Reached when the path resolves to no file, or to an empty one.
						MyToastUtil.getInstance().showToastOnButtom(getString(2131626055));
					}
				}
			}
		} else if (requestCode == CHAT_TAKEPHOTO_RESULT && resultCode == RESULT_OK) {
			// Camera branch. It runs on a background thread because it polls the photo file. The
			// loading indicator is dismissed on the early return below, and by uploadMedia's
			// callbacks otherwise.
			showLoadingProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// MediaHelper.tmpuri is read as the photo's location. Without network, or
					// without that Uri, nothing is uploaded.
					Uri tmpUri = MediaHelper.tmpuri;
					if (!App.isNetAviable() || tmpUri == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingProgress();
							}
						});
						return;
					}
					if (tmpUri != null) {
						String path = tmpUri.getPath();
						boolean widthGreater = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
						int width = 640;
						boolean smallerThanRequest = BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640);
						int height = 0;
						if (smallerThanRequest) {
							width = 0;
						} else if (widthGreater) {
							height = 480;
						} else {
							width = 480;
							height = 640;
						}
						File photoFile = new File(path);
						long length = photoFile.length();
						//等待拍照文件写入完成
						while (true) {
							// Checks every 300 ms until the photo file exists with a non-zero
							// length. The loop ends only through the return inside this block.
							if (photoFile.exists() && length > 0L) {
								Bitmap resized = BitmapUtil.getResizeBitmap(path, width, height);
								// If resizing gives null, the small bitmap in the result intent's
								// "data" extra is used instead.
								Bitmap bitmap = resized == null ? (Bitmap) data.getExtras().get("data") : resized;
								int rotation = getImageRotation(path);
								if (rotation != 0) {
									Matrix matrix = new Matrix();
									matrix.preRotate(rotation);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
											matrix, true);
								}
								File imageDir = new File(App.IMAGE_PATH + "/");
								if (!imageDir.exists()) {
									imageDir.mkdirs();
								}
								// The compressed copy keeps the camera file's name but is written
								// inside App.IMAGE_PATH.
								final File targetFile = new File(App.IMAGE_PATH + "/" + new File(path).getName());
								BitmapUtil.compressBitmap(GroupChatActivity.this, bitmap, Uri.fromFile(targetFile));
								int thumbHeight = 80;
								if (App.screen_width < 480) {
									thumbHeight = 60;
								}
								int limitHeight = bitmap.getHeight() <= thumbHeight ? bitmap.getHeight() : thumbHeight;
								if (bitmap.getHeight() > limitHeight) {
									try {
										Matrix matrix = new Matrix();
										matrix.postScale(0.3F, 0.3F);
										Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
												matrix, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// uploadMedia shows a progress dialog and starts a UI-bound
								// upload, so it is posted to the main looper instead of running on
								// this thread.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										uploadMedia(targetFile.getPath(), "pic");
									}
								});
								return;
							}
							try {
								Thread.sleep(300L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							photoFile = new File(path);
							length = photoFile.length();
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onReceiveNewMsg(GroupChatMessage msg) {
		String from = msg.getGroupId();
		// Messages for any other group are ignored entirely, including their unread marker.
		if (TextUtils.equals(groupId, from)) {
			//收到消息，首先清除消息未读标记
			presenter.setMsgReaded(groupId);
			/** 超级支持消息 */
			String isSuperMsg = msg.getIsSuperMsg();
			// A super message replaces the banner at the top and is also added to the list like
			// any other message.
			if (TextUtils.equals(isSuperMsg, "1")) {
				showSuperMessage(true, msg);
			}
			String msgType = msg.getMsgType();
			if (TextUtils.equals(msgType, "pic")) {
				// Received pictures are appended so the big-photo gallery matches the list order.
				picUrls.add(msg.getPic());
			}
			adapter.addData(msg);
			scrollGroupChatToBottom();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the unread flag for this group each time the screen returns to the foreground.
		App.setDatingTaskUnreadMsg(groupId, false);
	}

	/**
	 * 显示超级支持栏
	 */
	@Override
	public void handleSuperMsgVisibility(boolean isVisible) {
		// Toggles only the banner's header parts. The content frame and the two labels are
		// switched by showSuperMessage.
		if (isVisible) {
			viewSuperMsgBg.setVisibility(View.VISIBLE);
			nivSuperMsgAvatar.setVisibility(View.VISIBLE);
			tvSuperMsgNick.setVisibility(View.VISIBLE);
			ivSuperMsgSex.setVisibility(View.VISIBLE);
			tvSuperMsgTime.setVisibility(View.VISIBLE);
			viewSuperMsgSpace.setVisibility(View.VISIBLE);
		} else {
			viewSuperMsgBg.setVisibility(View.GONE);
			nivSuperMsgAvatar.setVisibility(View.GONE);
			tvSuperMsgNick.setVisibility(View.GONE);
			ivSuperMsgSex.setVisibility(View.GONE);
			tvSuperMsgTime.setVisibility(View.GONE);
			viewSuperMsgSpace.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择底部菜单后的状态, 对应关系：0 选择表情 1 选择文字语音 2选择超级支持 3 选择图片 4 拍摄
	 *
	 * @param menu 点击的按钮状态
	 */
	@Override
	public void handleBottomMenuButtonStateChange(int menu) {
		// Example: emoji shown and 1 arrives, so audio toggles on and emoji is forced off; at most
		// one of the two panels is ever selected. Super support toggles on its own, and picture
		// (3) or camera (4) turns it off. Any other value, such as 5 used when the panel closes,
		// clears emoji and audio but leaves super support as it was.
		switch (menu) {
			case 0:
				emojiMenuShown = !emojiMenuShown;
				audioMenuShown = false;
				break;
			case 1:
				audioMenuShown = !audioMenuShown;
				emojiMenuShown = false;
				break;
			case 2:
				superMsgEnabled = !superMsgEnabled;
				break;
			case 3:
			case 4:
				superMsgEnabled = false;
				break;
			default:
				emojiMenuShown = false;
				audioMenuShown = false;
				break;
		}
		ivEmoji.setSelected(emojiMenuShown);
		ivSuper.setSelected(superMsgEnabled);
		ivRecord.setSelected(audioMenuShown);
	}

	@Override
	public void handleScrollBottomButtonVisibility(boolean currentlyAtMessageEnd) {
		// Receives isVisBottom's result, which is true while the newest item is off screen; that
		// is when the jump-to-bottom button appears.
		if (currentlyAtMessageEnd) {
			ivScrollLastPosition.setVisibility(View.VISIBLE);
		} else {
			ivScrollLastPosition.setVisibility(View.GONE);
		}

	}

	@Override
	public void loadGroupInfoFailed() {
		// Also reached from the timeout. The isFinishing check skips the toast and a second finish
		// when the screen is already closing.
		if (!isFinishing()) {
			MyToastUtil.getInstance().showToastOnCenter("群资料加载失败，请稍后再试。");
			finish();
		}
	}

	@Override
	public void removeGroupChat(String jid) {
		// Only forwards the request; the screen itself changes when the presenter calls
		// handleRemoveGroupChat.
		presenter.removeGroupChatMember(jid);
	}

	/**
	 * 已退出群聊，关闭界面
	 */
	@Override
	public void handleRemoveGroupChat() {
		// Once isRemoved is set, sends, resends, menu clicks, avatar taps and history updates all
		// return early.
		isRemoved = true;
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * 滚动到适配器底部
	 */
	@Override
	public void scrollGroupChatToBottom() {
		// Posted so the scroll runs after the adapter change is laid out. An empty list is skipped
		// because position -1 can't be scrolled to.
		rvGroupChat.post(new Runnable() {
			@Override
			public void run() {
				if (adapter.getData().size() > 0) {
					rvGroupChat.smoothScrollToPosition(adapter.getData().size() - 1);
				}
			}
		});
	}

	@Override
	public void sendMessage(GroupChatMessage message) {
		if (isRemoved) {
			MyToastUtil.getInstance().showToastOnCenter("已退出群聊，不能发送消息");
			return;
		}

		// A new message gets every sender field and a fresh UUID here. A resend skips this block,
		// so the stored message keeps its id, time and body and is only transmitted again.
		if (!isResending) {
			//首先设置好消息
			message.setJid(App.myVcard.getJid());
			message.setMsgId(UUID.randomUUID().toString());
			message.setGroupId(groupId);
			//增加消息体发送者信息
			message.setFrom(App.myVcard.getJid());
			//增加消息体接收信息
			message.setTo("groupchat.mk");
			message.setNick(App.myVcard.getNick());
			message.setAvatar(App.myVcard.getAvatar());
			message.setSex(App.myVcard.getSex());
			message.setLabel(presenter.getMyLable());
			message.setTime(System.currentTimeMillis() / 1000);
			// The super flag is fixed when the message is created; a resend reuses the stored
			// value whatever the toggle shows now.
			message.setIsSuperMsg(superMsgEnabled ? "1" : "0");
			message.setGroupType(groupType);
			message.setIsReadState(0);
			// Starts as unsent and loading; handleMessageSendResult later sets the real state by
			// matching the message id.
			message.setIsSendSuccess(0);
			message.setLoading(true);
			message.setActor(presenter.getMyActor());
			message.setGroupAvatar(presenter.getMyGroupAvatar());

			// The body comes from fields set before the call: textContent by sendTextMessage, and
			// picUrl or audioUrl by uploadMedia's completion. Any other type leaves the body
			// unset.
			switch (message.getMsgType()) {
				case "text":
					message.setBody(textContent);
					break;
				case "pic":
					message.setBody("[图片]");
					message.setPic(picUrl);
					// Sent pictures join the gallery list at once, before the server confirms.
					picUrls.add(picUrl);
					break;
				case "audio":
					message.setBody("[语音]");
					message.setUrl(audioUrl);
					message.setAudioLen(audioDurationSec + "");
					break;
			}

			// A super message is kept in pendingMessage and not shown yet; handleMessageSendResult
			// adds it to the list on success. Only one can be pending, so a second super send
			// before the reply replaces the first.
			if (superMsgEnabled) {
				showLoadingProgress();
				/** 设置消息前需要先将超级支持消息设置为普通消息 */
				presenter.setSuperMessageToCommonMessage(groupId);
				pendingMessage = message;
			}

			// Saved locally before display and transmission, so the row exists even if sending
			// never happens.
			presenter.saveGroupChatMsg(message);

			//显示消息上屏幕
			showLocalSendMsg(message);

			/** 把消息本地化，插入群聊，插入聊天首页 */
			Message msg = new Message();
			int chatType;
			if (TextUtils.equals("master", presenter.getMyActor())) {
				/** 自己是师傅，插入群聊首页 */
				chatType = 18;
			} else {
				/** 自己是学徒，插入群聊首页 */
				chatType = 17;
			}

			// Builds the home chat-list entry keyed by the group id, with chat type 18 for a
			// master and 17 otherwise. The message time is stored in seconds and turned back into
			// a Date in milliseconds.
			msg.setJid(message.getGroupId());
			msg.setFrom(message.getGroupId());
			msg.setFromAvatar(message.getGroupAvatar());
			msg.setTime(new Date(message.getTime() * 1000L));
			msg.setBody(message.getBody());
			msg.setGroupId(message.getGroupId());
			msg.setDisplayed(true);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(msg, chatType);
			App.setDatingTaskUnreadMsg(msg.getFrom(), false);

		}

		// Consumes the resend flag so the next call is treated as a new message.
		if (isResending) {
			isResending = !isResending;
		}

		// Transmitted only when App.isSendDataEnable() is true. Otherwise the message stays saved
		// locally in its loading state.
		if (App.isSendDataEnable()) {
			Mylog.d(TAG, message.toString());
			IMUtils.sendGroupChatMessage(message);
		}
	}

	/**
	 * 文本输入框置空
	 */
	@Override
	public void clearInput() {
		etInput.setText("");
	}

	@Override
	public void goGroupChatHomePage() {
		// Maps group type "1" to home-page type 0, and any other value to 1.
		int groupType = TextUtils.equals("1", this.groupType) ? 0 : 1;
		GroupHomePageActivity.start(this, groupType, groupId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Mylog.d(TAG, "event:" + ev.getAction());
		//拦截第二根手指按下的事件
		if (ev.getAction() == 0x105) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 显示底部菜单之前需要先关闭键盘
	 */
	@Override
	public void showBottomMenu() {
		ALKeyBoardManager.dismissKeyBoard(this);
		showView(outClickLayout);
		menuItemLayout.setVisibility(View.VISIBLE);
		//首先将所有View移除，避免重复加载
		menuItemLayout.removeAllViews();
		scrollGroupChatToBottom();
		bottomMenuShown = true;
	}

	/**
	 * 隐藏底部菜单
	 */
	@Override
	public void hideBottomMenu() {
		goneView(outClickLayout);
		menuItemLayout.setVisibility(View.GONE);
		int childCount = menuItemLayout.getChildCount();
		if (childCount > 0) {
			// Views are removed only when present, so hiding an already empty panel does no layout
			// work.
			menuItemLayout.removeAllViewsInLayout();
		}
		bottomMenuShown = false;
	}

	/**
	 * 点击拍照留影功能
	 */
	@Override
	public void clickPhotographMenu() {
		// Without external storage no camera intent is started; a toast explains why.
		if (MediaHelper.sdcardExist()) {
			MediaHelper.takePhoto(this, CHAT_TAKEPHOTO_RESULT);
		} else {
			EventHandler.showToast(App.ctx.getString(R.string.send_picture_no_sdcard));
		}
	}

	/**
	 * 点击选择图片菜单
	 */
	@Override
	public void clickPicMenu() {
		if (MediaHelper.sdcardExist()) {
			MediaHelper.selectPicture(this, CHAT_SELECTPHOTO_RESULT);
		} else {
			EventHandler.showToast(App.ctx.getString(R.string.send_picture_no_sdcard));
		}
	}

	private void initViews() {
		hideTitleBar();
		enableSlidFinish(false);
		initRecyclerView();
		//重置底部菜单状态
		resetMenuFlags();
	}

	/**
	 * 加载更多历史数据
	 */
	private void loadMoreHistory() {
		// Marks the adapter as fetching so scrolling doesn't trigger another up-fetch, then
		// requests the window held in historyOffset and historyLimit. updateGroupChatList advances
		// that window and clears the flag when a non-empty page arrives.
		adapter.setUpFetching(true);
		/** 异步加载历史记录集合 */
		presenter.getGroupChatHistoryMsg(groupId, historyOffset, historyLimit);
	}

	private void resetMenuFlags() {
		emojiMenuShown = false;
		audioMenuShown = false;
		superMsgEnabled = false;
	}

	/**
	 * 初始化并为Recycler View适配器设置数据
	 */
	private void initRecyclerView() {
		rvGroupChat.setLayoutManager(new LinearLayoutManager(this));
		rvGroupChat.setHasFixedSize(true);
		//创建适配器
		adapter = new GroupChatAdapter(R.layout.cnmeach_message_chat_item, messages);
		//启动分页效果
		adapter.setStartUpFetchPosition(10);
		//分页加载历史数据
		adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
			@Override
			public void onUpFetch() {
				Mylog.d(TAG, "显示更多");
				loadMoreHistory();
			}
		});
		rvGroupChat.setAdapter(adapter);
		//适配器列表设置长按弹窗操作
		adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				// Long press on a row element offers copying; showCopyWindow drops anything that
				// isn't text.
				GroupChatMessage groupChatMessage = (GroupChatMessage) adapter.getData().get(position);
				showCopyWindow(groupChatMessage);
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		//适配器列表子Item项目点击事件
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				GroupChatMessage item = (GroupChatMessage) adapter.getData().get(position);
				switch (view.getId()) {
					case R.id.civ_head:
						/** 判断是否是自己的头 */
						String source = StringUtils.getBareJid(item.getFrom());
						String myJid = App.myVcard.getIdFromJid();
						// The sender is compared by bare JID with the user's own id. Tapping one's
						// own avatar, or any avatar after leaving the group, requests nothing.
						if (!TextUtils.equals(source, myJid) && !isRemoved) {
							presenter.requestGroupMemberInfo(item.getJid(), groupId);
						}
						break;
					case R.id.iv_text:
						Mylog.d(TAG, "点击了item文字");
						break;
					case R.id.rll_resend:
						// handleResend transmits the same object again; the row is then redrawn
						// with its spinner until a result arrives.
						handleResend(item);
						item.setLoading(true);
						adapter.notifyDataSetChanged();
						break;
					case R.id.rll_msg_pic:
						String pic = item.getPic();
						// indexOf gives -1 if the URL is not in the gallery list, and that index
						// is passed on as is.
						int index = picUrls.indexOf(pic);
						ChatBigPhotoActivity.start(GroupChatActivity.this, (ArrayList<String>) picUrls, index);
						break;
					case R.id.llt_audio:
						// playingPosition -1 means no row is selected. Tapping the same row while
						// it plays stops playback; otherwise the tapped row starts playing and
						// becomes the current one.
						if (playingPosition == -1) playingPosition = position;
						if (playingPosition == position) {
							if (musicPlayer.isPlaying()) {
								musicPlayer.stop();
							} else {
								handleClickVoiceMsg(item, view);
							}
						} else {
							handleClickVoiceMsg(item, view);
							playingPosition = position;
						}
						break;
				}
			}
		});

		rvGroupChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Rechecks the bottom position only once scrolling stops, so the button doesn't
				// flicker during a fling.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					/** 判断是否滑动到底部 */
					handleScrollBottomButtonVisibility(isVisBottom(recyclerView));
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				Mylog.d(TAG, "dx:===" + dx + "   ,dy:=====" + dy);
			}
		});
	}

	/**
	 * 消息发送结果
	 */
	@Override
	public void handleMessageSendResult(GroupChatMessage result) {
		String errorCode = result.getResultCode();
		String resultDesc = result.getResultDesc();
		String isSuperMsg = result.getIsSuperMsg();
		// Result code "0" is success and any other code is failure; "101" and "102" get their own
		// handling below.
		boolean isCurrentSuccess = TextUtils.equals(errorCode, "0");
		int success = isCurrentSuccess ? 1 : 0;
		// Super results act on pendingMessage, not on the returned object. On success it fills the
		// banner and is only now added to the list and scrolled into view.
		if (TextUtils.equals(isSuperMsg, "1")) {
			dismissLoadingProgress();
			if (success == 1) { //发送成功
				showSuperMessage(true, pendingMessage);
				pendingMessage.setIsSendSuccess(1);
				presenter.setGroupChatMessageSuccessState(groupId, pendingMessage.getMsgId(), success);
				adapter.addData(pendingMessage);
				scrollGroupChatToBottom();
			} else {
				// Code 101 opens a dialog leading to MyWallet and returns, without marking the
				// message failed or offering a resend.
				if (TextUtils.equals(errorCode, "101")) {//钻石不足
					String noticeMessage = getResources().getString(R.string.chat_diamond_is_not_enough);
					AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
					creator.setTitle(getString(R.string.cnmeach_dialog_title));
					creator.setMessage(noticeMessage);
					creator.setLeftButtonName(getString(R.string.cnmeach_mywallet_recharge));
					creator.setLeftKeyListener(new AlOnClickListener() {
						@Override
						public void onClick() {
							creator.dismissDialog();
							Intent intent = new Intent(GroupChatActivity.this, MyWallet.class);
							startMyActivity(intent);

						}
					});
					creator.showDialog();
					return;
				}
				showResendWindow(pendingMessage);
				pendingMessage.setIsSendSuccess(success);
				presenter.setGroupChatMessageSuccessState(groupId, pendingMessage.getMsgId(), success);
			}
		} else if (TextUtils.equals(errorCode, "102")) {//你已被踢出群聊
			//发布退群信息
			EventType.RemoveGroupEvent event = new EventType.RemoveGroupEvent();
			// Code 102 on a normal message: removal is announced on the EventBus with type "2",
			// and the group's stored messages and home-list entry are deleted. The history list is
			// then asked to reorder, and the server's description is shown.
			event.groupId = groupId;
			event.type = "2";
			EventBus.getDefault().post(event);
			//删除与该群相关的聊天记录
			App.dbUtil.deleteGroupChatHistoryByGroupId(event.groupId);
			//生成删除聊天记录
			final DateRecords dateRecords = new DateRecords(event.groupId);
			App.dbUtil.deleteChatHistoryItem(dateRecords, false);
			EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));
			showToast(resultDesc);
		} else {
			//修改群聊消息状态
			String msgId = result.getMsgId();
			// Finds rows by message id and stores the new state both on screen and locally; a
			// duplicated id updates each matching row.
			List<GroupChatMessage> data = adapter.getData();
			for (int i = 0; i < data.size(); i++) {
				if (TextUtils.equals(msgId, data.get(i).getMsgId())) {
					messages.get(i).setIsSendSuccess(success);
					messages.get(i).setLoading(false);
					adapter.notifyItemChanged(i);
					//更新本地群聊消息发送状态
					presenter.setGroupChatMessageSuccessState(groupId, messages.get(i).getMsgId(), success);
				}
			}
		}
	}

	/**
	 * 刷新适配器更新本地插入消息
	 */
	@Override
	public void showLocalSendMsg(GroupChatMessage message) {
		/**
		 * 本地超级支持信息，移动到成功发送到服务器后再显示
		 */
		if (!superMsgEnabled) {
			adapter.addData(message);
			scrollGroupChatToBottom();
		}
	}

	/**
	 * 子Item项目重发
	 */
	@Override
	public void handleResend(final GroupChatMessage message) {
		// sendMessage reads isResending immediately and clears it, so the flag must be set right
		// before the call.
		if (isRemoved) {
			return;
		}
		isResending = true;
		sendMessage(message);
	}

	/**
	 * 发送失败，弹出重发窗口
	 */
	@Override
	public void showResendWindow(final GroupChatMessage message) {
		// The left button resends the same message object; closing the dialog any other way leaves
		// it failed.
		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setMessage("发送失败，是否重发消息");
		creator.setLeftButtonName("重发");
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				handleResend(message);
			}
		});
		creator.showDialog();
	}

	/**
	 * 历史消息加载完成，插入列表顶部
	 */
	@Override
	public void updateGroupChatList(final List<GroupChatMessage> list) {
		// Posted to the UI thread because the presenter may deliver the page from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isRemoved) {
					return;
				}
				if (list != null && !list.isEmpty()) {
					// The list is reversed in place, so the caller's list object is changed too,
					// and its last element becomes the first row.
					Collections.reverse(list);
					if ("0".equals(historyOffset)) {
						adapter.setNewData(list);
					} else {
						// Later pages are older messages, so they go above the rows already shown.
						adapter.addData(0, list);
					}
					adapter.setUpFetchEnable(true);
					scrollGroupChatToBottom();
					adapter.setUpFetching(false);
					// Example: the first page with limit 19 moves the window to offset 20 and
					// limit 39, and the next to offset 40 and limit 59. loadMoreHistory passes
					// these values on to the presenter.
					historyOffset = historyLimit + 1;
					historyLimit = historyLimit + historyPageSize;
					List<String> historyPics = new ArrayList<>();
					for (GroupChatMessage message : list) {
						if (TextUtils.equals(message.getMsgType(), "pic")) {
							historyPics.add(message.getPic());
						}
					}
					// The page's picture URLs go to the front of the gallery in the same order as
					// their rows, keeping gallery indexes aligned with the list.
					picUrls.addAll(0, historyPics);
				}
			}
		});
	}

	/**
	 * 麦克风录音功能
	 */
	@Override
	public void clickAudioRecordMenu() {
		// The recorder panel is inflated anew each time it opens, and its views replace the fields
		// that voiceTouchListener uses.
		if (audioMenuShown) {
			clearInput();
			showBottomMenu();
			View view = App.layoutinflater.inflate(R.layout.cnmeach_record_hint_panel, null);
			tvRecordTip = (TextView) view.findViewById(R.id.tv_record_hint_text);
			tvRecordTime = (TextView) view.findViewById(R.id.tvRecordTime);
			tvRecordCountdown = (TextView) view.findViewById(R.id.tvRecordCountdown);
			pbRecordVolume = (ProgressBar) view.findViewById(R.id.pb_record_volume);
			ivRecordVolume = (ImageView) view.findViewById(R.id.iv_record_volume);
			// Recording is driven entirely by touches on this view, handled by voiceTouchListener.
			ivRecordVolume.setOnTouchListener(voiceTouchListener);
			menuItemLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			hideBottomMenu();
		}
	}

	/**
	 * 超级支持发送消息
	 */
	@Override
	public void clickSuperMenu() {
		// While super support is on, the input hint shows the price text from the presenter.
		if (superMsgEnabled) {
			etInput.setHint(presenter.getSuperMsgPrice());
		} else {
			etInput.setHint(R.string.hint_group_send_msg);
		}
	}

	/**
	 * 显示长按复制消息窗口
	 */
	@Override
	public void showCopyWindow(final GroupChatMessage message) {

		// Only "text" maps to type 0. Pictures, audio and unknown types return at the check below,
		// so no dialog opens for them.
		String type = message.getMsgType();
		int messageType = 1;
		switch (type) {
			case "text":
				messageType = 0;
				break;
			case "pic":
				break;
			case "audio":
				break;
			default:
				break;
		}

		//目前只允许复制文本消息
		if (messageType != 0) {
			return;
		}

		AlertDialogCreator creator = AlertDialogCreator.createNoButtonNoTitleWithListItemDialog(this, false,
				new String[] { getString(R.string.cnmeach_item_action_copy) });
		creator.setCancelable(true);
		creator.setItemClickListener(new AlItemOnClickListener() {
			@Override
			public void OnClick(int w) {
				// The dialog has a single item, so only index 0 does anything.
				switch (w) {
					case 0:
						copyMessageText(message);
						break;
				}
			}
		});
		creator.showDialog();
	}

	/**
	 * 复制消息文本到剪贴板
	 */
	private void copyMessageText(GroupChatMessage message) {
		String body = message.getBody();
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The body is copied unchanged. A message sent from this screen with mentions therefore
		// copies with its anchor markup and &lt/&gt.
		clipboardManager.setPrimaryClip(ClipData.newPlainText(null, body));
	}

	/**
	 * Example: "a<b>" becomes "a&ltb&gt". No semicolon is added.
	 */
	private String escapeAngleBrackets(String original) {
		String temp = original;
		// The contains checks skip needless copies. replaceAll takes a regex, but < and > have no
		// special meaning in one.
		if (original.contains("<")) {
			temp = temp.replaceAll("<", "&lt");
		}
		if (temp.contains(">")) {
			temp = temp.replaceAll(">", "&gt");
		}
		return temp;
	}

	/**
	 * 显示超级支持状态，面向的是展示者角度
	 */
	@Override
	public void showSuperMessage(final boolean isShowSuper, final GroupChatMessage message) {
		// Runs on the UI thread because it is reached from network callbacks as well as from
		// clicks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowSuper) {
					handleSuperMsgVisibility(true);
					shownSuperMessage = message;
					/// 头像
					nivSuperMsgAvatar.loadImage(message.getAvatar(), false, 100.0F, null);

					/// 昵称
					String nick = message.getNick();
					if (!TextUtils.isEmpty(nick)) {
						tvSuperMsgNick.setText(nick);
					}

					/// 性别
					String sex = message.getSex();
					if (!TextUtils.isEmpty(sex)) {
						// Any non-empty value other than "male" shows the female icon.
						if ("male".equals(sex)) {
							ivSuperMsgSex.setImageResource(R.drawable.icon_man);
						} else {
							ivSuperMsgSex.setImageResource(R.drawable.icon_woman);
						}
					}

					/// 师傅标签
					String label = message.getLabel();
					// An empty label leaves both label views as they were.
					if (!TextUtils.isEmpty(label)) {
						if (TextUtils.equals("master", label)) {
							tvSuperMsgMasterLabel.setVisibility(View.VISIBLE);
							tvSuperMsgRankLabel.setVisibility(View.GONE);
						} else {
							tvSuperMsgMasterLabel.setVisibility(View.GONE);
							tvSuperMsgRankLabel.setVisibility(View.VISIBLE);
							// A label already containing "NO" is shown as is; "3" becomes "NO·3".
							if (label.contains("NO")) {
								tvSuperMsgRankLabel.setText(label);
							} else {
								tvSuperMsgRankLabel.setText("NO·" + label);
							}
						}
					}

					/// 时间
					String time = DateUtils.getPlazaShowtime(message.getTime() * 1000L);
					// Message time is in seconds and is converted to milliseconds for formatting.
					tvSuperMsgTime.setText(time);

					/// 内容
					flSuperMsgContent.setVisibility(View.VISIBLE);
					String msgType = message.getMsgType();
					switch (msgType) {
						case "text":
							tvSuperMsgContent.setVisibility(View.VISIBLE);
							rlSuperChatVoiceLayout.setVisibility(View.GONE);
							String body = message.getBody();
							if (!TextUtils.isEmpty(body)) {
								// The body is parsed as HTML, so mention anchors written by
								// wrapAtMentions display as link text, and smiley codes are then
								// turned into images.
								CharSequence span = App.smileyUtil.convertSmiley(Html.fromHtml(body));
								tvSuperMsgContent.setText(span);
							}
							break;
						case "audio":
							tvSuperMsgContent.setVisibility(View.GONE);
							rlSuperChatVoiceLayout.setVisibility(View.VISIBLE);
							String audioLen = message.getAudioLen();
							if (!TextUtils.isEmpty(audioLen)) {
								// Length is shown with a trailing inch mark, e.g. 7 becomes 7".
								// Picture messages fall to default and show only the header.
								tvSuperVoiceText.setText(audioLen + "\"");
							}
							break;
						default:
							break;
					}
				} else {//不显示超级支持消息
					// Hiding also tells the presenter to demote the stored super message and
					// clears both pendingMessage and shownSuperMessage.
					handleSuperMsgVisibility(false);

					flSuperMsgContent.setVisibility(View.GONE);
					tvSuperMsgMasterLabel.setVisibility(View.GONE);
					tvSuperMsgRankLabel.setVisibility(View.GONE);
					/**超级支持消息做移除操作后，需要做本地修改操作*/
					presenter.setSuperMessageToCommonMessage(groupId);
					pendingMessage = null;
					shownSuperMessage = null;
				}
			}
		});
	}

	/**
	 * 左上角标题
	 */
	@Override
	public void showTitle() {
		// Arriving here means group info loaded, so it closes the loading indicator from initData
		// and removes the timeout message.
		dismissLoadingProgress();
		if (TextUtils.equals(groupType, "1")) {
			/** 同门 */
			groupTypeText = "同门群";
		} else {
			/** 徒弟 */
			groupTypeText = "徒弟群";
		}
		groupNum = presenter.getGroupNum();
		tvNickTextview.setText(getString(R.string.title_group_chat, groupTypeText, groupNum));
		rightImage.setBackgroundResource(R.drawable.nav_btn_member_normal);
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGroupChatHomePage();
			}
		});
		viewBack.setOnClickListener((v) -> finish());
		handler.removeMessages(0);
	}

	@Override
	public void showToast(String msg) {
		MyToastUtil.getInstance().showToastOnCenter(msg);
	}

	/**
	 * 查看用户资料卡片
	 *
	 * @param event
	 */
	@Override
	public void showUserInfoCard(final GetGroupMemberInfoEvent event) {
		final String jid = event.jid;
		final String avatar = event.avatar;
		final String nick = event.nick;
		final String sex = event.sex;
		String age = event.age;
		String level = event.level;
		String exp = event.exp;
		String rank = event.rank;
		View groupmemberinfoView = App.layoutinflater.inflate(R.layout.cnmeach_party_item_out_hall_user_info_head_dialog,
				null);
		final Dialog riseDialog = DialogUtil.getRiseDialog(this, groupmemberinfoView);
		NetworkedCacheableImageView niv_user_avatar = (NetworkedCacheableImageView) groupmemberinfoView
				.findViewById(R.id.niv_user_avatar);
		TextView tv_user_name = (TextView) groupmemberinfoView.findViewById(R.id.tv_user_name);
		ImageView iv_level = (ImageView) groupmemberinfoView.findViewById(R.id.iv_level);
		ImageView iv_user_sex = (ImageView) groupmemberinfoView.findViewById(R.id.iv_user_sex);
		TextView tv_user_age = (TextView) groupmemberinfoView.findViewById(R.id.tv_user_age);
		TextView tv_level = (TextView) groupmemberinfoView.findViewById(R.id.tv_level);
		TextView tv_rank = (TextView) groupmemberinfoView.findViewById(R.id.tv_rank);
		LinearLayout ll_sex = (LinearLayout) groupmemberinfoView.findViewById(R.id.ll_sex);
		TextView removeGroupChatMember = (TextView) groupmemberinfoView.findViewById(R.id.remove_groupchat_member);
		TextView contact_speak_contact_tv = (TextView) groupmemberinfoView.findViewById(R.id.contact_speak_contact_tv);

		/// 加载头像
		niv_user_avatar.loadImage(avatar, false, 100.0F, null);
		if (!TextUtils.isEmpty(nick)) {
			tv_user_name.setText(nick);
		}
		if (!TextUtils.isEmpty(level)) {
			iv_level.setVisibility(View.VISIBLE);
			// level goes through Integer.parseInt, so a non-empty level that isn't a number throws
			// here.
			DataUtils.setVip(Integer.parseInt(level), iv_level, false);
		} else {
			iv_level.setVisibility(View.GONE);
		}

		ALSexFormatter.setHomeSex(iv_user_sex, sex);
		ALSexFormatter.setHomeSexBackground(ll_sex, sex);
		if (!TextUtils.isEmpty(age)) {
			tv_user_age.setText(age);
		}
		if (!TextUtils.isEmpty(exp)) {
			tv_level.setText("Lv" + exp);
		}
		if (!TextUtils.isEmpty(rank)) {
			// Rank "0" shows the out-of-rank text; any other rank is formatted into the rank
			// string.
			if (TextUtils.equals(rank, "0")) {
				tv_rank.setText(getString(R.string.cnmeach_xwall_rank_out_rank));
			} else {
				tv_rank.setText(getString(R.string.cnmeach_xwall_profile_rank_format, rank));
			}
		}

		/** 学徒不能移出群成员 */
		String myActor = presenter.getMyActor();
		// Only the actor "apprentice" hides the remove button; any other value, null included,
		// shows it.
		if (TextUtils.equals("apprentice", myActor)) {
			/** 学徒 */
			removeGroupChatMember.setVisibility(View.GONE);
		} else {
			/** 师傅 */
			removeGroupChatMember.setVisibility(View.VISIBLE);
		}

		/** 师傅点击移出群聊 */
		removeGroupChatMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				riseDialog.dismiss();
				String message = "是否确定将" + nick + "移出群聊";
				AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(GroupChatActivity.this,
						false);
				creator.setMessage(message);
				creator.setLeftButtonName("移出");
				creator.setRightButtonName("取消");
				creator.setLeftKeyListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						removeGroupChat(jid);
					}
				});
				creator.showDialog();
			}
		});

		/** 点击头像进入个人资料介绍界面 */
		niv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				riseDialog.dismiss();
				if (TextUtils.isEmpty(jid)) {
					return;
				}
				if (jid.equals(App.myVcard.getJid()) && jid.equals(App.myVcard.getIdFromJid())) {
					return;
				}
				boolean newPersonInfo = ActivityManager.getActivityManager().isActivityOnTop("NewPersonInfo");
				if (newPersonInfo) {
					return;
				}
				Intent intent = new Intent(GroupChatActivity.this, NewFriendInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("first", true);
				User user = new User();
				// JIDs without "mk" get "@mk" appended, e.g. "123" becomes "123@mk".
				if (jid.contains("mk")) {
					user.setJid(jid);
				} else {
					user.setJid(jid + "@mk");
				}
				intent.putExtra("user", user);
				startMyActivity(intent);
			}
		});

		/** @对方 */
		contact_speak_contact_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				riseDialog.dismiss();
				User user = new User(jid, nick);
				user.setSex(sex);
				// The duplicate check depends on User.equals. A user already present is not added
				// twice, but each tap still appends another @nick to the input.
				if (atUsers.indexOf(user) == -1) {
					atUsers.add(user);
				}
				String atstr = etInput.getText().toString();
				etInput.setText(atstr + "@" + user.getNick());
				etInput.setSelection(etInput.getText().length());
			}
		});
		riseDialog.show();
	}

	/*-----------------------------------发送消息跟输入框focus和隐藏有关系---------------------------------------------*/

	/**
	 * 图片选择、语音输入
	 */
	@OnClick({ R.id.iv_album, R.id.tv_send, R.id.iv_super, R.id.iv_record, R.id.iv_emoji, R.id.out_clicklayout,
			R.id.iv_camera, R.id.iv_scroll_last_position, R.id.rl_super_chat_voice_layout })
	public void onViewClicked(View view) {
		// Most branches return early once isRemoved is set, so leaving the group disables the
		// controls without hiding them.
		switch (view.getId()) {
			case R.id.tv_send:
				sendTextMessage();
				break;
			case R.id.iv_super:
				if (isRemoved) {
					return;
				}
				handleBottomMenuButtonStateChange(2);
				clickSuperMenu();
				break;
			case R.id.iv_record:
				if (isRemoved) {
					return;
				}
				/** 动态获取录音权限  android 6.0 以上必须用户授权才能使用 */
				if (Build.VERSION.SDK_INT >= 23) {
					// On API 23 and above the recorder panel opens only from the permission
					// success callback, and only for this request code; the settings callback
					// requests the permission again.
					PermissionUtils.setApplyPermissionListener(new PermissionUtils.ApplyPermissionCallBack() {
						@Override public void applyPermissionSettingCallBack(int requestCode) {
							/** 重新申请权限 */
							PermissionUtils.requestPermission(GroupChatActivity.this,
									MyConstants.PERMISSION_HINT_MICROPHONE,
									MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
						}

						@Override
						public void applyPermissionSuccess(int requestCode) {
							if (requestCode == MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE) {
								handleBottomMenuButtonStateChange(1);
								clickAudioRecordMenu();
							}
						}
					});
					PermissionUtils.requestPermission(GroupChatActivity.this, MyConstants.PERMISSION_HINT_MICROPHONE,
							MyConstants.PERMISSION_GROUP_MICROPHONE_RESULT_CODE, Permission.Group.MICROPHONE);
				} else {
					handleBottomMenuButtonStateChange(1);
					clickAudioRecordMenu();
				}
				break;
			case R.id.iv_emoji:
				if (isRemoved) {
					return;
				}
				handleBottomMenuButtonStateChange(0);
				clickEmojiMenu();
				break;
			case R.id.iv_album:/** 选择相册 */
				if (isRemoved) {
					return;
				}
				// A level below 3, or one that can't be parsed and defaults to 0, blocks pictures
				// and camera.
				if (NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) < 3) {
					MyToastUtil.getInstance().showToastOnCenter("等级小于3级不能发送图片");
				} else {
					handleBottomMenuButtonStateChange(3);
					clickPicMenu();
				}
				break;
			case R.id.iv_camera:/** 拍照留影 */
				if (isRemoved) {
					return;
				}
				if (NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) < 3) {
					MyToastUtil.getInstance().showToastOnCenter("等级小于3级不能发送图片");
				} else {
					handleBottomMenuButtonStateChange(4);
					clickPhotographMenu();
				}
				break;
			case R.id.iv_scroll_last_position:
				scrollGroupChatToBottom();
				break;
			case R.id.out_click_layout:
				hideBottomMenu();
				handleBottomMenuButtonStateChange(5);
				ALKeyBoardManager.dismissKeyBoard(this);
				break;
			case R.id.rl_super_chat_voice_layout:
				if (isRemoved) {
					return;
				}
				if (null != iv_voice_play && null != voiceAnimation) {
					stopVoiceAnimation();
				}
				iv_voice_play = ivSuperVoice;
				voiceAnimation = (AnimationDrawable) iv_voice_play.getBackground();
				// Plays the banner message's audio. The name must resolve inside the media folder;
				// a local copy is played directly, otherwise it is downloaded first.
				String msgUrl = shownSuperMessage == null ? null : shownSuperMessage.getUrl();
				if (!isInsideMediaFolder(msgUrl)) {
					return;
				}
				File localFile = new File(MediaManager.MEDIA_SAVE_PATH, msgUrl);
				if (localFile.exists()) {
					startMusic(localFile.getAbsolutePath(), iv_voice_play);
				} else {
					//开启下载声音文件流程
					downAudio(msgUrl, iv_voice_play);
				}
				break;
		}
	}

	/**
	 * Recorder panel views, reassigned each time clickAudioRecordMenu inflates the panel; they
	 * stay null until it has been opened once.
	 */
	TextView tvRecordTip;
	TextView tvRecordTime;
	private TextView tvRecordCountdown;
	ProgressBar pbRecordVolume;
	ImageView ivRecordVolume;
	/*-------------------------------------------------------*/

	final void stopVoiceAnimation() {
		// Stops the animation and rewinds it to frame 0 so the icon shows its idle frame.
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation.selectDrawable(0);
			voiceAnimation.invalidateSelf();

			if (iv_voice_play != null) iv_voice_play.clearAnimation();
		}
	}

	/**
	 * Icon of the audio currently playing. Its background is cast to AnimationDrawable, so the
	 * layout must give it one.
	 */
	public ImageView iv_voice_play;
	private IMusicPlayerEngine musicPlayer;
	AnimationDrawable voiceAnimation;

	/**
	 * 处理点击语音信息
	 */
	@Override
	public void handleClickVoiceMsg(GroupChatMessage msg, View messageContentView) {
		// Any animation left on the previous icon is rewound before the new row's icon takes over.
		if (null != iv_voice_play && null != voiceAnimation) {
			stopVoiceAnimation();
		}

		iv_voice_play = (ImageView) messageContentView.findViewById(R.id.iv_audio);
		voiceAnimation = (AnimationDrawable) iv_voice_play.getBackground();
		String msgUrl = msg.getUrl();
		if (!isInsideMediaFolder(msgUrl)) {
			return;
		}
		/** 首先创建一个文件对象 */
		File file = new File(MediaManager.MEDIA_SAVE_PATH, msgUrl);
		if (file.exists()) {
			/** 开启文件 */
			startMusic(file.getAbsolutePath(), iv_voice_play);
		} else {
			//开启下载声音文件流程
			downAudio(msgUrl, iv_voice_play);
		}
	}

	/**
	 * Both paths are made canonical, resolving .. segments and links, before the prefix test. E.g.
	 * "a.aac" passes and "../x" fails. The folder itself also fails because a separator is
	 * required after it; empty names and I/O errors give false.
	 */
	private boolean isInsideMediaFolder(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		try {
			File base = new File(MediaManager.MEDIA_SAVE_PATH).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The URL is built from App.serverInfo's media IP and port, and the file is saved in the media
	 * folder under the same name. On finish the saved path is played, and errors are only logged.
	 */
	public void downAudio(String saveName, final ImageView view) {
		if (!isInsideMediaFolder(saveName)) {
			return;
		}
		String url = "http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort()
				+ "/MediaServerMblove/servlet/Proxy/AudioServlet/" + saveName;
		TalreraHttp.createHttp().download(url, MediaManager.MEDIA_SAVE_PATH, saveName, true, false,
				new TalreraDownloadListener() {
					@Override
					public void onDownloadError(Exception exception) {
						Mylog.d(TAG, exception.toString());
					}

					@Override
					public void onFinish(String savePath) {
						startMusic(savePath, view);
					}

					@Override
					public void onProgress(int progress, long fileCount) {
						Mylog.d(TAG, "--onProgress->" + progress + "--fileCount->" + fileCount);
					}

					@Override
					public void onStart(boolean isResume, long rangeSize, TalreraHeaders responseHeaders,
							long allCount) {
						Mylog.d(TAG, "download---onStart");

					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * Stops any current playback before playing the path; nothing plays if the player was never
	 * created.
	 */
	public void startMusic(String path, ImageView view) {
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice_play.getBackground();
		if (musicPlayer != null) {
			if (musicPlayer.isPlaying()) {
				musicPlayer.stop();
			}
			musicPlayer.play(path);
		}
	}

	/**
	 * The callbacks drive the shared icon: play restarts the animation from its first frame and
	 * stop rewinds it.
	 */
	private void initMusicPlayer() {
		//初始化
		musicPlayer = MediaManager.createMusicPlayer(App.ctx, new IMusicPlayerCallback() {
			@Override
			public void onMusicError() {
				Mylog.d(TAG, "--onMusicError----->>");
			}

			@Override
			public void onMusicPause() {
				Mylog.d(TAG, "--onMusicPause----->>");
			}

			@Override
			public void onMusicPlay() {
				Mylog.d(TAG, "--onMusicPlay----->>");
				if (null != iv_voice_play && null != voiceAnimation) {
					if (voiceAnimation.isRunning()) {
						stopVoiceAnimation();
					}
					voiceAnimation.start();
				}

			}

			@Override
			public void onMusicProgressChanged(int progress) {
				Mylog.d(TAG, "--onMusicProgressChanged----->>" + progress);
			}

			@Override
			public void onMusicStop() {
				Mylog.d(TAG, "--onMusicStop----->>");
				if (null != iv_voice_play) {
					stopVoiceAnimation();
				}
			}
		});

	}

	/**
	 * 读取音频文件时长（毫秒），失败返回0
	 */
	final int getAudioDuration(String path) {
		// Returns milliseconds read from the file's metadata. An empty path, a missing value or
		// any exception gives 0, and the retriever is released in every case.
		MediaMetadataRetriever retriever = null;
		try {
			if (TextUtils.isEmpty(path)) return 0;

			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			Mylog.d(TAG, "ccc:duration:" + duration);
			return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (retriever != null) {
				try {
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Created anew on each press; ACTION_UP and ACTION_CANCEL stop the instance from the latest
	 * press.
	 */
	IAudioRecorderEngine audioRecorder;

	/**
	 * Elapsed-time text shown inside the tip. It is reset to 00:00 on each press and updated by
	 * the progress callback.
	 */
	String recordTimeText = "00:00";

	/**
	 * Set when the finger lifts outside the button; onRecordStop reads it to drop the recording.
	 */
	Boolean recordCanceled = false;

	/**
	 * One press records: ACTION_DOWN creates and starts a recorder, and lifting stops it. Lifting
	 * outside the button cancels, and onRecordStop decides whether the file is uploaded.
	 */
	private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
		public MotionEvent mEvent;

		// Coordinates are relative to the button. The accepted area is 0 to 107 dp wide, and runs
		// from 50 px above the top to 50 px below a 95 dp height. E.g. y = -60 is outside and y =
		// -40 is inside.
		boolean isOutside(int x, int y) {
			int minDelta = 50;
			return !(x >= 0 && x <= App.dip2px(107) && y >= (minDelta) * -1
					&& y <= (App.dip2px(95) + minDelta));
		}

		long downTime = 0;
		boolean cancelled = false;

		@Override
		public boolean onTouch(View v, MotionEvent version) {
			//如果正在播放语音，则停止播放
			if (musicPlayer != null && musicPlayer.isPlaying()) {
				// Pressing the record button stops any playback and its animation first.
				musicPlayer.stop();
			}

			//如果语音正在播放动画，则停止动画
			if (null != iv_voice_play && null != voiceAnimation) {
				stopVoiceAnimation();
			}

			mEvent = version;
			// cancelled is recomputed on every event, so the amplitude callback can show the
			// release-to-cancel tip while the finger is outside.
			cancelled = isOutside((int) version.getX(), (int) mEvent.getY());

			switch (version.getAction()) {
				case MotionEvent.ACTION_DOWN:
					recordCanceled = false;
					downTime = System.currentTimeMillis();

					recordTimeText = "00:00";

					tvRecordTip.setText("上滑取消（" + recordTimeText + "”）");
					// Recording is capped at 60000 ms.
					audioRecorder = MediaManager.createAmrRecoder(60000, new NoMusicControlCallBackFromRecorder() {

						@Override
						public void onAudioAmplitudeChanged(int amplitude) {
							if (amplitude == 0) {
								ivRecordVolume.setScaleX(1.0f);
								ivRecordVolume.setScaleY(1.0f);
							} else {

								System.out.println("onAudioAmplitudeChanged:" + amplitude);

								// The icon grows with amplitude. E.g. a quotient of 5 gives scale
								// 1.5, and from a quotient of 10 the scale stays at 2.0.
								double vol = amplitude / App.dip2px(250);
								float scaleX = (float) (1 + 0.1 * vol);
								scaleX = scaleX > 2.0f ? 2.0f : scaleX;
								ivRecordVolume.setScaleX(scaleX);
								ivRecordVolume.setScaleY(scaleX);

								if (cancelled) {
									tvRecordTip.setText("松开取消（" + recordTimeText + "”）");
									ivRecordVolume.setImageResource(R.drawable.video_call_msg_up);
								} else {
									tvRecordTip.setText("上滑取消（" + recordTimeText + "”）");
									ivRecordVolume.setImageResource(R.drawable.icon_chat_voice_bg_default);
								}
							}
						}

						@Override
						public void onAudioError(AudioRecorder.ALAudioRecordErroCode errCode) {
							Logger.e("test onAudioError");
							dismissLoadingProgress();
							tvRecordTime.setText("00:00");
							ivRecordVolume.setScaleX(1.0f);
							ivRecordVolume.setScaleY(1.0f);
							pbRecordVolume.setProgress(0);
							dismissLoadingProgress();
						}

						@Override
						public void onAudioProgressChanged(int recordDuration) {
							Logger.e("test onAudioProgressChanged");
							// recordDuration is in seconds. From 50 seconds on, the tip and bar
							// turn yellow, and below that they are red.
							if (recordDuration >= 50) {
								tvRecordTip.setTextColor(getResources().getColor(R.color.color_yellow));
								pbRecordVolume.setProgressDrawable(
										ContextCompat.getDrawable(GroupChatActivity.this, R.drawable.pb_yellow));
							} else {
								tvRecordTip.setTextColor(getResources().getColor(R.color.text_color_red));
								pbRecordVolume.setProgressDrawable(
										ContextCompat.getDrawable(GroupChatActivity.this, R.drawable.pb_red));
							}
							String textFormat = String.format(
									getResources().getString(R.string.group_chat_record_voice_time),
									recordDuration / 60, recordDuration % 60);
							recordTimeText = textFormat;
							// Progress is the percentage of 60 seconds, e.g. 30 s gives
							// 30*100*1000/60000 = 50.
							int progress = (recordDuration * 100) * 1000 / 60000;
							pbRecordVolume.setProgress(progress);
						}

						@Override
						public void onAudioMaxDurationReached() {
							//录制最大时长

						}

						@Override
						public void onRecordStop(File audioFile) {
							Logger.e("test onRecordStop");

							// An upload needs all four: progress above 0, a press longer than 1000
							// ms, no cancel, and a readable duration above 1 ms.
							if ((pbRecordVolume.getProgress() > 0 && (System.currentTimeMillis() - downTime > 1000)
									&& !recordCanceled && getAudioDuration(audioFile.getAbsolutePath()) > 1)) {
								tvRecordTip.setText("开始录制");
								if (App.isNetWorkAviable) {
									// Converts to seconds; uploadMedia sets the same value again
									// from the file.
									audioDurationSec = getAudioDuration(audioFile.getAbsolutePath()) / 1000;
									uploadMedia(audioFile.getAbsolutePath(), "audio");
								}
							} else {
								// When not cancelled, a duration of 0 or 1 ms is treated as
								// missing microphone access and shows the permission dialog. Any
								// other uncancelled failure reports a too-short recording.
								if (recordCanceled == false && getAudioDuration(audioFile.getAbsolutePath()) <= 1) {
									// 提示权限异常
									final AlertDialogUtil dialog = new AlertDialogUtil(GroupChatActivity.this, false,
											false, "设置权限", MyConstants.PERMISSION_HINT_MICROPHONE);
									dialog.setLeftButtonName("知道了");
									dialog.setRightButtonName("取消");
									dialog.setLeftKeyListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											/** 去掉现对话框界面 */
											dialog.dismissDialog();
										}
									});
									dialog.setRightKeyListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dialog.dismissDialog();
										}
									});
									dialog.showDialog();
								} else if (!recordCanceled) {
									tvRecordTip.setText("录制时长过短");
									Toast.makeText(GroupChatActivity.this, "录制时长过短", Toast.LENGTH_SHORT).show();
								}
							}
							tvRecordTime.setText("00:00");
							pbRecordVolume.setProgress(0);
							ivRecordVolume.setScaleX(1.0f);
							ivRecordVolume.setScaleY(1.0f);

						}

						@Override
						public void onRecording() {
							Logger.e("test onRecording");
							tvRecordTime.setText("00:00");
							pbRecordVolume.setProgress(0);

							ivRecordVolume.setScaleX(1.0f);
							ivRecordVolume.setScaleY(1.0f);
						}
					});

					audioRecorder.start();

					break;
				case MotionEvent.ACTION_MOVE:

					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The lift position decides the cancel, and ACTION_CANCEL is treated like a
					// lift.
					if (isOutside((int) version.getX(), (int) version.getY())) {
						recordCanceled = true;
						tvRecordTip.setText("已取消发送");
					}
					// Stopping the recorder made on ACTION_DOWN leads to onRecordStop, which runs
					// whether or not the press was cancelled.
					audioRecorder.stop();

					break;

				default:
					break;
			}
			// Returning true keeps the move and up events of the gesture coming to this listener.
			return true;
		}
	};

	/*---------------------------------表情、文字输入-------------------------------------------------*/

	private FaceAdapter faceAdapter;
	/** 表情容器 */
	private ViewPager facePager;
	/**
	 * Maps each indicator group index to its first page in facePager; with the single group set up
	 * here it holds only 0 → 0.
	 */
	private LinkedHashMap<Integer, Integer> facePageOffsets;
	/** 滑动指示点 */
	private PageControlView pageControl;
	/** 表情栏分组指示器 */
	private ScrollIndicatorView faceIndicator;

	@Override
	public void clickEmojiMenu() {
		// Only one group icon is added, so the indicator has a single tab that jumps to page 0.
		if (emojiMenuShown) {
			showBottomMenu();
			View rowView = App.layoutinflater.inflate(R.layout.cnmeach_chatview_face, null);
			//适配器
			facePager = (ViewPager) rowView.findViewById(R.id.facePager);
			//指示器
			pageControl = (PageControlView) rowView.findViewById(R.id.pageControl);
			faceIndicator = (ScrollIndicatorView) rowView.findViewById(R.id.faceIndicator);
			faceAdapter = new FaceAdapter();
			//初始化表情分类数据
			final List<HashMap<String, Object>> iconList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> group = new HashMap<String, Object>();
			group.put("icon", R.drawable.smile_2);
			iconList.add(group);
			facePageOffsets = new LinkedHashMap<>();
			faceIndicator.setAdapter(new Indicator.IndicatorAdapter() {
				@Override
				public int getCount() {
					return iconList.size();
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View view = View.inflate(GroupChatActivity.this, R.layout.cnmeach_facecell, null);
					NetworkedCacheableImageView imageview = (NetworkedCacheableImageView) view
							.findViewById(R.id.icon);
					Object icon = iconList.get(position).get("icon");
					// A String icon is loaded from the network by file id, while an Integer icon
					// is a drawable resource.
					if (icon instanceof String) {
						String iconUrl = String.valueOf(icon);
						if (!StringUtil.isEmpty(iconUrl)) {
							imageview.loadImage(App.getBareFileId(iconUrl), false, 0.0F, "", false, false);
						}
					} else {
						imageview.setImageResource(((Integer) icon).intValue());
					}
					view.findViewById(R.id.cnmeach_recipientpanel_item_container_layout).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Integer i = facePageOffsets.get(position);
									facePager.setCurrentItem(i);
									selectIndicatorPage(position);
								}
							});
					return view;
				}
			});
			((Button) rowView.findViewById(R.id.deleteFaceBtn)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteLastChar();
				}
			});

			// The one group starts at page 0, the entry that onPageSelected and the tab click both
			// read.
			facePageOffsets.put(Integer.valueOf(0), Integer.valueOf(0));
			initSmileLayout(faceAdapter.views);
			menuItemLayout.addView(rowView);
			menuItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// Redraws the dots from the page's Page tag, or clears them for untagged
					// pages. It then selects the last group whose start offset is at or before the
					// page; e.g. offsets {0:0, 1:5} with page 6 select group 1.
					Object tag = faceAdapter.views.get(arg0).getTag();
					if (tag != null) {
						Page page = (Page) tag;
						pageControl.generatePageControl(page.curIndex, page.num, page.maxNum);
					} else {
						pageControl.removeAllViews();
					}
					Set<Integer> keys = facePageOffsets.keySet();
					int currGroupId = 0;
					for (Integer id : keys) {
						int offset = facePageOffsets.get(id).intValue();
						if (offset <= arg0)
							currGroupId = id;
					}
					selectIndicatorPage(currGroupId);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			facePager.setAdapter(faceAdapter);
			// Page 0 must carry a Page tag; the dots are drawn once here, before any swipe calls
			// onPageSelected.
			Page page = (Page) faceAdapter.views.get(0).getTag();
			pageControl.generatePageControl(page.curIndex, page.num, page.maxNum);
		} else {
			hideBottomMenu();
		}
	}

	private void selectIndicatorPage(int index) {
		faceIndicator.setCurrentItem(index);
	}

	private void initSmileLayout(List<View> list) {
		smileLayoutUtil = new SmileLayoutInitUtil(list);
		smileLayoutUtil.setSmilecallback(new SmileCallBack() {

			@Override
			public void getSmileID(int id) {
				// The chosen smiley is inserted, and logged through UmengUtils, only when pagetype
				// is 2.
				if (pagetype == 2) {
					insertSmile(id);
					UmengUtils.markEvent(GroupChatActivity.this, "SELECT_SMILY",
							new String[] { "表情ID" }, new String[] { id + "" });
				}
			}
		});
	}

	private void insertSmile(int id) {
		// Ids below smilenames.length map to those names, and later ids become two-digit codes.
		// E.g. with 100 names, id 103 gives "{03}" and id 115 gives "{15}". A key that would push
		// the input past 50 characters is not inserted, matching the text watcher's limit.
		if (etInput.getText().length() < 997) {
			String key = "";
			if (id < SmileLayoutInitUtil.smilenames.length) {
				key = SmileLayoutInitUtil.smilenames[id];
			} else {
				int v = id - SmileLayoutInitUtil.smilenames.length;
				if (v < 10) {
					key = "{0" + v + "}";
				} else {
					key = "{" + v + "}";
				}
			}
			CharSequence span = App.smileyUtil.convertSmiley(key);
			if (etInput.getEditableText().toString().length() + key.length() > 50) {
				return;
			}
			etInput.getText().insert(etInput.getSelectionStart(), span);
		}
	}

	private void deleteLastChar() {
		// Sends a delete key press to the input, so the field's own key handling removes the
		// character before the cursor.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		etInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
	}

	private void initListeners() {
		/** 解决软件盘打开的布局变化 */
		rlRoot.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				/** 如果窗口高度未发生变化表示用户未点击显示键盘布局 */
				Rect r = new Rect();
				GroupChatActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// A height equal to screen height minus the visible frame's top means the keyboard
				// is closed. Any other height counts as keyboard open: the panel closes and the
				// tap-to-close overlay returns after 500 ms.
				if (h == App.screen_height - r.top) {
					/** 如果底部菜单没有显示，则关闭 */
					if (!bottomMenuShown) {
						outClickLayout.setVisibility(View.GONE);
					}
				} else {
					handleBottomMenuButtonStateChange(5);
					/** 此时用户显示键盘，关闭底部菜单 */
					hideBottomMenu();

					/** 外部透明遮罩层延时半秒显示 */
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showView(outClickLayout);
						}
					}, 500);
				}

				// After any resize the list jumps to the newest message, so the keyboard doesn't
				// hide it.
				if (null != adapter && null != rvGroupChat && adapter.getItemCount() != 0) {
					/** 跳转最新消息 */
					rvGroupChat.post(new Runnable() {
						@Override
						public void run() {
							if (adapter.getData().size() > 0) {
								rvGroupChat.smoothScrollToPosition(adapter.getItemCount() - 1);
							}
						}
					});

				}
			}
		});

		etInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 点击输入框表示需要唤出键盘，先隐藏底部菜单 */
				hideBottomMenu();
			}
		});

		/** 文字聊天输入监听 */
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Saved before each change so afterTextChanged can restore it.
				previousInput = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = etInput.getText().toString();
				int length = getTextLength(text);
				// Whitespace-only text counts as length 0 and is never limited. Above 50
				// characters, the earlier text is restored with smileys reconverted and the cursor
				// moved to its end. setText runs this watcher again, which stops there because the
				// restored text is within the limit.
				if (length > 0) {
					if (length > MAX_CHARACTERS_LIMITED) {/// 限制50个
						etInput.setText(App.smileyUtil.convertSmiley(previousInput));
						etInput.setSelection(etInput.getText().toString().length());
						String msg = String.format(getString(R.string.text_max_length_notice),
								(MAX_CHARACTERS_LIMITED + ""));
						MyToastUtil.getInstance().showToastOnCenter(msg);
					}
				}
			}

		});
	}

	private int getTextLength(final String text) {
		// Whitespace-only input counts as 0 so it is never cut back; otherwise the raw length is
		// used, spaces included.
		if (text.trim().length() == 0) {
			return 0;
		}
		return text.length();
	}

	/**
	 * 发送文本消息
	 */
	private void sendTextMessage() {
		// Trimmed text is filtered first, then angle brackets are escaped, then mentions are
		// wrapped. wrapAtMentions escapes nicknames the same way so they still match the already
		// escaped text.
		ALKeyBoardManager.dismissKeyBoard(this);
		String escaped = etInput.getText().toString().trim();
		//关键词屏蔽过滤
		escaped = filterForbiddenWords(escaped);
		// Empty text stops here; filterForbiddenWords has already shown its empty-input toast.
		if (TextUtils.isEmpty(escaped)) {
			return;
		}
		/** 过滤尖括号后处理@用户 */
		textContent = wrapAtMentions(escapeAngleBrackets(escaped));
		/** 置空输入框内容 */
		clearInput();
		// The new message carries only its type; sendMessage fills the body from textContent.
		GroupChatMessage groupChatMessage = new GroupChatMessage();
		groupChatMessage.setMsgType("text");
		sendMessage(groupChatMessage);
	}

	/**
	 * 屏蔽词过滤，命中的词替换为*
	 */
	private String filterForbiddenWords(String text) {
		// Each listed word found is replaced everywhere by as many * as it has characters, e.g. a
		// 3-character word becomes ***, and a toast follows if anything was replaced. An exception
		// while walking App.forbiddentList is caught, and the text filtered up to that point is
		// returned.
		if (StringUtil.isEmpty(text)) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626048));
			return text;
		}
		boolean replaced = false;
		try {
			Iterator<String> iterator = App.forbiddentList.iterator();
			while (iterator.hasNext()) {
				String word = iterator.next();
				if (!TextUtils.isEmpty(word) && text.contains(word)) {
					int length = word.length();
					StringBuffer stars = new StringBuffer();
					for (int i = 0; i < length; i++) {
						stars.append("*");
					}
					text = text.replace(word, stars.toString());
					replaced = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (replaced) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131623988));
		}
		return text;
	}

	/**
	 * EXIF orientations 90, 180 and 270 map to those degrees. Other orientations, a missing tag, a
	 * null or empty path and read errors all give 0.
	 */
	private int getImageRotation(String imagePath) {
		int rotation = 0;
		try {
			if (imagePath != null && imagePath.length() != 0) {
				ExifInterface exifInterface = new ExifInterface(imagePath);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	final void uploadMedia(final String filePath, final String msgType) {
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);

		// Duration is read for every type; a file without audio metadata, such as a picture, gives
		// 0.
		audioDurationSec = getAudioDuration(filePath) / 1000;
		//文件不存在
		if (!file.exists()) {
			MyToastUtil.getInstance().showToastOnButtom(getString(R.string.file_not_found));
			return;
		}

		// Audio is uploaded through AudioServlet as aac and pictures through PhotoServlet as jpg;
		// any other type keeps the audio settings.
		String ref = "AudioServlet";
		String extension = "aac";
		switch (msgType) {
			case "audio":
				ref = "AudioServlet";
				extension = "aac";
				break;
			case "pic":
				ref = "PhotoServlet";
				extension = "jpg";
				break;
		}
		/** 上传语音或者图片操作 */
		/** 上传到七牛服务器 */
		Type multiType = new Type(ref, extension, "imeach");

		showLoadingProgress();
		// On completion the returned URL is stored in audioUrl or picUrl before a new message of
		// that type is sent, because sendMessage reads the field. A failure shows a toast and
		// sends nothing.
		TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), multiType)
				.upload(null, file.getAbsolutePath(), new IUploadCallback() {
					@Override
					public void onComplete(String resultUrl) { // 上传完毕，开始发消息
						dismissLoadingProgress();
						Mylog.e(TAG, "----onComplete----" + resultUrl);

						/**
						 * 当前不需要做服务器资源的过滤,直接使用
						 */
						switch (msgType) {
							case "audio":
								audioUrl = resultUrl;
								break;
							case "pic":
								picUrl = resultUrl;
								break;
						}

						/** 创建新的发送消息实体 */
						GroupChatMessage message = new GroupChatMessage();
						message.setMsgType(msgType);
						sendMessage(message);

					}

					@Override
					public void onUploadFail(int errorCode) {
						Mylog.e(TAG, "----onUploadFail----");
						dismissLoadingProgress();
						showToast(getString(R.string.upload_exception));
					}
				});
	}

	private String wrapAtMentions(String original) {
		int i = 0;
		String temp = original;
		for (; i < atUsers.size(); i++) {
			User user = atUsers.get(i);
			String nick = user.getNick();
			String completeNick = "@" + escapeAngleBrackets(nick);
			if (original.contains(completeNick))
				temp = temp.replace(completeNick,
						"<a href='app://vcard?username=" + user.getJid() + "&usernick=" + escapeAngleBrackets(nick)
								+ "&usersex=" + user.getSex() + "'>" + completeNick + "</a>");
		}
		return temp;
	}

	/**
	 * Users picked with the @ action on a member card. Entries are only added here, so a later
	 * message still wraps any of these nicknames it contains.
	 */
	private List<User> atUsers = new ArrayList<>();

	/**
	 * Runs on the main thread's looper, where it was created, so the timeout callback can touch
	 * views.
	 */
	private class MyHandler extends Handler {

		WeakReference<GroupChatActivity> activityRef;
		GroupChatActivity activity;

		public MyHandler(GroupChatActivity activity) {
			activityRef = new WeakReference<GroupChatActivity>(activity);
			this.activity = activityRef.get();
		}

		@Override public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://初始群资料超时
					// Timeout for the initial group info: the screen shows a toast and closes
					// unless it is already finishing.
					loadGroupInfoFailed();
					break;
			}
		}
	}
}

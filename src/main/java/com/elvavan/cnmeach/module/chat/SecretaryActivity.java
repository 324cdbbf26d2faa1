/*
 * Runs a chat screen with the secretary account. Stored history is loaded page by page in the
 * background and shown through a SecretaryMsgUtil bound to the scroll view. Typed text and camera
 * or gallery images are broadcast for sending, then saved to the local database. Clicks, touches
 * and resizes post codes to uiHandler, which toggles the input, function and extra panels and
 * sends queued text. Incoming secretary messages arrive through a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.SecretaryMsgUtil;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshScrollView;
import com.elvavan.cnmeach.common.view.ResizeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import net.dalrira.Message;

public class SecretaryActivity extends TitleBarActivity {
	
	/**
	 * Page size used to turn the displayed message count into a history page index on
	 * pull-to-refresh. It is public, static and not final, so a write from anywhere changes
	 * paging.
	 */
	public static int MSG_ONEPAGE_COUNT = 20;
	
	/**
	 * These three codes and the send code 0x1 are the what values uiHandler handles, so any new
	 * code must avoid all four.
	 */
	public static final int CHANGE_UI_SOFT_INPUT = 41;
	public static final int CHANGE_UI_CHAT_MENU_LAYOUT = 42;
	public static final int CHANGE_UI_HIDE_LAYOUT = 43;
	/**
	 * History page passed to the database query. It is 0 for the first load and is recomputed from
	 * the size of messageList before each refresh.
	 */
	private int pageIndex = 0;
	
	/**
	 * Address of the secretary account. It is the recipient of every outgoing message, the source
	 * of the bare jid, and the key for the unread flag.
	 */
	private final String secretaryJid = "assistant.mk";
	
	private LayoutInflater layoutInflater;
	private ResizeLayout resizeLayout;
	private LinearLayout contentLayout;
	private PullToRefreshScrollView pullToRefresh;
	private ScrollView scrollView;
	private LinearLayout focusLayout;
	private SecretaryMsgUtil msgUtil;
	private ImageButton menuButton;
	private ImageButton sendButton;
	private EditText inputEdit;
	/**
	 * Static, so the repeat-check history outlives each activity instance and is shared by all of
	 * them. It holds at most ten entries, oldest first.
	 */
	private static ArrayList<String> recentInputs = new ArrayList<String>();  
	private LinearLayout inputPanel;
	private LinearLayout functionPanel;
	private RelativeLayout extraPanel;
	/**
	 * Messages currently displayed, in display order. Each history load replaces it, and sends and
	 * received messages append to it. Its size sets the next page index.
	 */
	private ArrayList<Message> messageList = new ArrayList<Message>();
	private ImageView backgroundImage;
	/**
	 * Kept so onDestroy can recycle the background bitmap.
	 */
	private Bitmap backgroundBitmap;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, SecretaryActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.secretary);
		hideTitleBar();
		initViews();
		loadBackground();
		requestInitSecretary();
		initReceiver();
	}
	
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE);
		registerReceiver(newMessageReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initReceiver in onCreate, so the receiver is registered whenever this runs.
		unregisterReceiver(newMessageReceiver);
		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

	}
	
	private void outShowOnChatWin(Message msg) {
		updateChatBubbleView(msg);
	}

	/**
	 * Appends the message, hands it to msgUtil for display, then marks stored secretary image
	 * messages read. The app-wide unread flag is set to whether that call returned a positive
	 * count.
	 */
	public void updateChatBubbleView(Message msg) {
		messageList.add(msg);
		msgUtil.setMessage(msg);
		boolean hasSecretaryUnread = App.dbUtil.setSecretaryChatHistoryAllMessageReadedForImage() > 0;
		App.setDatingTaskUnreadMsg(secretaryJid, hasSecretaryUnread);
	}

	/**
	 * Entry point for text queued under uiHandler's 0x1 code. It passes false as the helper flag.
	 */
	private synchronized void sendHelperText(String input) {
		sendTextMessage(input, false);
	}

	private void loadBackground() {
		backgroundBitmap = AppUtils.readBitMap(this, R.drawable.bg_xiaomi);
		backgroundImage.setImageBitmap(backgroundBitmap);
	}

	private void initViews() {
		layoutInflater = LayoutInflater.from(this);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_rootview);
		contentLayout = (LinearLayout) findViewById(R.id.secretary_content_layout);
		// The chat view is built first because that creates msgUtil and pullToRefresh, which the
		// history load and listeners below rely on.
		contentLayout.addView(createChatView());
		menuButton = (ImageButton) findViewById(R.id.chat_menu_btn);
		sendButton = (ImageButton) findViewById(R.id.send_btn);
		inputEdit = (EditText) findViewById(R.id.input_content);
		inputPanel = (LinearLayout) findViewById(R.id.input_panel);
		functionPanel = (LinearLayout) findViewById(R.id.chat_functions_scene);
		extraPanel = (RelativeLayout) findViewById(R.id.chat_func_layout);
		backgroundImage = (ImageView) findViewById(R.id.chat_background_iv);
		// Starts the first asynchronous history load with pageIndex at 0.
		reloadHistory(true);
		setResizeListener(resizeLayout, resizeListener);
		setViewOnclickListener(inputEdit, clickListener);
		setViewOnclickListener(sendButton, clickListener);
		setViewOnclickListener(menuButton, clickListener);
		setViewOnclickListener(R.id.chat_titlebar_back_btn, clickListener);
		setViewOnclickListener(R.id.chat_pic_button, clickListener);
		setViewOnclickListener(R.id.chat_photograph_button, clickListener);
		inputPanel.setOnTouchListener(panelTouchListener);
	}
	
    @Override
    public void finish() {
            super.finish();
            
            // Clears msgUtil after super.finish. The null check covers finish running before
            // createChatView.
            if(msgUtil != null)
                    msgUtil.clear();
    }
	
	// Lets the smiley callback reach the private insertSmile.
	static void insertSmileFor(SecretaryActivity activity, int smile) {
		activity.insertSmile(smile);
	}
	
	/**
	 * Touching the input panel posts CHANGE_UI_HIDE_LAYOUT and hides the panel at once. Returning
	 * false lets the touch go on to the panel's own handling.
	 */
	private View.OnTouchListener panelTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			android.os.Message msg = uiHandler.obtainMessage();
			msg.what = CHANGE_UI_HIDE_LAYOUT;
			uiHandler.sendMessage(msg);
			inputPanel.setVisibility(View.GONE);
			return false;
		}
	};
	
	/**
	 * Indices below the length of smilenames use that name. Later indices become a brace code of
	 * the offset, padded to two digits: with 50 names, 53 gives {03} and 65 gives {15}. The
	 * converted smiley is inserted at the cursor only while the text is under 997 characters.
	 */
	private void insertSmile(int smile){
		  if(inputEdit.getText().length() < 997){
		            String[] smilenames = SmileLayoutInitUtil.smilenames;
		            String input = "";
		            if (smile < smilenames.length)
		                    input = smilenames[smile]; 
		            else {
		                    if (smile - smilenames.length < 10)
		                            input = "{0" + (smile - smilenames.length) + "}"; 
		                    else
		                            input = "{" + (smile - smilenames.length) + "}";                               
		            }
		            
		            CharSequence cs = App.smileyUtil.convertSmiley(input);
		            inputEdit.getText().insert(inputEdit.getSelectionStart(), cs);
		        }
		}
	
	private void reloadHistory(boolean isFirstTime) {
			loadHistory(isFirstTime);
	}
	
	/**
	 * Compares the new height with the screen height minus the visible frame's top. Any other
	 * height counts as the keyboard showing and posts CHANGE_UI_SOFT_INPUT. For example, a 1920
	 * screen with top 60 gives 1860, so a resize to 1100 posts it. It always scrolls to the bottom
	 * first.
	 */
	private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			int contentDiff = App.screen_height - statusBarHeight;
			msgUtil.scrollToBottom();
			if (h != contentDiff) {
				android.os.Message msg = uiHandler.obtainMessage();
				msg.what = CHANGE_UI_SOFT_INPUT;
				uiHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Back finishes at once and the media buttons start capture directly. The input box, menu and
	 * send buttons change panels or send only through uiHandler.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			android.os.Message m = uiHandler.obtainMessage();
			switch (v.getId()) {
			case R.id.input_content:
				m.what = CHANGE_UI_SOFT_INPUT;
				uiHandler.sendMessage(m);
				break;
			case R.id.chat_titlebar_back_btn:
				finish();
				break;
			case R.id.chat_menu_btn:
				// Show the functions menu.
				UmengUtils.markEvent(SecretaryActivity.this, "OPEN_FUNCTION_PANEL", null, null);
				msgUtil.scrollToBottom();
				m.what = CHANGE_UI_CHAT_MENU_LAYOUT;
				uiHandler.sendMessage(m);
				break;
			case R.id.send_btn:
				// If user input some content
				if (!App.isNetAviable()) {
					return;
				}
				String inputMsg = inputEdit.getText().toString();
				if (StringUtil.isEmpty(inputMsg)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.can_not_send_empty_message));
				} else {
					// A repeated input clears the box and sends nothing.
					if(!checkRepeatedInput(inputMsg)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.repeat_message));
						inputEdit.setText("");
						return;
					}
					boolean hasDirty = false;
					try {
						// Each non-empty forbidden word found is replaced by one asterisk per
						// character, so a four-character word becomes ****. Later words are
						// matched against the already masked text. An exception stops the scan,
						// and the text goes out masked as far as it got.
						for (String str : App.forbiddentList) {
							if (!TextUtils.isEmpty(str) && inputMsg.contains(str)) {
								hasDirty = true;
								int len = str.length();
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < len; i++) {
									buffer.append("*");	
								}
								inputMsg = inputMsg.replace(str, buffer.toString());
								hasDirty = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(hasDirty) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.has_dirty));
					}
					// Sending is deferred through uiHandler with code 0x1, which calls
					// sendHelperText with the masked text.
					android.os.Message msg = uiHandler.obtainMessage();
					msg.what = 0x1;
					msg.obj = inputMsg;
					uiHandler.sendMessage(msg);
				}
				// Reached after both the empty-text toast and a queued send, so the box is cleared
				// in either case.
				inputEdit.setText("");
				break;
			case R.id.chat_photograph_button:
				if (MediaHelper.sdcardExist()) {
					// take photograph
					MediaHelper.takePhoto(SecretaryActivity.this, 2);
				} else {
					EventHandler.showToast(App.ctx.getString(R.string.error_no_sdcard));
				}
				break;
			case R.id.chat_pic_button:
				if (MediaHelper.sdcardExist()) {
					// choose picture
					MediaHelper.selectPicture(SecretaryActivity.this, 3);
				} else {
					EventHandler.showToast(App.ctx.getString(R.string.error_no_sdcard));
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void setResizeListener(ResizeLayout rl,
			ResizeLayout.OnResizeListener listener) {
		rl.setOnResizeListener(listener);
	}

	/**
	 * Created on the main thread during construction, so panel changes are applied there in
	 * posting order. Soft input shows the input panel and hides functions. The menu code hides the
	 * keyboard and shows all three panels. Hide layout hides the keyboard and the function panel.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHANGE_UI_SOFT_INPUT: {
				inputPanel.setVisibility(View.VISIBLE);
				functionPanel.setVisibility(View.GONE);
				break;
			}
			case CHANGE_UI_CHAT_MENU_LAYOUT: {
				hideKeyboardAndTrimCache();
				functionPanel.setVisibility(View.VISIBLE);
				extraPanel.setVisibility(View.VISIBLE);
				inputPanel.setVisibility(View.VISIBLE);
				break;
			}
			case CHANGE_UI_HIDE_LAYOUT: {
				hideKeyboardAndTrimCache();
				goneView(functionPanel);
				break;
			}
			case 0x1: {
				sendHelperText((String) msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	private void hideKeyboardAndTrimCache() {
		// Uses menuButton's window token to close the keyboard, then asks the shared bitmap cache
		// to trim, passing this activity's simple name.
		App.imm.hideSoftInputFromWindow(menuButton.getWindowToken(), 0);
		App.getApplication(this).getBitmapCache().trimMemory(false, SecretaryActivity.class.getSimpleName());
	}

	/**
	 * Only messages whose getType() is 32 are shown, and all stored secretary messages are marked
	 * read before display. A missing extra is ignored. Any exception while reading is printed and
	 * dropped.
	 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.length() > 0 && action.equals(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE)) {
				try {
					Message from = (Message) intent.getSerializableExtra("msg");

					if (from == null) {
						return;
					}
					if (from.getType() == 32) {
						App.dbUtil.setAllSecretaryMessageReadedForImage();
						updateChatBubbleView(from);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private View createChatView() {
		View view = layoutInflater.inflate(R.layout.chat_list, null);
		pullToRefresh = (PullToRefreshScrollView) view
				.findViewById(R.id.chat_window_pull_refresh_scroll);
		scrollView = pullToRefresh.getRefreshableView();
		focusLayout = (LinearLayout) view
				.findViewById(R.id.chat_window_focus_layout);
		focusLayout.setFocusable(true);
		focusLayout.setFocusableInTouchMode(true);
		focusLayout.requestFocus();
		// msgUtil is bound to the inner scroll view here, so every later use of msgUtil depends on
		// this method having run.
		msgUtil = new SecretaryMsgUtil(SecretaryActivity.this, scrollView);
		pullToRefresh.setChatView(true);
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						int msgCount = messageList.size();
	    				// The page index is the number of full pages already shown: 45 messages at
	    				// 20 per page gives page 2. loadHistory then rebuilds messageList from
	    				// that page.
	    				pageIndex = msgCount / MSG_ONEPAGE_COUNT;
						reloadHistory(false);
					}
				});

		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			Uri uri = MediaHelper.tmpuri;
			if(!App.isNetAviable()){
				return;
			}
			if (uri != null) {
				String path = uri.getPath();

				int maxLength = 60;

				boolean isWidthBigger = BitmapUtil
						.isBitmapWidthGreaterThanHeight(path);

				int widthSmall = 0;
				// Target size for getResizeBitmap. Images already within 480×640 get 0 and 0.
				// Landscape images get 640×480, and portrait images keep 480 wide with 640 high.
				int heightSmall = 640;
				if(BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640)) {
					heightSmall = 0;
				} else if(isWidthBigger) {
					widthSmall = 640;
					heightSmall = 480;
				} else {
					widthSmall = 480;
				}
				
				Bitmap bitmap = BitmapUtil
						.getResizeBitmap(path, widthSmall, heightSmall);
				if (bitmap == null) {
					return;
				}
				int degree = readRotationDegrees(path);

				if (degree != 0) {
					Matrix matrix = new Matrix();
					matrix.preRotate(degree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
				}

				File file = new File(App.IMAGE_PATH + "/");
				if (!file.exists()) {
					file.mkdirs();
				}
				File saveFile = new File(App.IMAGE_PATH + "/"
						+ new File(path).getName());
				
				BitmapUtil.compressBitmap(this, bitmap, Uri.fromFile(saveFile));

				// The preview limit is 60, or 80 on screens at least 480 wide. It is lowered to
				// the bitmap height when the bitmap is shorter, so only taller bitmaps are
				// cropped.
				if(App.screen_width >= 480) {
					maxLength = 80;
				}
				if(bitmap.getHeight() <= maxLength) {
					maxLength = bitmap.getHeight();
				}
				
				// Crops 120dp by the limit in dp, starting a quarter of the way into each side.
				// For example, 480×640 starts at (120,160). If the area runs past the bitmap, the
				// exception is printed and the uncropped bitmap is sent.
				if(bitmap.getHeight() > maxLength) {
                    try {
                            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/4, bitmap.getHeight()/4, App.dip2px(this, 120), App.dip2px(this, maxLength));
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
				}

				// The preview bitmap becomes the base64 body, and the saved file's path goes in
				// the file path field.
				sendImageMessage(saveFile.getAbsolutePath(), bitmap);
			}
		} else if (requestCode == 3
				&& resultCode == RESULT_OK) {
			if (data == null)
				return;
			Uri uri = data.getData();
			if(!App.isNetAviable()){
				return;
			}
			if (uri != null) {
				String path = null;
				// Prefers a file path resolved from the Uri and falls back to the Uri's own path.
				// A missing or empty file stops with a toast.
				if (FileUtil.getFilePathByUri(uri) != null) {
					path = FileUtil.getFilePathByUri(uri);
				} else {
					path = uri.getPath();
				}

				File file = FileUtil.getFileByPath(path);
				if (file == null || file.length() <= 0) {
					EventHandler.showToast(getString(R.string.toast_pic_not_accessible));
					return;
				}

				String mimeType = FileUtil.getMIMEType(file);
				if(mimeType.endsWith("image/*")){
					File dirFile = new File(App.IMAGE_PATH + "/");
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					// The save name is twice the current time in milliseconds. If that file
					// already exists, the rotation and compression below are skipped, and the
					// preview uses the bitmap as decoded.
					File saveFile = new File(App.IMAGE_PATH + "/"
							+ System.currentTimeMillis() * 2);

					int maxLength = 60;

					boolean isWidthBigger = BitmapUtil.isBitmapWidthGreaterThanHeight(path);
					int widthSmall = 0;
					int heightSmall = 640;
					if(BitmapUtil.isBitmapSmallerThanRequest(path, 480, 640)) {
						heightSmall = 0;
					} else if(isWidthBigger) {
						widthSmall = 640;
						heightSmall = 480;
					} else {
						widthSmall = 480;
					}

					Bitmap bitmap = BitmapUtil.getResizeBitmap(path, widthSmall, heightSmall);
					if (bitmap == null) {
						return;
					}

					if (!saveFile.exists()) {
						int degree = readRotationDegrees(path);

						if (degree != 0) {
							Matrix matrix = new Matrix();
							matrix.preRotate(degree);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(),
									matrix, true);
						}
						BitmapUtil.compressBitmap(this, bitmap,
								Uri.fromFile(saveFile));
					}
					if(App.screen_width >= 480) {
						maxLength = 80;
					}
					if(bitmap.getHeight() <= maxLength) {
						maxLength = bitmap.getHeight();
					}
					
					if(bitmap.getHeight() > maxLength) {
		                    try {
		                            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/4, bitmap.getHeight()/4, App.dip2px(this, 120), App.dip2px(this, maxLength));
		                    } catch (Exception e) {
		                            e.printStackTrace();
		                    }
		            }
					sendImageMessage(saveFile.getAbsolutePath(), bitmap);
				}else{
					EventHandler.showToast(getString(R.string.toast_pic_not_exception));
					return;
				}
			}
		}

	}

	private void requestInitSecretary(){
		// Sends the init broadcast once per process, because App.isInitSecretary is set after the
		// first send. While sending is disabled nothing is sent and the flag stays unset, so a
		// later open tries again.
		if (App.isSendDataEnable()) {
			if (App.isInitSecretary == false) {
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_INIT_SECRETARY);
				sendBroadcast(intent);
				App.isInitSecretary = true;
			}
		}
	}
	
	 /**
	  * Maps the EXIF orientation tag to 90, 180 or 270. A null or empty path, an IOException, and
	  * every other orientation give 0.
	  */
	 private int readRotationDegrees(String path) {
		    if (path == null)
		      return 0;
		    if (path.length() == 0)
		      return 0;
		    int exif_orientation = Integer.valueOf("1");
		    int rotationAngle = 0;
		    try{
		    	exif_orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		    }catch(IOException e){
		    	e.printStackTrace();
		    }
		    if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_90)
		      rotationAngle = 90;
		    else {
		    	if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_180)
		    		rotationAngle = 180;
		    	else {
		    		if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_270)
		    		rotationAngle = 270;
		    	}
		    }
		    return rotationAngle;
		  } 
	
	/**
	 * The body is the base64 preview. After sendMessage broadcasts and stores the message, its
	 * state is set to 4 and the body is restored from chatBody. It is then displayed and saved to
	 * history a second time.
	 */
	private void sendImageMessage(String path, Bitmap bitmap) {
		if(!App.isNetAviable()){
			return;
		}
    	Message message = new Message();
		message.setTo(secretaryJid);
		message.setType(3);
		message.setFilePath(path);
    	String fileName = String.valueOf(System.currentTimeMillis());
    	message.setFileName(fileName);
    	
    	String wholeData = BitmapUtil.compressImagebybase64(bitmap);
    	
    	message.setBody(wholeData);
    	message.chatBody = message.getBody();
 	
    	sendMessage(message);
		message.setMsgState(4);
		message.setBody(message.chatBody);
		
		outShowOnChatWin(message);
    	
		App.dbUtil.saveSecretaryChatHistoryMsg(message);
	}
	
	/**
	 * Applies only when the experience exists and its level parses to 0, with 0 as the fallback;
	 * everyone else passes. An exact match is rejected. An input over 9 characters is also
	 * rejected if its first min(lengths, 30) characters equal those of any stored entry of at
	 * least 9. Accepted inputs are stored, and the oldest is dropped past ten. "hello there
	 * friend" after "hello there" compares 11 characters and fails.
	 */
	private boolean checkRepeatedInput(String input) {
		
		if(App.myVcard.getExperience()!= null && NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0) == 0) {
			if(recentInputs.size() > 0 ) {
				if(recentInputs.contains(input))
					return false;
				if(input.length() > 9) {
					Iterator<String> inputIterator = recentInputs.iterator();
					while (inputIterator.hasNext()) {
						String curInput = (String) inputIterator.next();
						if(curInput.length() < 9)
							continue;
						int comparedLen = (curInput.length() < input.length())?curInput.length():input.length();
						
						if(comparedLen > 30) {
							comparedLen = 30;
						}
						
						String prefix1 = input.substring(0, comparedLen);
						String prefix2 = curInput.substring(0, comparedLen);
						if(prefix1.equals(prefix2)) {
							return false;
						}
					}
				}
			}
			if(recentInputs.size() > 9) {
				recentInputs.remove(0);
			}
			recentInputs.add(input);
		}
		return true;
	}
	
	/**
	 * Null or empty text is ignored. Otherwise a type 0 message to the secretary is broadcast,
	 * stored by sendMessage, and then displayed. The method locks on the activity, like
	 * sendHelperText.
	 */
	private synchronized void sendTextMessage(String text, boolean isHelperText) {
		if (!App.isNetAviable()) {
			return;
		}
		if (text != null && text.length() > 0) {
			Message msg = new Message();
			msg.setType(0);
			msg.setFromHelper(isHelperText);
			msg.setTo(secretaryJid);
			msg.setBody(text);

			sendMessage(msg);
			outShowOnChatWin(msg);
		}
	}
	
	/**
	 * Fills the sender fields from App.myVcard and stamps the current time. It broadcasts the
	 * message under ACTION_REQUEST_SEND_MESSAGE with extra "msg", then saves it to secretary
	 * history.
	 */
	private void sendMessage(Message msg) {
		msg.setJid(App.getBareJid(secretaryJid));
		msg.setTo(secretaryJid);
		msg.setFrom(App.myVcard.getJid());
		msg.setFromNick(App.myVcard.getNick());
		msg.setDate(new Date(System.currentTimeMillis()));
		msg.setDisplayed(true);
		String msgId = msg.getMsgId();
		msg.setFromAvatar(App.myVcard.getAvatar());
		Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
		intent.putExtra("msg", msg);
		App.ctx.sendBroadcast(intent);
		msg.setBody(msg.getBody());
		App.dbUtil.saveSecretaryChatHistoryMsg(msg);
	}
	
	/**
	 * Database reads and the read-marking run in doInBackground, while messageList is changed only
	 * in onPostExecute. The result is -1 on the first load. On a refresh it is how many more
	 * records the page holds than are shown, floored at 0; 40 against 25 gives 15. That count goes
	 * to msgUtil with the list.
	 */
	private void loadHistory(final boolean isFirstTime) {
		new AsyncTask<String, String, Integer>(){
			private ArrayList<Message> loaded;

			@Override
			protected Integer doInBackground(String... params) {
				ArrayList<Message> records = App.dbUtil.getSecretaryChatHistoryRecordMessageList(pageIndex);
				int deltaIndex = -1;
				if (!isFirstTime) {
					deltaIndex = records.size() - messageList.size();
					if (deltaIndex <= 0) {
						deltaIndex = 0;
					}
				}

				// The page is reversed here so it runs in display order, and onPostExecute uses it
				// to fully replace the previous messageList contents.
				Collections.reverse(records);
				loaded = records;
				boolean hasSecretaryUnread = App.dbUtil.setAllSecretaryMessageReadedForImage() > 0;
				App.setDatingTaskUnreadMsg(secretaryJid, hasSecretaryUnread);
				
				return deltaIndex;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				messageList.clear();
				messageList.addAll(loaded);
				pullToRefresh.onRefreshComplete();
				if (msgUtil != null) {
					msgUtil.setMessages_queue(messageList, result);
				}

				super.onPostExecute(result);
			};
			
		}.execute("");
	}
}

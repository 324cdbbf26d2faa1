/*
 * Runs a chat screen with a single fixed contact, the assistant id, where the user sends text and
 * images and sees them appended to a scrolling list. onCreate builds the views, broadcasts
 * ASSISTANT_OPENED at most once per process while logged in, and registers a receiver for
 * ASSISTANT_MESSAGE. Typed text has its line breaks and tabs removed and may be dropped as a
 * repeat by isNewMessage. Accepted text and prepared images go through fillAndSaveMessage, which
 * stamps sender data, broadcasts MESSAGE_SENT and saves to App.messageDb, and then appendMessage
 * adds the message to the list and to MessageAdapter. Images come back in onActivityResult under
 * request code 2 (CropUri.photoUri) or 3 (the returned Intent's data), and are decoded, rotated,
 * saved under App.imageDir and cropped to a thumbnail.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.NumberUtil;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MessageAdapter;
import com.elvavan.cnmeach.util.ToastUtil;
import com.elvavan.cnmeach.view.OnResizeListener;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshScrollView;
import com.elvavan.cnmeach.view.ResizeLayout;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatMessage;
import net.calnovan.NetResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class SecretaryActivity extends TitleBarActivity {
	private LayoutInflater inflater;
    
	private ResizeLayout resizeLayout;
	EditText inputEditText;
	LinearLayout touchLayout;

	
	private LinearLayout chatContainer;
	private LinearLayout headerContainer;
	

	private ImageButton photoButton, galleryButton;

	public static int pageSize = 20;
    
	LinearLayout bottomLayout;
	RelativeLayout toolbarLayout;
	int messageCount = 0;
	/**
	 * Every message passed to appendMessage is added here as well as to the adapter.
	 */
	ArrayList messages = new ArrayList();
	MessageAdapter messageAdapter;
	PullToRefreshScrollView refreshLayout;
	private ScrollView scrollView;
	
	/**
	 * Static, so the repeat filter spans every instance of this activity in the process.
	 * isNewMessage drops the oldest entry when size exceeds maxRecentCount, which caps the list at
	 * 10 entries: at size 10 one is removed and one is added.
	 */
	private static ArrayList<String> recentMessages = new ArrayList<String>();
	
	private final String assistantJid = "assistant.mk";

	/**
	 * Has two uses in isNewMessage: the history cap, and the length threshold for prefix checks
	 * (new text must be longer than 9, stored text at least 9).
	 */
	private final int maxRecentCount = 9;
	
	/**
	 * Upper bound on how many leading characters isNewMessage compares.
	 */
	private final int maxPrefixLength = 30;
	
	private void bindResizeListener(ResizeLayout resizeLayout,
			OnResizeListener listener) {
		resizeLayout.setOnResizeListener(listener);
	}
	
	/**
	 * Does nothing while offline. The id is the send time in milliseconds and doubles as localId.
	 * The body holds the encoded bitmap only until fillAndSaveMessage has broadcast and first saved
	 * it. After that, the list and the database hold the id, not image data.
	 */
	private void sendImageMessage(String path, final Bitmap bitmap) {
		if (App.isConnected()) {
			ChatMessage message = new ChatMessage();
			message.setReceiver(assistantJid);
			message.setType(3);
			message.setImagePath(path);
			message.setMessageId(String.valueOf(System.currentTimeMillis()));
			message.setBody(DrawableUtil.encodeBitmap(bitmap));
			message.localId = message.getMessageId();
			
			// 补全发送者信息，广播并保存
			fillAndSaveMessage(message);
			
			// State 4 and the id-as-body are set only after fillAndSaveMessage returns, so the
			// broadcast and the first save still carry the state the message was built with.
			message.setState(4);
			message.setBody(message.localId);
			addMessage(message);
			
			App.messageDb.saveMessage(message);
		}
	}
	
	/**
	 * Offline sends, null text and empty text are ignored; whitespace-only text passes here, and
	 * only the click handler's trim check stops it. Type 0 marks plain text.
	 */
	private synchronized void sendTextMessage(String msg, boolean isGift) {
		if (App.isConnected() && msg != null && msg.length() > 0) {
			ChatMessage message = new ChatMessage();
			message.setType(0);
			message.setGift(isGift);
			message.setReceiver(assistantJid);
			message.setBody(msg);
			// 补全发送者信息，广播并保存
			fillAndSaveMessage(message);
			addMessage(message);
		}
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		resizeLayout = (ResizeLayout) findViewById(R.id.result_layout);
		headerContainer = (LinearLayout) findViewById(R.id.header_container);
		// registerActions must run before loadHistory, because it assigns refreshLayout and the
		// history task's onPostExecute calls onRefreshComplete on that field.
		headerContainer.addView(registerActions());
		photoButton = (ImageButton) findViewById(R.id.photo);
		galleryButton = (ImageButton) findViewById(R.id.gallery);
		inputEditText = (EditText) findViewById(R.id.message);
		touchLayout = (LinearLayout) findViewById(R.id.result_layout1);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
		loadHistory(true);
		bindResizeListener(resizeLayout, resizeListener);
		setClickListener(inputEditText, clickListener);
		setClickListener(galleryButton, clickListener);
		setClickListener(photoButton, clickListener);
		setClickListenerById(R.id.back, clickListener);
        setClickListenerById(R.id.new_message, clickListener);
        setClickListenerById(R.id.new_message2, clickListener);
		touchLayout.setOnTouchListener(touchListener);
	}
	
	private void applyConfig() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ASSISTANT_MESSAGE);
		registerReceiver(receiver, filter);			
	}
	
	/**
	 * Builds the pull-to-refresh chat view that initViews adds to the header container.
	 * MessageAdapter gets the inner ScrollView, and each pull calls loadHistory(false).
	 * chatContainer takes the initial focus, so the input field does not.
	 */
	private View registerActions() {
		View layout = inflater.inflate(R.layout.pullrefresh_chatview_layout,
				null);
		refreshLayout = (PullToRefreshScrollView) layout.findViewById(R.id.refresh_container);
		scrollView = (ScrollView)refreshLayout.getRefreshableView();
		chatContainer = (LinearLayout) layout.findViewById(R.id.chat_content);
		chatContainer.setFocusable(true);
		chatContainer.setFocusableInTouchMode(true);
		chatContainer.requestFocus();
		messageAdapter = new MessageAdapter(this, scrollView);
		refreshLayout.setChatView(true);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				loadHistory(false);
			}
		});
		return layout;
	}

	private OnResizeListener resizeListener = new OnResizeListener() {
		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
		}
	};
	
	/**
	 * Any view attached to the window works as the token source for hiding the keyboard. This runs
	 * from the back click, after finish, and on every touch-up over touchLayout, and it also marks
	 * this class's page as inactive in the tracker.
	 */
	final void closeInput() {
		App.inputMethodManager.hideSoftInputFromWindow(photoButton.getWindowToken(), 0);
		App.from(this).getPageTracker().setActive(false, getClass().getSimpleName());

	}

	/**
	 * App.assistantOpened is process-wide, so the broadcast goes out at most once while it stays
	 * true. When the user is not logged in the flag is left false, so a later logged-in visit
	 * still sends it.
	 */
	private void notifyFirstVisit() {
		if (!App.isLoggedIn() || App.assistantOpened) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ASSISTANT_OPENED);
		sendBroadcast(intent);
		App.assistantOpened = true;
	}
	
	private void addMessage(ChatMessage msg) {
		appendMessage(msg);
	}
	
	/**
	 * Broadcasts MESSAGE_SENT with the body the caller built, then saves the message with that
	 * body. Callers must set the real body first.
	 */
	private void fillAndSaveMessage(ChatMessage message) {
		message.setContactName(App.getContactName(this.assistantJid));
		message.setReceiver(this.assistantJid);
		message.setSender(App.currentUser.getJid());
		message.setSenderName(App.currentUser.getNickname());
		message.setDate(new Date(System.currentTimeMillis()));
		message.setOutgoing(true);
		message.prepare();
		message.setSenderAvatar(App.currentUser.getAvatar());
	
		Intent intent = new Intent(BroadcastActions.MESSAGE_SENT);
		intent.putExtra("msg", message);
		App.context.sendBroadcast(intent);
		App.messageDb.saveMessage(message);
	}

	// 读取图片的EXIF方向，返回需要旋转的角度
	private int fileNameOf(String filename) {
		int rotatedDegree = 0;
		if (null != filename && 0 != filename.length()) {
			ExifInterface exif;
			try {
				exif = new ExifInterface(filename);
				int rotatedInt = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (rotatedInt) {
				case ExifInterface.ORIENTATION_NORMAL:
					rotatedDegree = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotatedDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotatedDegree = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotatedDegree = 90;
					break;
				default:
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rotatedDegree;
	}
	
	private void loadHistory(boolean isNew) {
		fetchHistory(isNew);
	}
	
    /**
     * Each call creates a new task. isNew is true for the first load from initViews and false for
     * a pull.
     */
    private void fetchHistory(final boolean isNew) {
        new asyncTask(isNew).c(new String[]{""});
    }

	// 过滤最近已发送过的相同或前缀相同的消息
	private boolean isNewMessage(String newMessage){
		// The filter applies only when VIP info exists and its level parses to 0. Every other user
		// gets true, and nothing is recorded for them.
		if(App.currentUser.getVipInfo()!= null && NumberUtil.parseInt(App.currentUser.getVipInfo().getLevel(),0) == 0)
		{
			if(recentMessages.size() > 0)
			{
				// An exact repeat is rejected whatever its length. Text of 9 characters or fewer
				// is checked only this way.
				if(recentMessages.contains(newMessage))
					return false;
				else if(newMessage.length() > maxRecentCount){
					for(String tempMessage: recentMessages){
						if(tempMessage.length() < maxRecentCount)
							continue;
						// The compared length is the shorter of the two, capped at 30. Example:
						// stored "good morning all" (16) and new "good morning all!!" (18) compare
						// 16 characters, which match, so the new text is rejected.
						int comparedLength = Math.min(tempMessage.length(), newMessage.length());
						if(comparedLength > maxPrefixLength)
							comparedLength = maxPrefixLength;
						if(newMessage.substring(0, comparedLength).equals(tempMessage.substring(0, comparedLength)))
							return false;
					}
				}
			}
			// Only accepted text is recorded; rejected text returns early above.
			if(recentMessages.size() > maxRecentCount)
				recentMessages.remove(0);
			recentMessages.add(newMessage);
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap originBitmap = null;
		// height starts at 640 so the portrait branch, which sets only width, decodes at 480×640.
		// Landscape uses 640×480, and images that fitsSize(480, 640) accepts pass 0 for both.
		int height = 640;
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = CropUri.photoUri;

				// Code 2 reads the image from CropUri.photoUri and ignores data. The full-size
				// rotated bitmap is saved under App.imageDir with the source file's name before
				// the thumbnail crop.
				if (App.isConnected() && uri != null) {
					String fileName = uri.getPath();
					boolean landscape = DrawableUtil.isLandscape(fileName);
					int width;
					if (DrawableUtil.fitsSize(fileName, 480, 640)) {
						height = 0;
						width = 0;
					} else if (landscape) {
						width = 640;
						height = 480;
					} else {
						width = 480;
					}
					originBitmap = DrawableUtil.decodeScaled(fileName, width, height);
					if (originBitmap != null) {
						int angle = fileNameOf(fileName);
						if(0 != angle){
							Matrix m = new Matrix();
							m.preRotate(angle);
							originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), m, true);
						}
						File destFile = new File(App.imageDir + "/");
						if (!destFile.exists()) {
							destFile.mkdirs();
						}
						
						File bitmapFile = new File(App.imageDir + "/"
								+ new File(fileName).getName());

						DrawableUtil.saveBitmap(this, originBitmap,
								Uri.fromFile(bitmapFile));

						// Thumbnail height is 60 on screens under 480 px wide and 80 otherwise. If
						// the bitmap is no taller than that, h becomes its height and the crop
						// below is skipped. Otherwise a 120dp × h dp region starting at a quarter
						// of the width and height is cut; for a 480×640 bitmap that starts at
						// (120, 160). If the region runs past the edges, createBitmap throws, the
						// exception is caught, and the uncropped bitmap is sent.
						int h = App.screenWidth < 480 ? 60 : 80;
						if (originBitmap.getHeight() <= h) {
							h = originBitmap.getHeight();
						}
						if (originBitmap.getHeight() > h) {
							try {
								originBitmap = Bitmap
										.createBitmap(originBitmap,
												originBitmap.getWidth() / 4,
												originBitmap.getHeight() / 4,
												App.dipToPx(this, 120.0F),
												App.dipToPx(this, h));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						sendImageMessage(bitmapFile.getAbsolutePath(), originBitmap);
					}
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (App.isConnected() && uri != null) {
					String path = null;
					// Prefers the path FileUtil resolves from the Uri and falls back to the Uri's
					// own path.
					if(FileUtil.getPath(uri) != null){
						path = FileUtil.getPath(uri);
					} else {
						path = uri.getPath();
					}
					
					File file = FileUtil.getFile(path);
					// A missing or zero-length file shows the not-exist toast. A file that fails
					// the MIME check shows the format toast.
					if (file != null && file.length() > 0) {
						if(FileUtil.getMimeType(file).endsWith("image/*")){
							File destFile = new File(App.imageDir + "/");
							if (!destFile.exists()) {
								destFile.mkdirs();
							}
							
							// Named from the current milliseconds times 2, so 1000 ms gives the
							// file name "2000".
							File bitmapFile = new File(App.imageDir + "/"
									+ (System.currentTimeMillis() * 2));
							boolean landscape = DrawableUtil.isLandscape(path);
							int width;
							if (DrawableUtil.fitsSize(path, 480, 640)) {
								height = 0;
								width = 0;
							} else if (landscape) {
								width = 640;
								height = 480;
							} else {
								width = 480;
							}
							originBitmap = DrawableUtil.decodeScaled(path, width, height);
							if (originBitmap != null) {
								// 旋转并保存图片
								if (!bitmapFile.exists()) {
									int angle = fileNameOf(path);
									if(0 != angle){
										Matrix m = new Matrix();
										m.preRotate(angle);
										originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), m, true);
									}
									DrawableUtil.saveBitmap(this, originBitmap,
											Uri.fromFile(bitmapFile));
								}

								int h = App.screenWidth < 480 ? 60
										: 80;
								if (originBitmap.getHeight() <= h) {
									h = originBitmap.getHeight();
								}
								if (originBitmap.getHeight() > h) {
									try {
										originBitmap = Bitmap
												.createBitmap(
														originBitmap,
														originBitmap
																.getWidth() / 4,
														originBitmap
																.getHeight() / 4,
														App.dipToPx(
																this, 120.0F),
														App.dipToPx(
																this, h));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								sendImageMessage(bitmapFile.getAbsolutePath(),
										originBitmap);
							}
						} else {
							ToastUtil.show(getString(R.string.label_error_pic_format));
						}
					} else {
						ToastUtil.show(getString(R.string.label_error_pic_notexist));
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, getClass().getSimpleName());
		// The layout must be inflated before initViews looks up its views. The receiver is
		// registered last, once the views exist.
		inflateCustomView(R.layout.secretarychat);
		hideTitleLayout();
		initViews();
		notifyFirstVisit();
		applyConfig();
	}
	
	private synchronized void sendPlainText(String text) {
		sendTextMessage(text, false);
	}

	public void appendMessage(ChatMessage message) {
		messages.add(message);
		messageAdapter.add(message);
		// Sets the assistant's has-messages flag from App.messageDb.getMessageCount() after every
		// append.
		App.setHasMessages(assistantJid,App.messageDb.getMessageCount() > 0);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The null check covers a finish that runs before initViews has created the adapter.
		if(messageAdapter != null){
			messageAdapter.release();
		}
	}
	
	private class asyncTask extends BaseAsyncTask {
		private final boolean isNew;

		asyncTask(boolean isNew) {
			this.isNew = isNew;
		}

		@Override
		protected NetResponse doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(NetResponse response) {
			if (isFinishing()) {
				return;
			}
			
			refreshLayout.onRefreshComplete();
		}
	}
	
	/**
	 * Any message posted here scrolls the chat to the bottom, if the ScrollView has been set up.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (scrollView != null) {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo: {
				String message = inputEditText.getText().toString();
				// Offline or blank input leaves the field untouched. Only \n, \t and \r are
				// removed, not spaces, so "hi\nthere" becomes "hithere". The field is cleared even
				// when isNewMessage rejects the text.
				if (message != null && message.trim().length() > 0 && App.isConnected()) {
					message = message.replace("\n", "");
					message = message.replace("\t", "");
					message = message.replace("\r", "");
					if(isNewMessage(message)){
						sendPlainText(message);
					}
					inputEditText.setText("");
				}
				break;
			}
			case R.id.back:
            	finish();
            	closeInput();
            	break;
			default:
				break;
			}
		}
		
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				closeInput();
				break;
			default:
				break;
			}
			// Returning false lets the touch continue to normal handling; the listener only hides
			// the keyboard on release.
			return false;
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
    
}

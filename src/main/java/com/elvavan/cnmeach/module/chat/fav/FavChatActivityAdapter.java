/*
 * Shows a user's favourited chat messages (text, image or voice) as a list of bubbles and handles
 * forwarding, deleting and voice playback for them. getView recycles rows through ViewHolder, and
 * initializeViews fills each row by its item type and attaches long-click menus. Forwarding builds
 * a Message and opens PlazaSelectUserActivity; image items are first fetched as a bitmap. Deleting
 * sends a request, and the row is removed only when a CollectDeleteEvent arrives on the EventBus.
 * Voice playback state lives in preVoiceMsg, voiceChatPlay, audioTime and timeStr, which the
 * player callbacks update before redrawing the list.
 */
package com.elvavan.cnmeach.module.chat.fav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.piazza.PlazaSelectUserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalrira.Message;
import net.calnovan.CollectDeleteParser;
import net.calnovan.IQSender;

/**
 * Registers itself as the player callback so that play, pause, stop, error and progress events can
 * be mirrored into the item being played.
 */
public class FavChatActivityAdapter extends BaseAdapter implements
		ALAudioPlayTask.ALAudioPlayTaskCallback {
	/**
	 * The constructor keeps the caller's list reference, so removals after a delete change the
	 * caller's list as well.
	 */
	private List<CollectMylist.Items.Item> objects = new ArrayList<CollectMylist.Items.Item>();
	Context context;
	private LayoutInflater layoutInflater;

	/**
	 * Caches the row's child views once per inflated row; getView stores it in the row tag.
	 */
	protected class ViewHolder {
		private NetworkedCacheableImageView avatarImage;
		private TextView nameText;
		private TextView timeText;

		private LinearLayout audioLayout;
		private ImageView playButton;
		private TextView durationText;

		private ProgressBar audioProgress;

		private TextView bodyText;

		private NetworkedCacheableImageView pictureImage;

		public ViewHolder(View basicLayout) {
			avatarImage = (NetworkedCacheableImageView) basicLayout.findViewById(R.id.iv_avatar);
			nameText = (TextView) basicLayout.findViewById(R.id.tv_user_name);
			timeText = (TextView) basicLayout.findViewById(R.id.tv_time);

			// 音频
			audioLayout = (LinearLayout) basicLayout.findViewById(R.id.rl_voice);
			bodyText = (TextView) basicLayout.findViewById(R.id.tv_chatcontent);
			pictureImage = (NetworkedCacheableImageView) basicLayout.findViewById(R.id.iv_picture);
			playButton = (ImageView) basicLayout.findViewById(R.id.iv_play);
			durationText = (TextView) basicLayout.findViewById(R.id.tv_seconds);
			audioProgress = (ProgressBar) basicLayout.findViewById(R.id.audioProgressBar);
		}
	}

	/**
	 * Item chosen for forwarding; doActionTranspond reads it, so it must be set before that call.
	 */
	public CollectMylist.Items.Item transpondObj;

	/**
	 * Registers with EventBus here, so rcycle must be called when the adapter is discarded to
	 * unregister it.
	 */
	public FavChatActivityAdapter(Context context, List<CollectMylist.Items.Item> objects) {
		this.objects = objects;
		this.context = context;

		this.layoutInflater = LayoutInflater.from(context);
		EventBus.getDefault().register(this);

	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public CollectMylist.Items.Item getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a deleted item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row and its cached holder when one is passed in, and inflates a new
		// one only otherwise.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.view_fav_chat_bubble, null);
			convertView.setTag(new ViewHolder(convertView));
		}

		final CollectMylist.Items.Item item = getItem(position);

		initializeViews(item, (ViewHolder) convertView.getTag(), convertView);
		return convertView;
	}

	/**
	 * Loads the picture through the shared ImageLoader with rounded display options and sets the
	 * bitmap again once loading completes.
	 */
	private void displayImage(final CollectMylist.Items.Item item, final ViewHolder holder) {
		String url = getChatImageUrl(item.getFileid());
		ImageLoader.getInstance().displayImage(url, holder.pictureImage, App.roundImageDisplayOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.pictureImage.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	private void initializeViews(final CollectMylist.Items.Item item, final ViewHolder holder, View view) {
		holder.avatarImage.loadImageByFileId(item.getAvatar());
		holder.nameText.setText(item.getNick());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// Dateline is in seconds, so it is multiplied by 1000 to get the milliseconds Date
		// expects; a non-numeric value makes parseLong throw.
		long timeMillisecond = Long.parseLong(item.getDateline()) * 1000;
		Date date = new Date(timeMillisecond);
		String formatDate = sdf.format(date);
		holder.timeText.setText(formatDate);

		// Recycled rows keep the visibility from their last item, so all three content views are
		// hidden before the one for this type is shown.
		holder.pictureImage.setVisibility(View.GONE);
		holder.bodyText.setVisibility(View.GONE);
		holder.audioLayout.setVisibility(View.GONE);

		switch (item.getType()) {
		case "text":
			holder.bodyText.setVisibility(View.VISIBLE);
			holder.bodyText.setText(App.smileyUtil.convertSmiley(item.getBody()));
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Menu index 0 forwards and index 1 deletes; delete only sends the request and
					// waits for the event.
					String[] strings = { "转发", "删除" };
					final AlertDialogCreator alertDialogCreator = AlertDialogCreator
							.createNoButtonNoTitleWithListItemDialog(
									(BaseActivity) context, false, strings);
					alertDialogCreator.setCancelable(true);

					alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
						@Override
						public void OnClick(int position) {
							switch (position) {
							case 0: // 转发
								transpondObj = item;
								// Text needs no bitmap, so null is passed and getMsgByItem uses
								// the body text.
								doActionTranspond(null);
								break;
							case 1: // 删除
								IQSender.reqCollectDelete(item.getId());
								break;
							}
						}
					});
					alertDialogCreator.showDialog();
					return true;
				}
			});
			break;
		case "image":
			holder.pictureImage.setVisibility(View.VISIBLE);
			holder.pictureImage.loadImageByFileId(item.getFileid(), 0);
			// The same menu is attached to the picture and to the whole row, so a long press works
			// on either.
			holder.pictureImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String[] strings = { "转发", "删除" };
					final AlertDialogCreator alertDialogCreator = AlertDialogCreator
							.createNoButtonNoTitleWithListItemDialog(
									(BaseActivity) context, false, strings);
					alertDialogCreator.setCancelable(true);

					alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
						@Override
						public void OnClick(int position) {
							switch (position) {
							case 0: // 转发
								transpondObj = item;
								downImageAndTranspond(item);
								break;
							case 1: // 删除
								IQSender.reqCollectDelete(item.getId());
								break;
							}
						}
					});
					alertDialogCreator.showDialog();
					return true;
				}
			});

			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String[] strings = { "转发", "删除" };
					final AlertDialogCreator alertDialogCreator = AlertDialogCreator
							.createNoButtonNoTitleWithListItemDialog(
									(BaseActivity) context, false, strings);
					alertDialogCreator.setCancelable(true);

					alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
						@Override
						public void OnClick(int position) {
							switch (position) {
							case 0: // 转发
								transpondObj = item;
								downImageAndTranspond(item);
								break;
							case 1: // 删除
								IQSender.reqCollectDelete(item.getId());
								break;
							}
						}
					});
					alertDialogCreator.showDialog();
					return true;
				}
			});
			holder.pictureImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ViewLargerPic.class);
					// A new-task flag lets the viewer start from a context that may not be an
					// activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("fileid", item.getFileid());
					intent.putExtra("isIcon", false);
					context.startActivity(intent);
				}
			});
			displayImage(item, holder);
			break;
		case "audio":
			holder.audioLayout.setVisibility(View.VISIBLE);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Voice items offer only delete, so index 0 here means delete.
					String[] strings = { "删除" };
					final AlertDialogCreator alertDialogCreator = AlertDialogCreator
							.createNoButtonNoTitleWithListItemDialog(
									(BaseActivity) context, false, strings);
					alertDialogCreator.setCancelable(true);

					alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
						@Override
						public void OnClick(int position) {
							switch (position) {
							case 0: // 删除
								IQSender.reqCollectDelete(item.getId());
								break;
							}
						}
					});
					alertDialogCreator.showDialog();
					return true;
				}
			});
			// The play button carries its item in the tag so the shared audioClickListener knows
			// which message was tapped.
			holder.playButton.setTag(item);
			holder.playButton.setOnClickListener(audioClickListener);
			// The progress maximum is the clip length from timelen, matching the value that
			// onMusicProgressChanged later writes into audioTime.
			holder.audioProgress.setMax(Integer.parseInt(item.getTimelen()));

			// Splits the length in seconds into minutes and seconds, for example timelen "75"
			// gives 75 / 60 = 1 and 75 % 60 = 15.
			String timeStr = String.format(context.getResources().getString(R.string.str_voice_time_info), Integer.parseInt(item.getTimelen()) / 60, Integer.parseInt(item.getTimelen()) % 60);

			// The player callbacks write 2 on play, 3 on pause and 0 on stop; states 0 and 1 show
			// the full length with empty progress.
			switch (item.getAudioState()) {
			case 0:
				holder.playButton.setImageResource(R.drawable.btn_voice_stop);
				holder.audioProgress.setProgress(0);
				holder.durationText.setText(timeStr);
				break;
			case 1:
				holder.playButton.setImageResource(R.drawable.btn_voice_pause);
				holder.audioProgress.setProgress(0);
				holder.durationText.setText(timeStr);

				break;
			case 2:
				// States 2 and 3 use the adapter-wide audioTime and timeStr, which hold the
				// progress of the clip currently being played.
				holder.audioProgress.setProgress(audioTime);
				holder.durationText.setText(this.timeStr);
				holder.playButton.setImageResource(R.drawable.btn_voice_pause);
				break;
			case 3:
				holder.playButton.setImageResource(R.drawable.btn_voice_stop);
				holder.audioProgress.setProgress(audioTime);
				holder.durationText.setText(this.timeStr);
				break;
			}
			break;
		}
	}

	/**
	 * Builds the Message from transpondObj and keeps it in msgByItem, then opens the user picker
	 * for a result; the context must be a BaseActivity, and any exception is only printed.
	 */
	final void doActionTranspond(Bitmap bmp) {
		try {
			Message msg = getMsgByItem(transpondObj, bmp);
			this.msgByItem = msg;
			Intent intent = new Intent(context, PlazaSelectUserActivity.class);
			// The same value is sent as from_type and used as the request code.
			intent.putExtra("from_type", 4097);
			intent.putExtra("message", msg);
			((BaseActivity) context).startMyActivityForResult(intent, 4097);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Message msgByItem;

	/**
	 * Linear search by id; returns null when no item matches.
	 */
	private Object getObjectByFavId(String id) {
		for (CollectMylist.Items.Item item : objects) {
			if (item.getId().equals(id))
				return item;
		}
		return null;
	}

	/**
	 * Runs on the main thread for each delete result; code 0 removes the matching item and
	 * refreshes the list, and any other code shows a failure toast.
	 */
	public void onEventMainThread(CollectDeleteParser.CollectDeleteEvent event) {
		try {
			if (event.code == 0) {
				objects.remove(getObjectByFavId(event.id));
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the full image and forwards it only when loading completes; failed or cancelled
	 * loads end without forwarding.
	 */
	final void downImageAndTranspond(final CollectMylist.Items.Item item) {

		String url = getChatImageUrl(item.getFileid());
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				doActionTranspond(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	// 音频开始
	private ALAudioPlayTask voiceChatPlay;
	/**
	 * Set when the tap just handled should start a new playback.
	 */
	private boolean isPlayRequest;
	/**
	 * Last reported playback progress, reset to 0 whenever a new clip starts.
	 */
	private int audioTime = 0;

	@Override
	public void onDownloadFinish(String fileId) {
	}

	@Override
	public void onPreDownload() {
	}

	@Override
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode reasonCode) {
	}

	@Override
	public void onUpdateProcess(int process) {
	}

	/**
	 * Each player callback writes a state into preVoiceMsg and redraws, so the bubble follows the
	 * player.
	 */
	@Override
	public void onMusicPlay() {
		updateAdapterPlayState(2);
	}

	@Override
	public void onMusicPause() {
		updateAdapterPlayState(3);
	}

	@Override
	public void onMusicStop() {
		updateAdapterPlayState(0);
	}

	@Override
	public void onMusicError() {
		// On error both the playing flag and the audio state are reset.
		updateAdapterPlayState(false);
		updateAdapterPlayState(0);
	}

	/**
	 * Builds the media server file URL from the server address and the file id; if server info is
	 * null the empty string is returned.
	 */
	private String getChatImageUrl(String fileid) {
		String url = "";
		try {
			url = "http://"
					+ App.serverInfo.getMediaServerIp()
					+ ":"
					+ App.serverInfo.getMediaServerPort()
					+ "/MediaServerMblove/servlet/Proxy/FileServlet/"
					+ fileid;
		} catch (NullPointerException e) {
		}
		return url;
	}

	/**
	 * Last tapped voice item; audioClickListener uses it to choose between toggling the same clip
	 * and switching to another one.
	 */
	private CollectMylist.Items.Item preVoiceMsg;

	/**
	 * Converts the reported length into timeStr using the same minutes and seconds split, and
	 * stores it as the current progress before redrawing.
	 */
	@Override
	public void onMusicProgressChanged(final int timeLen) {
		this.timeStr = String.format(
				context.getResources().getString(R.string.str_voice_time_info), timeLen / 60, timeLen % 60);
		this.audioTime = timeLen;
		updateAdapterPlayState(2);
	}

	/**
	 * Time text shown for the clip in states 2 and 3.
	 */
	String timeStr = "0:00";

	/**
	 * Stops a player that is still playing before a new player is built for the bare file id under
	 * the audio path.
	 */
	private void initVoiceChat(String fileid) {
		if (!android.text.TextUtils.isEmpty(fileid)) {
			if (voiceChatPlay != null) {
				if (voiceChatPlay.isPlaying()) {
					voiceChatPlay.stop();
					voiceChatPlay = null;
				}
			}
			voiceChatPlay = new ALAudioPlayTask(context, App.getBareFileId(fileid), App.AUDIO_PATH, this);
			voiceChatPlay.setCountDownRequest(false);
		}
	}

	private View.OnClickListener audioClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tapped item comes from the tag set in initializeViews.
			final CollectMylist.Items.Item item = (CollectMylist.Items.Item) view.getTag();
			if (TextUtils.isEmpty(item.getId())) {
				return;
			}
			// With no earlier clip, the tapped item goes straight to state 2 and starts below.
			if (preVoiceMsg == null) {
				item.setPlaying(!item.isPlaying());
				item.setAudioState(2);

			} else {
				// Tapping the same clip moves it through its states: 0 starts, 1 stops, 2 pauses
				// and 3 resumes.
				if (item.getId().equals(preVoiceMsg.getId())) {
					switch (preVoiceMsg.getAudioState()) {
					case 0:
						item.setAudioState(2);
						break;
					case 1:
						if (voiceChatPlay != null) {
							voiceChatPlay.stop();
						}
						item.setAudioState(0);
						break;
					// Pause and resume work on the existing player and return early, so no new
					// player is created and progress is kept.
					case 2:
						if (voiceChatPlay != null) {
							voiceChatPlay.pause();
						}
						item.setAudioState(3);
						preVoiceMsg = item;
						notifyDataSetChanged();
						return;
					case 3:
						if (voiceChatPlay != null) {
							voiceChatPlay.resume();
						}
						item.setAudioState(2);
						preVoiceMsg = item;
						notifyDataSetChanged();
						return;
					}
				} else {
					// Tapping a different clip stops the current player and resets the previous
					// item to 0 before the new one starts.
					if (voiceChatPlay != null) {
						voiceChatPlay.stop();
					}

					preVoiceMsg.setAudioState(0);
					item.setAudioState(2);
				}
			}

			isPlayRequest = false;
			// Only state 2 starts playback, and it first resets the progress and sets the time
			// text to the full clip length.
			if (item.getAudioState() == 2) {
				audioTime = 0;
				timeStr = String
						.format(context.getResources().getString(
								R.string.str_voice_time_info),
								Integer.parseInt(item.getTimelen()) / 60,
								Integer.parseInt(item.getTimelen()) % 60);
				isPlayRequest = true;
			}
			notifyDataSetChanged();
			preVoiceMsg = item;
			if (isPlayRequest) {
				// A new player is built for every start, and this adapter is set again as its
				// callback.
				initVoiceChat(item.getFileid());
				voiceChatPlay.setAudioPlayCallback(FavChatActivityAdapter.this);
				voiceChatPlay.Play();
				// Shows a tip when ring mode is off.
				if (!App.isRingModeEnable) {
					MyToastUtil.getInstance().showToastOnCenter(context.getString(R.string.tips_vibrator_15));
				}
			}
		}
	};

	/**
	 * Changes only the playing flag of preVoiceMsg; does nothing when no clip has been tapped yet.
	 */
	private void updateAdapterPlayState(boolean playState) {
		if (preVoiceMsg == null)
			return;
		preVoiceMsg.setPlaying(playState);
		notifyDataSetChanged();
	}

	/**
	 * Unregisters from EventBus and stops any player; call it when the list is torn down.
	 */
	public void rcycle() {
		EventBus.getDefault().unregister(this);
		if (voiceChatPlay != null) {
			voiceChatPlay.stop();
		}
	}

	/**
	 * Writes a state into preVoiceMsg; does nothing when no clip has been tapped yet.
	 */
	private void updateAdapterPlayState(int audioState) {
		if (preVoiceMsg == null)
			return;
		preVoiceMsg.setAudioState(audioState);
		notifyDataSetChanged();
	}

	// 音频结束

	public Message getMsgByItem(CollectMylist.Items.Item item, Bitmap bmp) {
		// Image items carry the bitmap as a compressed base64 body and a placeholder chat body;
		// all other items carry their text body.
		Message msg = new Message();
		msg.setFileId(item.getFileid());
		if (item.getType().equals("image")) {
			msg.setBody(BitmapUtil.compressImagebybase64(bmp));
			msg.chatBody = "[图片]";
		} else {
			msg.setBody(item.getBody());
		}
		msg.setType(getTypeByItem(item));
		return msg;
	}

	/**
	 * Image items map to message type 3 and every other type maps to 0.
	 */
	private int getTypeByItem(CollectMylist.Items.Item item) {
		switch (item.getType()) {
		case "image":
			return 3;
		}
		return 0;
	}
}

/*
 * Shows the chat history list: the view inflates its layout, attaches a ListView with a hidden
 * "load more" footer and a ChatListAdapter, and fills it from App.dbUtil. Every load runs
 * asyncLoadOffSetData off the UI thread, which refills chatHistory with the page at myoffset, and
 * a completion step then appends that page to the adapter and updates the footer. The first load
 * goes through initChatHistory and taskCallback, and later loads go through refreshAdapter. Taps
 * open a screen chosen by the record's create type, and long presses offer deletion. mActivity
 * must be assigned before any click, since every click path uses it.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.chat.ChatListAdapter;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.EvaluateActivity;
import com.elvavan.cnmeach.module.chat.NoticeMsgActivity;
import com.elvavan.cnmeach.module.chat.SecretaryActivity;
import com.elvavan.cnmeach.module.groupchat.GroupChatActivity;
import com.elvavan.cnmeach.module.marry.HallMsgActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.notice.OfflineMsgActivity;
import com.elvavan.cnmeach.module.notice.PetMsgActivity;
import com.elvavan.cnmeach.module.notice.VisitMsgActivity;
import com.elvavan.cnmeach.module.notice.VisitNoticeActivity;
import com.elvavan.cnmeach.module.notice.YuebaMsgActivity;
import com.elvavan.cnmeach.module.organization.OrgMessageActivity;
import com.elvavan.cnmeach.module.piazza.PlazaAtActivity;

import java.util.ArrayList;

import net.dalrira.DateRecords;

public class ChatListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private View footerView;
	private LinearLayout emptyView;
	private Button loadMoreButton;
	private ListView listView;
	private ChatListAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * Holds only the most recently loaded page: it is cleared and refilled on each load. It is
	 * also the lock shared by loading and the item click handlers.
	 */
	private ArrayList<DateRecords> chatHistory = new ArrayList<DateRecords>();
	/**
	 * Page index passed to loadAllChatHistoryByOffset. The footer button increments it, and it is
	 * public, so callers can change it too.
	 */
	public int myoffset = 0;
	/**
	 * Set by asyncLoadData and cleared in taskCallback.onTaskFinish. While it is true,
	 * refreshAdapter returns without loading.
	 */
	private boolean loading = false;
	private RelativeLayout footerLayout;

	/**
	 * Total record count from getChatHistoryCount, which checkShowFooter compares with the loaded
	 * page size.
	 */
	private int totalCount = 0;
	private AutoBgButton xieHouButton;
	public BaseActivity mActivity;

	public ChatListView(Context context) {
		super(context);
		initViews(context);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Message 1 shows the empty view and message 2 shows the list. Posting through this handler
	 * lets asyncLoadOffSetData, which runs on a background thread, switch visibility on the thread
	 * that created the view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				break;
			case 2:
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				break;
			}
		};

	};

	public void checkShowSecretary() {
	}

	/**
	 * Starts the first load only while chatHistory is empty, so repeated calls after data has
	 * arrived do nothing.
	 */
	public void initChatHistory() {
		synchronized (ChatListView.class) {
			if (chatHistory != null && chatHistory.size() == 0) {
				asyncLoadData();
			}
		}
	}

	public void noChatHistory(boolean isNoChat){
		if(isNoChat){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.xiehou_button){
			
			Intent intent = new Intent(mActivity, XieHouActivity.class);
			mActivity.startActivity(intent);
			return;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// Footer rows report id -1 through the header/footer wrapper adapter, so taps on the
		// footer area are ignored here.
		if (id == -1) {
			return;
		}
		ALlog.e("test xxx list position=" + position + ", ");
		synchronized (chatHistory) {
			DateRecords dr = null;
			try {
				// p.getAdapter() is the wrapper around adapter, so position maps straight to a
				// record. A failed cast leaves dr null and the tap is dropped.
				dr = (DateRecords) (p.getAdapter().getItem(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dr == null)
				return;
			ALlog.i("系统消息 type================" + dr.getCreateType());
			Intent intent = null;
			// Types 12 and 13 both open OfflineMsgActivity and differ only by the "from_activity"
			// extra, 111 or 222.
			switch (dr.getCreateType()) {
			case 3:
				intent = new Intent(mActivity, OfflineMsgActivity.class);
				break;
			case 4:
				intent = new Intent(mActivity, EvaluateActivity.class);
				break;
			case 5:
				intent = new Intent(mActivity, PlazaAtActivity.class);
				break;
			case 6:
				intent = new Intent(mActivity, VisitNoticeActivity.class);
				break;
			case 7:
				intent = new Intent(mActivity, OrgMessageActivity.class);
				break;
			case 8:
				intent = new Intent(mActivity, SecretaryActivity.class);
				break;
			case 9:
				intent = new Intent(mActivity, NoticeMsgActivity.class);
				break;
			case 11:
				intent = new Intent(mActivity, HallMsgActivity.class);
				break;
			case 12:
				intent = new Intent(mActivity, OfflineMsgActivity.class);
				intent.putExtra("from_activity", 111);
				break;
			case 13:
				intent = new Intent(mActivity, OfflineMsgActivity.class);
				intent.putExtra("from_activity", 222);
				break;
			//离线喂宠物消息
			case 14:
				intent = new Intent(mActivity, PetMsgActivity.class);
				break;
			case 15:
				intent = new Intent(mActivity, VisitMsgActivity.class);
				break;
			case 16:
				intent = new Intent(mActivity, YuebaMsgActivity.class);
				break;
			//群聊消息
			case 17:
				// Group chat types 17 and 18 start the screen themselves and leave intent null, so
				// the startMyActivity call below is skipped.
				GroupChatActivity.start(mActivity, dr.getJid(), "1");
				break;
			case 18:
				GroupChatActivity.start(mActivity, dr.getJid(), "2");
				break;
			// Any type not listed, for example 1 or 10, opens ChatMain with the record as the
			// "info" extra and logs a view event.
			default:
				intent = new Intent(mActivity, ChatMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("info", dr);
				UmengUtils.markEvent(mActivity, "VIEW_DATE_RECORD", new String[] { "正在约会" }, new String[] { "是" });
				break;
			}
			ALlog.d("recordsType" + dr.getCreateType());
			if (intent != null) {
				mActivity.startMyActivity(intent);
			}
		}
	}

	/**
	 * Item长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes the long press, so it does not also fire an item click.
		if(id == -1){
			return true;
		}
		DateRecords dr = null;
		synchronized (chatHistory) {
			try {
				// Uses adapter directly rather than the wrapper; indices still match because the
				// list has no header rows.
				dr = (DateRecords) adapter.getItem(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dr == null) {
				return true;
			}
			int createType = dr.getCreateType();
			// Type 8 records cannot be deleted this way, but the press is still consumed.
			if (createType != 8) {
				showDeleteMsgDialog(dr);
			}
		}
		return true;
	}
	
	private View createFooterView() {
		footerView = inflater.inflate(R.layout.chat_history_footer, null);
		loadMoreButton = (Button) footerView
				.findViewById(R.id.bt_load_more_chat);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.loadMoreButton);
		// The footer starts hidden; checkShowFooter reveals it once a load reports more records
		// than the current page holds.
		footerLayout.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Advances to the next page and reloads it, without forcing the adapter to replace
				// its list.
				myoffset++;
				refreshAdapter(false);
			}
		});
		return footerView;
	}

	private void initViews(final Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_list, ChatListView.this);
		listView = (ListView) findViewById(R.id.chat_list);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(createFooterView());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// A transparent cache colour hint keeps the list background from turning solid while it
		// scrolls.
		listView.setCacheColorHint(0);

		adapter = new ChatListAdapter(context);
		listView.setAdapter(adapter);
		xieHouButton = (AutoBgButton) findViewById(R.id.xiehou_button);
		xieHouButton.setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.no_chat_layout);
	}

	private void showDeleteMsgDialog(final DateRecords record) {
		String defaultCheckIsUncertain = mActivity
				.getString(R.string.alert_title_uncertain);
		String str = null;
		// Types 3 to 6 use a generic title; other records show the contact's nick.
		switch (record.getCreateType()) {
		case 3:
		case 4:
		case 5:
		case 6:
			str = defaultCheckIsUncertain;
			break;
		default:
			str = record.getNick();
			break;
		}

		AlertDialogCreator.createOrgInvateCheckDialog(mActivity, false, str,
				new String[] { mActivity.getString(R.string.alert_delete),
						mActivity.getString(R.string.cmm_cancel) },
				new AlertDialogCreator.InvateOrgCheckClickListener() {
					@Override
					public void onClick(int checkedIndex) {
						// Index 0 is the delete label in the button array; cancel (index 1) does
						// nothing. The list itself is not changed here.
						if (checkedIndex == 0) {
								ChatHistoryManager.getChatHistoryManager()
										.deleteChatHistoryItem(record);
						}
					}
				}).showDialog();
	}

	/**
	 * Does nothing while the first load is still running. Otherwise it reloads the current page in
	 * the background, then hands it to the adapter with the caller's force flag. It does not set
	 * loading itself.
	 */
	public synchronized void refreshAdapter(final boolean force) {
		synchronized (ChatListView.class) {
			if (loading) {
				return;
			}
			if (chatHistory != null && adapter != null) {
				new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] p) {
						asyncLoadOffSetData();
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						adapter.appedList(chatHistory, force);
						adapter.notifyDataSetChanged();
						if (footerLayout != null) {
							checkShowFooter();
						}
					};
				}.execute();
			}
		}
	}

	/**
	 * Callback for the first load: onTaskStart reads the page, and onTaskFinish pushes it to the
	 * adapter, clears loading and updates the footer.
	 */
	private ALAsyncTaskCallback taskCallback = new ALAsyncTaskCallback() {

		@Override
		public Object onTaskStart(Object t) {
			asyncLoadOffSetData();
			return null;
		}

		@Override
		public Object onTaskFinish(Object t) {
			adapter.appedList(chatHistory, false);
			adapter.notifyDataSetChanged();
			loading = false;
			checkShowFooter();
			return null;
		}

		@Override
		public Object onTaskCancel() {
			return null;
		}

	};

	private synchronized void asyncLoadData() {
		synchronized (ChatListView.class) {
			loading = true;
			new ALAsycTask(taskCallback).execute("");
		}
	}

	private synchronized void asyncLoadOffSetData() {
		synchronized (chatHistory) {
			chatHistory.clear();
			// The query runs twice: once to test for rows and once to fill the list. With an empty
			// page, chatHistory stays empty, totalCount keeps its old value and message 1 hides
			// the list.
			if (App.dbUtil.loadAllChatHistoryByOffset(myoffset).size() > 0) {
				noChatHistory(false);
				chatHistory.addAll(App.dbUtil
						.loadAllChatHistoryByOffset(myoffset));
				totalCount = App.dbUtil.getChatHistoryCount();
			}else{
				noChatHistory(true);
			}
		}

	}

	private void checkShowFooter() {
		// Compares only the last page's size with the total. For example, a page of 10 with
		// totalCount 25 shows the footer, while a page of 25 hides it.
		if (chatHistory.size() >= totalCount) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
		}
	}

}

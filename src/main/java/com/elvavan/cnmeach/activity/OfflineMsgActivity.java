/*
 * Activity that lists system notices in a pull-to-refresh list on a tabbed pager, and answers
 * server results for sworn, propose, gift and marriage requests. onCreate reads the intent's
 * msg_type and builds the title, tab row and the single pager page, whose NewNoticeAdapter
 * displays systemItemsView. It then registers two broadcast receivers. The first onStart picks the
 * highlighted tab and may trigger the first notice load. Notices come from App.noticeManager:
 * refreshSystemList loads synchronously on first use, requestNotices pages in more on a background
 * task with noticeCount as the offset, and addNotice appends live broadcasts. finish, reloadView
 * and onDestroy each unregister the receivers and catch the exception a repeated unregister
 * raises.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.adapter.GiftAdapter;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.adapter.NoticeType;
import com.elvavan.cnmeach.branch.chat.ChatInfoStore;
import com.elvavan.cnmeach.menu.MenuBuilder;
import com.elvavan.cnmeach.menu.MenuContent;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.listener.DialogListener;
import com.elvavan.cnmeach.newpack.manager.stack.ActivityStack;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.CommonDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;
import net.dalrira.MarryInfo;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class OfflineMsgActivity extends TitleBarActivity {
   
   /**
    * Pages handed to BallPagerAdapter; initViews4 adds one page, built by createPageView.
    */
   private List pageViews = new ArrayList();
   
   private BallPagerAdapter pagerAdapter;
   
   TextView tabTitleOne;
   TextView tabTitleTwo;
   TextView tabTitleThree;
   
   private UserInfo partnerInfoOne;
   private UserInfo partnerInfoTwo;
   private MarryInfo marriageInfo;
   
   private TextView unreadBadgeOne;
   private TextView unreadBadgeTwo;
   private TextView hintText;
   private TextView unreadBadgeThree;
   
   ImageView tabIndicatorOne;
   ImageView tabIndicatorTwo;
   ImageView tabIndicatorThree;
   
   RelativeLayout tabLayoutOne;
   RelativeLayout tabLayoutTwo;
   
   TextView titleText5;
   
   private RelativeLayout tabLayoutThree;
   
   /**
    * addPendingItem keeps this list, pendingItemsAlt and pendingGroups in step: the newest item
    * goes at index 0 of each, and its group is a one-element list.
    */
   private ArrayList pendingItems = new ArrayList();
   private ArrayList secondaryItems = new ArrayList();
   private ArrayList pendingItemsAlt = new ArrayList();
   private ArrayList pendingGroups = new ArrayList();
   /**
    * secondaryItemsAlt and secondaryGroups follow the same newest-first, one-item-per-group
    * pattern as the pending lists, filled by addSecondaryItem.
    */
   private ArrayList secondaryItemsAlt = new ArrayList();
   private ArrayList secondaryGroups = new ArrayList();
   
   RelativeLayout sectionLayoutOne;
   RelativeLayout sectionLayoutTwo;
   RelativeLayout sectionLayoutThree;
   
   private LinearLayout emptyPanelOne;
   private LinearLayout emptyPanelTwo;
   
   ExpandableListView expandableListPrimary;
   private ExpandableListView expandableListSecondary;
  
   /**
    * Holds only the most recent batch returned by loadSystemNotices, not the running total;
    * requestNotices replaces it and checkLoadMore compares its size with the notice limit.
    */
   ArrayList systemItems = new ArrayList();
   /**
    * Cumulative list the adapter displays; createAdapter hands this same instance to
    * NewNoticeAdapter, so it must be changed in place (add, addAll, clear) and never reassigned,
    * or the list on screen stops following it.
    */
   ArrayList systemItemsView = new ArrayList();
   
   private ArrayList selectedItems = new ArrayList();
   
   PullToRefreshListView refreshList;
   private ListView listView;
   
   LinearLayout emptyHintOne;
   
   /**
    * Null until createAdapter runs and set back to null in onDestroy, which is why most callers
    * check it before notifyDataSetChanged.
    */
   NewNoticeAdapter noticeAdapter = null;
   
   /**
    * onStart uses this to choose between the first tab and the system-notice tab on its first run.
    */
   boolean noticeMode = false;
   
   boolean unusedFlag = false;
   
   /**
    * -1 means nothing is selected; showSystemTab resets selectedIndex to -1.
    */
   private int selectedIndex = -1;
   private int selectedSubIndex = -1;
   private int selectedGroupIndex = -1;
   
   private boolean unusedFlagThree = false;
   private boolean unusedFlagTwo = false;
   
   /**
    * Built lazily by showPromptDialog and reused on later calls, so its title, message and
    * listener are set only once.
    */
   ConfirmDialog promptDialog;
   
   /**
    * Assigned by showPopup; onPopupResult dismisses it on result code 0, so showPopup has to have
    * run before a successful gift result arrives.
    */
   private PopupWindow popupWindow;
   
   private GiftAdapter itemAdapter;
   
   /**
    * Shared with itemAdapter; onGiftListResult appends to it and then notifies that adapter.
    */
   private ArrayList giftItems = new ArrayList();
   
   String extraText;
   
   ViewPager viewPager;
   
   /**
    * Read from the "msg_type" extra in onCreate; initViews4 maps it to the title and actionType,
    * and onStart reads it again to pick the starting tab.
    */
   private int msgType = 0;
   private String actionType = "";
   
   /**
    * Set by replySworn before it broadcasts, so that only a reply sent from this screen makes the
    * sworn-result broadcast dismiss the loading progress.
    */
   boolean swornSent = false;
   
   /**
    * Makes onStart's tab setup and first load run once, not again when the user returns from
    * another activity.
    */
   private boolean startedOnce = false;
   
   private ArrayList loadedItemsOne = null;
   private ArrayList loadedItemsTwo = null;
   private ArrayList loadedItemsThree = null;
   
   private boolean unusedFlagZero = false;
   private boolean secondaryEnabled = false;
   /**
    * Gate for addNotice: live notices are accepted only after showSystemTab has set this to true.
    */
   private boolean systemLoadPending = false;
   
   private int unusedIndex = 0;
   private int unusedIndexTwo = 1;
   private int pendingCount = 0;
   private boolean unusedFlagFive = false;
   
   /**
    * Number of notices loaded so far, passed as the offset to loadSystemNotices. Zero makes
    * refreshSystemList do the initial load. Example: a first load of 20 sets it to 20; a pull that
    * returns 15 more raises it to 35. addNotice adds one and removeNotice takes one away.
    */
   int noticeCount = 0;
   
   /**
    * Ensures only one background load runs at a time; it is set before the task starts and cleared
    * in onPostExecute.
    */
   boolean requesting = false;
   
   private int secondaryCount = 0;
   private boolean systemTabActive = false;
   
   /**
    * Registered by registerActions for the sworn-result, marry-state and marry-detail actions.
    */
   private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (BroadcastActions.ACTION_SWORN_RESULT.equals(action)) {
            // Only a sworn reply started here (swornSent) dismisses the progress, and the flag is
            // cleared so a later broadcast does not dismiss it again.
            if (swornSent) {
               swornSent = false;
               dismissLoadingProgress();
            }
         } else if (BroadcastActions.ACTION_MARRY_STATE.equals(action)) {
            if (noticeAdapter != null) {
               noticeAdapter.notifyDataSetChanged();
            }
         } else if (BroadcastActions.ACTION_MARRY_DETAIL.equals(action)) {
            // The marry-detail broadcast carries the id under "marryId"; it is passed on as is,
            // even when the extra is missing.
            requestMarryInfo(intent.getStringExtra("marryId"));
         }
      }
   };
   
   public void onLoadDone() {}

   /**
    * OK on the repeated-propose warning only closes promptDialog.
    */
   private DialogListener dialogListener = new DialogListener() {
      @Override
      public void onOK() {
         if (promptDialog != null) {
            promptDialog.dismiss();
         }
      }
   };

   /**
    * Message 0 redraws the notice list and assumes noticeAdapter exists, which is true only
    * between createAdapter and onDestroy.
    */
   private Handler handlerOne = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
         case 0:
            noticeAdapter.notifyDataSetChanged();
            break;
         default:
            break;
         }
      }
   };

   // receives item clicks of the gift popup
   private Handler handlerTwo = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
      }
   };

   /**
    * The three tab panels only recolor the tab titles through updateTabColors; they do not change
    * the pager page or load anything.
    */
   private View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         switch (v.getId()) {
         case R.id.iv_title_bar_back:
            finish();
            break;
         case R.id.rl_messagetab_comment_panel_book:
            updateTabColors(true, false, false);
            break;
         case R.id.rl_messagetab_accept_panel_book:
            updateTabColors(false, true, false);
            break;
         case R.id.rl_messagetab_request_panel_book:
            updateTabColors(false, false, true);
            break;
         default:
            break;
         }
      }
   };

   /**
    * Handed to NewNoticeAdapter in createAdapter as its handler.
    */
   private Handler itemHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
      }
   };

   /**
    * Registered by registerNoticeReceiver. A new notice is added only when its "notice" extra is a
    * ChatMessage; anything else, or a missing extra, is ignored.
    */
   private BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (BroadcastActions.ACTION_NEW_NOTICE.equals(intent.getAction())) {
            Object notice = intent.getSerializableExtra("notice");
            if (notice instanceof ChatMessage) {
               addNotice((ChatMessage) notice);
            }
         } else if (BroadcastActions.ACTION_NOTICE_UPDATED.equals(intent.getAction())) {
            if (noticeAdapter != null) {
               noticeAdapter.notifyDataSetChanged();
            }
         }
      }
   };

   /**
    * Returning false leaves long clicks unconsumed, so nothing on this screen reacts to them.
    */
   private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View v,
            int pos, long id) {
         return false;
      }
   };

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Both inner switches test the literal 2, so only their case 2 branch runs: item 2 opens the
    * notice dialog with action index 0, and item 3 opens it with index 4 and the many-person-send
    * text. Other item ids go straight to the base class.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2) {
         switch (2) {
         case 0:
            handleMenuAction(2, R.string.text_clear_notice,
                  new ChatMessage());
            break;
         case 1:
            handleMenuAction(7, R.string.text_clear_notice,
                  new ChatMessage());
            break;
         case 2:
            showNoticeDialog(0, 2131296386, new ChatMessage());
            break;
         default:
            break;
         }
      }
      if (item.getItemId() == 3) {
         switch (2) {
         case 0:
            handleMenuAction(5, R.string.text_many_person_send,
                  new ChatMessage());
            break;
         case 1:
            handleMenuAction(8, R.string.text_many_person_send,
                  new ChatMessage());
            break;
         case 2:
            showNoticeDialog(4, R.string.text_many_person_send,
                  new ChatMessage());
            break;
         default:
            break;
         }
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   private void handleMenuAction(int actionIndex, int contentIndex,
         ChatMessage selectedMsg) {
   }

   /**
    * With a network, shows the loading progress and dismisses it in onPostExecute on the UI
    * thread; without a network the call does nothing and shows no progress.
    */
   private void executeAction(final int actionIndex) {
      if (App.isNetworkAvailable()) {
         showLoadingProgress();
         new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
               return null;
            }

            @Override
            protected void onPostExecute(Void result) {
               dismissLoadingProgress();
            }
         }.execute("");
      }
   }

   /**
    * Wraps the selected content and its param in a type-10 MenuContent and passes it, with the
    * menu items from MenuBuilder, to the base class showMenu along with the given type.
    */
   private void sendNoticeQuery(String selectContent, String type, String param) {

      ArrayList menuItems = MenuBuilder.getMenuItems(this);

      MenuContent menuItem = new MenuContent();
      menuItem.type = 10;
      menuItem.content = selectContent;
      menuItem.param = param;

      if (msgType == 14) {

      }

      super.showMenu(menuItems, menuItem, false, false, "50203",
            type);

   }

   /**
    * Follows the same pattern as executeAction: progress is shown only when the network is
    * available and is dismissed once the background step finishes.
    */
   private void sendBatchRequest(final ArrayList list, final String action) {
      if (App.isNetworkAvailable()) {
         showLoadingProgress();
         new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
               return null;
            }

            @Override
            protected void onPostExecute(Void result) {
               dismissLoadingProgress();
            }
         }.execute("");
      }
   }

   /**
    * Synchronized so that the duplicate check and the three inserts happen together. Duplicates
    * are detected with contains, that is by ChatMessage equality, and are dropped without touching
    * the count or the views. Adding an item reveals the list and hides the empty hint.
    */
   private synchronized void addPendingItem(ChatMessage pendingItem) {
      if (!pendingItems.contains(pendingItem)) {
         pendingItems.add(0, pendingItem);
         pendingItemsAlt.add(0, pendingItem);
         ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
         chatMessages.add(pendingItem);
         pendingGroups.add(0, chatMessages);
         pendingCount++;
         
         expandableListPrimary.setVisibility(View.VISIBLE);
         emptyHintOne.setVisibility(View.GONE);
      }
   }

   /**
    * Highlights the third tab title, clears the selection, and opens addNotice to live notices
    * before loading, so a broadcast arriving during or after the load is kept.
    */
   final void showSystemTab() {
      updateTabColors(false, false, true);
      selectedIndex = -1;
      unusedFlagThree = false;
      systemLoadPending = true;
      refreshList();
   }

   private void refreshList() {
      refreshSystemList();
   }

   /**
    * Loads the next page on a background thread, starting at offset noticeCount; onPostExecute
    * runs on the UI thread. A null or empty result leaves every list unchanged, but the pull
    * indicator is still completed and requesting is cleared, so the next pull can try again.
    * Example: noticeCount 20 and a result of 10 add 10 rows to systemItemsView and raise
    * noticeCount to 30.
    */
   final synchronized void requestNotices() {
      if (!requesting) {
         requesting = true;
         new AsyncTask<String, Void, ArrayList>() {
            @Override
            protected ArrayList doInBackground(String... params) {
               return App.noticeManager.loadSystemNotices(noticeCount);
            }
            
            @Override
            protected void onPostExecute(ArrayList result) {
               if (result != null && result.size() > 0) {
                  systemItems = result;
                  noticeCount += result.size();
                  systemItemsView.addAll(result);
                  if (noticeAdapter != null) {
                     noticeAdapter.notifyDataSetChanged();
                  }
               }
               refreshList.onRefreshComplete();
               requesting = false;
               checkLoadMore();
            }
         }.execute("");
      }
   }
   
   /**
    * Runs loadSystemNotices on the calling thread and only when nothing has been loaded yet
    * (noticeCount is 0); after that it only redraws. An empty or null first load hides the list,
    * shows the empty panel and removes the "system" chat entry of type 3 from ChatInfoStore. Every
    * path ends with checkLoadMore.
    */
   final void refreshSystemList() {
      if (noticeCount == 0) {
         systemItems = App.noticeManager.loadSystemNotices(noticeCount);
         if (systemItems != null && systemItems.size() > 0) {
            noticeCount = systemItems.size();
            systemItemsView.addAll(systemItems);
            refreshList.setVisibility(View.VISIBLE);
            emptyPanelOne.setVisibility(View.GONE);
            noticeAdapter.notifyDataSetChanged();
            
            // Selects the position just past the last loaded notice, which moves the list toward
            // its bottom rows.
            listView.setSelection(systemItemsView.size()); 
         } else {
            refreshList.setVisibility(View.GONE);
            emptyPanelOne.setVisibility(View.VISIBLE);
            
            ChatInfo removeChat = new ChatInfo();
            removeChat.setJid("system");
            removeChat.setType(3);
            ChatInfoStore.getInstance().remove(removeChat);
         }
      } else if (noticeAdapter != null) {
         noticeAdapter.notifyDataSetChanged();
      }
      checkLoadMore();
   }

   /**
    * The adapter keeps a reference to systemItemsView, so later additions and removals need only
    * notifyDataSetChanged. listView must already be set, which is why createPageView calls this
    * last.
    */
   private void createAdapter() { 
      noticeAdapter = new NewNoticeAdapter(this, systemItemsView,
            App.inflater, itemHandler);
      noticeAdapter.noticeType = NoticeType.TYPE_SYSTEM;
      
      listView.setAdapter(noticeAdapter);
   }

   /**
    * Clears in place so the adapter keeps pointing at the same list objects; if any of the three
    * lists is null, none of them is cleared.
    */
   final void clearLists() {
      if (systemItems != null && systemItemsView != null && selectedItems != null) {
         systemItems.clear();
         systemItemsView.clear();
         selectedItems.clear();
      }
   }

   /**
    * receiver stays registered until finish, reloadView or onDestroy unregisters it.
    */
   private void registerNoticeReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction(BroadcastActions.ACTION_NEW_NOTICE);
      filter.addAction(BroadcastActions.ACTION_NOTICE_UPDATED);
      registerReceiver(receiver, filter);
   }

   private void registerActions() {
      IntentFilter filter = new IntentFilter();
      filter.addAction(BroadcastActions.ACTION_SWORN_RESULT);
      filter.addAction(BroadcastActions.ACTION_MARRY_STATE);
      filter.addAction(BroadcastActions.ACTION_MARRY_DETAIL);
      registerReceiver(stateReceiver, filter);
   }

   /**
    * A fresh page listener replaces the old one on every resume; only selecting page 0 triggers
    * onNoticeTabSelected.
    */
   @Override
   protected void onResume() {

      viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

         @Override
         public void onPageSelected(int position) {
            if (position == 0) {
               onNoticeTabSelected();
            }
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageScrollStateChanged(int state) {
            
         }
         
      });
      super.onResume();
   }

   /**
    * Runs the setup only on the first start. The notice id list is broadcast first; noticeMode
    * then picks page 0 or the system tab, and msg_type 13, 14 or 6 overrides that choice. Example:
    * msg_type 6 runs showSystemTab, moves to page 2 and highlights the third title and indicator.
    */
   @Override
   protected void onStart() {
      if (!startedOnce) {
         startedOnce = true;
         broadcastIdList();
         if (!noticeMode) {
            onNoticeTabSelected();
            viewPager.setCurrentItem(0);
            
            tabTitleOne.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.text_titlebar_text_selected));
            
            tabTitleThree.setTextColor(getResources().getColor(R.color.table_item_text_nonclicking));
            tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.table_item));
            
            tabTitleTwo.setTextColor(getResources().getColor(R.color.table_item_text_nonclicking));
            tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.table_item));
         } else {
            showSystemTab();
            viewPager.setCurrentItem(1);
            tabTitleOne.setTextColor(getResources().getColor(R.color.table_item_text_nonclicking));
            tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleThree.setTextColor(getResources().getColor(R.color.table_item_text_nonclicking));
            tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleTwo.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.text_titlebar_text_selected));
         }
         msgType = getIntent().getIntExtra("msg_type", 0);
         if (msgType == 13) {
            onNoticeTabSelected();
            viewPager.setCurrentItem(0);
            msgType = 0;
            tabTitleOne.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabTitleThree.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleTwo.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.table_item));
         } else if (msgType == 14) {
            clearSelectionState();
            viewPager.setCurrentItem(1);
            tabTitleOne.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleThree.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleTwo.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.text_titlebar_text_selected));
         } else if (msgType == 6) {
            showSystemTab();
            viewPager.setCurrentItem(2);
            tabTitleOne.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.table_item));
            tabTitleThree.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.text_titlebar_text_selected));
            tabTitleTwo.setTextColor(getResources().getColor(R.color.table_item));
            tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.table_item));
         }
      }
      super.onStart();

      // needRefresh is inherited from the base class; when it is set and the screen is not in
      // notice mode, the list is redrawn on every start, not just the first.
      if (needRefresh) {
         if (!noticeMode) {
           if (noticeAdapter != null) {
              noticeAdapter.notifyDataSetChanged();
           }
         }
      }
   }

   /**
    * The intent is built first but started only when marriageInfo is present; otherwise nothing
    * happens. The other open methods below follow the same rule.
    */
   private void openWeddingInvitation() {
      Intent weddingIntent = new Intent(this, WeddingInvitationActivity.class);
      if (marriageInfo != null) {
         weddingIntent.putExtra("marryId", marriageInfo.getMarryId());
         startMyActivity(weddingIntent);
      }

   }

   /**
    * Also needs both partner infos from onMarriageInfoResult, although only the two jids from
    * marriageInfo are passed on.
    */
   private void openWeddingArrange() {
      Intent weddingIntent = new Intent(this, WeddingCerArrangeActivity.class);
      if (marriageInfo != null && partnerInfoOne != null
            && partnerInfoTwo != null) {
         weddingIntent.putExtra("jid", marriageInfo.getJid());
         weddingIntent.putExtra("otherJid",
               marriageInfo.getOtherJid());
         startMyActivity(weddingIntent);
      }

   }

   private void openMarry() {
      Intent marryIntent = new Intent(this, MarryActivity.class);
      if (marriageInfo != null) {
         marryIntent.putExtra("jid", marriageInfo.getJid());
         marryIntent.putExtra("other",
               marriageInfo.getOtherJid());
         startMyActivity(marryIntent);
      }

   }

   /**
    * Passes productPro as true along with the couple's jids.
    */
   private void openPropose() {
      Intent proposeIntent = new Intent(this, ProposeActivity.class);
      proposeIntent.setClass(this, ProposeActivity.class);
      if (marriageInfo != null) {
         proposeIntent.putExtra("jid", marriageInfo.getJid());
         proposeIntent.putExtra("marJid",
               marriageInfo.getOtherJid());
         proposeIntent.putExtra("productPro", true);
         startMyActivity(proposeIntent);
      }

   }

   /**
    * Shown when a propose result returns 101; the warning text is fixed when the dialog is first
    * built.
    */
   private void showPromptDialog() {
      String content = getString(R.string.warning_propose_repeat);
      if (promptDialog == null) {
         promptDialog = ConfirmDialog.create(this, false);
         promptDialog.setTitle((getString(R.string.text_prompt)));
         promptDialog.setMessage((content));
         promptDialog.setButtonText((getString(R.string.OK)));
         promptDialog.setListener(dialogListener);
      }
      promptDialog.show();
   }

   /**
    * Anchors the gift popup to the pager and fills it through itemAdapter, whose items come from
    * giftItems.
    */
   final void showPopup() {
      popupWindow = GiftPopupManager.getInstance().showPopup(this, viewPager,
            getString(R.string.gift_title), itemAdapter);
   }

   /**
    * Broadcasts the message ids of every notice noticeManager currently holds under the "list"
    * extra; an empty list is still sent. getNotices must not return null, or the size check
    * throws.
    */
   private void broadcastIdList() {
      Intent intent = new Intent(BroadcastActions.ACTION_NOTICE_ID_LIST);
      ArrayList<ChatMessage> sysList = App.noticeManager
            .getNotices();
      ArrayList<String> list = new ArrayList<String>();
      if (sysList.size() > 0) {
         for (ChatMessage chatMessage : sysList) {
            list.add(chatMessage.getMessageId());
         }
      }
      intent.putExtra("list", list);
      sendBroadcast(intent);
   }

   /**
    * Called from onCreate; the progress it shows is dismissed once the background step completes.
    */
   private void requestCount() {
      if (App.isNetworkAvailable()) {
         showLoadingProgress();
         new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
               return null;
            }

            @Override
            protected void onPostExecute(Void result) {
               dismissLoadingProgress();
            }
         }.execute("");
      }
   }

   /**
    * Reports this screen to the activity monitor with false; onDestroy reports true for the same
    * name.
    */
   @Override
   protected void onStop() {
      super.onStop();
      App.getInstance((Context) this)
               .getActivityMonitor().setActivityState(false, "OfflineMsgActivity");
   }

   /**
    * Each unregister has its own try, so a failure on the first still lets the second run. By this
    * point finish has usually unregistered both already, and the IllegalArgumentException that
    * Android throws for an unknown receiver is caught and printed.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (noticeAdapter != null) {
         noticeAdapter = null;
      }
      try {
         unregisterReceiver(receiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         unregisterReceiver(stateReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
      App.getInstance((Context) this)
               .getActivityMonitor().setActivityState(true, "OfflineMsgActivity");
   }

   /**
    * msgType must be read before this runs. Case 6 also turns on noticeMode, and every case sets
    * actionType; unmatched values keep the title set by setTitleRes and leave actionType empty.
    * The page must be built before the adapter is set on viewPager, and itemAdapter is created
    * last over giftItems.
    */
   private void initViews4() {
      
      findViewById(R.id.iv_title_bar_back).setOnClickListener(clickListener);
      bindBackButton(findViewById(R.id.iv_title_bar_back));
      
      switch (msgType) {
      case 6:
         titleText5.setText(getString(R.string.text_offline_comment));
         noticeMode = true;
         actionType = "leave";
         break;
      case 10:
         titleText5.setText(getString(R.string.text_offline_request));
         actionType = "leave";
         break;
      case 13:
         titleText5.setText(getString(2131298370));
         actionType = "praise";
         break;
      case 14:
         titleText5.setText(getString(R.string.text_offline_accept));
         actionType = "gift";
         break;
      case 25:
         titleText5.setText(getString(R.string.text_offline_zhongjia));
         actionType = "plaza";
         break;
      default:
         break;
      }

      hintText = (TextView) findViewById(R.id.tv_view_sidebar_hint);
      setSideTexts(null, hintText);
      
      findViewById(R.id.iv_title_bar_back).setOnClickListener(clickListener);
      
      tabIndicatorOne = (ImageView) findViewById(R.id.iv_messagetab_comment_panel_book_indicator);
      tabIndicatorTwo = (ImageView) findViewById(R.id.iv_messagetab_accept_panel_book_indicator);
      tabIndicatorThree = (ImageView) findViewById(R.id.iv_messagetab_request_panel_book_indicator);
      
      tabLayoutOne = (RelativeLayout) findViewById(R.id.rl_messagetab_comment_panel_book);
      tabTitleOne = (TextView) findViewById(R.id.tv_messagetab_comment_panel_book);
      unreadBadgeOne = (TextView) findViewById(R.id.tv_messagetab_comment_panel_book_unread_count);
      unreadBadgeTwo = (TextView) findViewById(R.id.tv_messagetab_accept_panel_book_unread_count);
      unreadBadgeThree = (TextView) findViewById(R.id.tv_messagetab_request_panel_book_unread_count);
      tabLayoutTwo = (RelativeLayout) findViewById(R.id.rl_messagetab_accept_panel_book);
      tabTitleTwo = (TextView) findViewById(R.id.tv_messagetab_accept_panel_book);
      tabLayoutThree = (RelativeLayout) findViewById(R.id.rl_messagetab_request_panel_book);
      tabTitleThree = (TextView) findViewById(R.id.tv_messagetab_request_panel_book);
      tabLayoutTwo.setSoundEffectsEnabled(false);
      tabLayoutOne.setSoundEffectsEnabled(false);
      tabLayoutThree.setSoundEffectsEnabled(false);
      tabLayoutOne.setOnClickListener(clickListener);
      tabLayoutTwo.setOnClickListener(clickListener);
      tabLayoutThree.setOnClickListener(clickListener);
      
      viewPager = (ViewPager) findViewById(R.id.vp_ballview_pager);
   
      pageViews.add(createPageView());
      
      pagerAdapter = new BallPagerAdapter(pageViews);
      viewPager.setAdapter(pagerAdapter);
      
      itemAdapter = new GiftAdapter(giftItems,
            handlerTwo);
   }

   /**
    * Inflated without a parent. listView, emptyPanelOne and the refresh listener must all exist
    * before createAdapter runs. A pull with no network completes the refresh at once, so the
    * indicator does not stay spinning.
    */
   private View createPageView() {
      View view = App.inflater.inflate(
            R.layout.activity_notice_entry, null);

      refreshList = (PullToRefreshListView) view
            .findViewById(R.id.notice_main_pull_refresh_list);
      listView = (ListView) refreshList.getRefreshableView();
      listView.setDivider(null);
      listView.setCacheColorHint(0);
      listView.setOnItemLongClickListener(longClickListener);
      
      emptyPanelOne = (LinearLayout) view
            .findViewById(R.id.noticeEmptyPanel);
      refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
         @Override
         public void onRefresh() {
            if (App.isNetworkAvailable()) {
               requestNotices();
            } else {
               refreshList.onRefreshComplete();
            }
         }
      });
      initListeners();
      
      createAdapter();
      return view;
   }

   private void initListeners() {

   }

   final void onNoticeTabSelected() {
   }
   
   final void onLimitReached() {
   }
   
   /**
    * Marks each displayed notice as read, then redraws once; nothing happens when the list is
    * empty.
    */
   final void markAllRead() {
      if (systemItemsView.size() > 0) {
         for (ChatMessage systemItem : (ArrayList<ChatMessage>) systemItemsView) {
            systemItem.setRead(true);
         }
         if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
         }
      }
   }
   
   /**
    * Compares the size of the latest batch, not the total, with noticeManager's limit. Example:
    * with a limit of 20, a batch of 20 calls onLimitReached and a batch of 12 does not. A null
    * batch never calls it.
    */
   final void checkLoadMore() {
      int noticeLimit = App.noticeManager.getNoticeLimit();
      if (systemItems != null && systemItems.size() >= noticeLimit) {
         onLimitReached();
      }
   }

   /**
    * Order matters here. titleText5 must be found before initViews4 sets its text, msgType must be
    * read before initViews4 branches on it, and the receivers are registered after the views
    * exist, because their handlers touch the list and the adapter.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      initStatusBar();
      
      App.addActivity(OfflineMsgActivity.this, "OfflineMsgActivity");
      inflateCustomView(R.layout.activity_main_panel);
      setTitleRes(R.string.text_main_title);
      titleText5 = (TextView) findViewById(R.id.tv_title_bar_title);
      setFinishOnBack(true);
      setLeftImageMode(false);
      setLeftHidden(false);

      noticeMode = getIntent().getBooleanExtra("isNotice", false);
      noticeMode = true;
      msgType = getIntent().getIntExtra("msg_type", 0);
      initViews4();

      registerNoticeReceiver();
      registerActions();
      
      cancelNotification(-2073947357);
      requestCount();
      
      setSlidable(false);
      frameView = findViewById(R.id.vg_view_frame);
   }

   /**
    * The title comes from the message, with a default string when it is empty. The old style shows
    * Confirm and Cancel buttons, and only Confirm runs executeAction. The new style always uses
    * the default title and runs executeAction on OK. Both styles dismiss the dialog before the
    * action starts.
    */
   final void showNoticeDialog(final int noticeIndex, int titleRes,
         ChatMessage chatMessage) {
      String titleResult = chatMessage
            .getTitle();
      System.out.println("-----------------title:" + titleResult);
      if (TextUtils.isEmpty(titleResult)) {
         titleResult = getString(R.string.chat_system_dialog_title);
      }
      if (!App.useNewDialogStyle) {
         final CommonDialog dialog = new CommonDialog(
               OfflineMsgActivity.this, true, false, titleResult,
               getString(titleRes));
         dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
               executeAction(noticeIndex);
            }
         });
         dialog.setPositiveText(getString(R.string.Confirm));
         dialog.setNegativeText(getString(R.string.Cancel));
         dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
         });
         dialog.show();
      } else {
         final ConfirmDialog dialog = ConfirmDialog.create(this, false);
         dialog.setTitle(getString(R.string.chat_system_dialog_title));
         dialog.setMessage(getString(titleRes));
         dialog.setListener(new DialogListener() {
            @Override
            public void onOK() {
               dialog.dismiss();
               executeAction(noticeIndex);
            }
         });
         dialog.show();
      }
   }

   /**
    * Ignored until showSystemTab enables live intake. A new notice is appended at the end of both
    * lists, and noticeCount is raised so the next page request starts after it; a duplicate found
    * by contains in systemItems is dropped.
    */
   private void addNotice(ChatMessage notice) {
      if (systemLoadPending) {
         if (!systemItems.contains(notice)) {
            systemItems.add(notice);
            systemItemsView.add(notice);
            if (noticeAdapter != null) {
               noticeAdapter.notifyDataSetChanged();
            }
            
            noticeCount++;
            
            refreshList.setVisibility(View.VISIBLE);
            emptyPanelOne.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Null is ignored. Otherwise the notice is taken out of both lists and noticeCount is lowered,
    * so the paging offset stays aligned with what has been loaded.
    */
   private void removeNotice(ChatMessage notice) {
      if (notice != null) {
         systemItems.remove(notice);
         systemItemsView.remove(notice);
         ArrayList selected = new ArrayList();
         selected.add(notice);
         selectedItems.remove(selected);
         if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
         }
         noticeCount--;
      }
   }

   /**
    * Works like addPendingItem for the secondary lists, but only while secondaryEnabled is true.
    */
   private void addSecondaryItem(ChatMessage chatMessage) {
      if (secondaryEnabled) {
         if (!secondaryItems.contains(chatMessage)) {
            secondaryItems.add(0, chatMessage);
            secondaryItemsAlt.add(0, chatMessage);
            ArrayList groupList = new ArrayList();
            groupList.add(chatMessage);
            secondaryGroups.add(0, groupList);
            secondaryCount++;
              
            expandableListSecondary.setVisibility(View.VISIBLE);
            emptyPanelTwo.setVisibility(View.GONE);
         }
      }
   }

   final void clearSelectionState() {
   }

   /**
    * Clears the notification, the unread count and the "system" chat's unread state before the
    * base reload. Both unregisters share one try, so if the first throws, the second is skipped.
    */
   @Override
   public void reloadView() {
      cancelNotification(-2073947357);
      App.noticeManager.clearUnreadCount();
      App.markChatRead("system", true);
      super.reloadView();
      try {
         unregisterReceiver(receiver);
         unregisterReceiver(stateReceiver); 
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Clears unread state the same way as reloadView, then unregisters both receivers; because of
    * this, the later unregisters in onDestroy usually throw and are caught.
    */
   @Override
   public void finish() {
      cancelNotification(-2073947357);
      App.noticeManager.clearUnreadCount();
      
      App.markChatRead("system", true);
      
      super.finish();
      try {
         unregisterReceiver(receiver);
         unregisterReceiver(stateReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Without a network, nothing is sent and swornSent stays false. Otherwise the flag is set
    * before the broadcast, so the result broadcast can recognise the reply.
    */
   private void replySworn(String id) {
      if (App.isNetworkAvailable()) {
         swornSent = true;
         Intent intent = new Intent(BroadcastActions.ACTION_SWORN_REPLY);
         intent.putExtra("swornId", id);
         sendBroadcast(intent);
      }
   }

   /**
    * Broadcasts both values as given; there is no network check and no progress.
    */
   final void replyMarry(String marryId, String yesOrNo) {
      Intent intent = new Intent(BroadcastActions.ACTION_MARRY_REPLY);
      intent.putExtra("marryId", marryId);
      intent.putExtra("yesOrNo", yesOrNo);
      sendBroadcast(intent);
   }

   /**
    * Wraps the tag in a GOTO_MEACH_FRAGMENT response, passes it to c.a.a.c_2.a().c, and then
    * closes this screen.
    */
   private void gotoMeachFragment(int tag) {
      NetResponse netResponse = new NetResponse(EventType.GOTO_MEACH_FRAGMENT);
      netResponse.setIntValue(tag);
      c.a.a.c_2.a().c(netResponse);
      finish();
   }

   @Override
   public void onRequestComplete() {
      super.onRequestComplete();
   }

   /**
    * Error code 0 means success, and the action string picks the text: "agree" gives the success
    * message, anything else the dismissed message. Known error codes map to specific warnings,
    * several codes share one, and unknown codes keep the generic failure text. Example: 806 or 807
    * gives the already-married warning.
    */
   @Override
   public void onSwornResult(NetResponse netResponse) {
      super.onSwornResult(netResponse);
      dismissLoadingProgress();
      String action = netResponse.getAction();
      String message = getString(R.string.text_request_failed);
      if (netResponse.getErrorCode() == 0) {
         if ("agree".equals(action)) {
            message = getString(R.string.text_sworn_request_success);
         } else {
            message = getString(R.string.text_sworn_request_dismiss);
         }
      } else {
         switch (netResponse.getErrorCode()) {
         case 801:
            message = getString(R.string.warning_too_many_sworn);
            break;
         case 802:
            message = getString(R.string.warning_sworn_dup);
            break;
         case 804:
            message = getString(R.string.warning_sworn_has_blacklist);
            break;
         case 808:
         case 803:
            message = getString(R.string.warning_other_name_sworn);
            break;
         case 999:
         case 805:
            message = getString(R.string.warning_other_name_sworn);
            break;
         case 807:
         case 806:
            message = getString(R.string.warning_sworn_has_married);
            break;
         default:
            break;
         }
      }
      ToastManager.getInstance().showToast(message);
   }

   /**
    * 101 and 102 show the same text; other result codes show no toast, but the progress is still
    * dismissed.
    */
   @Override
   public void onNetworkError(NetResponse netResponse) {
      super.onNetworkError(netResponse);
      dismissLoadingProgress();
      switch (netResponse.getResultCode()) {
      case 999:
         ToastManager.getInstance().showToast(getString(R.string.network_no_network));
         break;
      case 101:
         ToastManager.getInstance().showToast(getString(R.string.network_error));
         break;
      case 103:
         ToastManager.getInstance().showToast(getString(R.string.network_connect_error));
         break;
      case 102:
         ToastManager.getInstance().showToast(getString(R.string.network_error));
         break;
      default:
         break;
      }
   }

   private void requestMarryInfo(String marryId) {
      if (App.isNetworkAvailable()) {
         new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
               return null;
            }
         }.execute("");
      }
   }

   /**
    * Code 101 uses the reusable prompt dialog rather than a toast; unknown codes only dismiss the
    * progress.
    */
   @Override
   public void onProposeResult(NetResponse netResponse) {
      super.onProposeResult(netResponse);
      dismissLoadingProgress();
      switch (netResponse.getResultCode()) {
      case 0:
         ToastManager.getInstance().showToast(getString(R.string.text_propose_success));
         break;
      case 101:
         showPromptDialog();
         break;
      case 102:
         ToastManager.getInstance().showToast(getString(R.string.text_propose_failed));
         break;
      case 999:
         ToastManager.getInstance().showToast(getString(R.string.network_no_network));
         break;
      default:
         break;
      }
   }

   /**
    * On success the popup is closed and the toast shown only while ActivityStack reports this
    * activity as active.
    */
   @Override
   public void onPopupResult(NetResponse netResponse) {
      super.onPopupResult(netResponse);
      dismissLoadingProgress();
      switch (netResponse.getResultCode()) {
      case 0:
         if (ActivityStack.getInstance().isActive(this)) {
            popupWindow.dismiss();
            ToastManager.getInstance().showToast(getString(R.string.gift_sent_success));
         }
         break;
      case 101:
         ToastManager.getInstance().showToast(getString(R.string.text_propose_failed));
         break;
      case 102:
         ToastManager.getInstance().showToast(getString(R.string.gift_balance_warning));
         break;
      case 999:
         ToastManager.getInstance().showToast(getString(R.string.network_no_network));
         break;
      default:
         break;
      }
   }

   /**
    * Appends without clearing, so each successful result adds to the gifts already shown; a null
    * or empty list changes nothing.
    */
   @Override
   public void onGiftListResult(NetResponse netResponse) {
      super.onGiftListResult(netResponse);
      dismissLoadingProgress();
      switch (netResponse.getResultCode()) {
      case 0:
         ArrayList items = (ArrayList) netResponse.getData();
         if (items != null && items.size() != 0) {
            giftItems.addAll(items);
            itemAdapter.notifyDataSetChanged();
         }
         break;
      default:
         break;
      }
   }

   /**
    * The response carries the MarryInfo as extra data and the two partner UserInfos as first and
    * second data. A missing marry id gives a toast; otherwise state decides. State 1 opens
    * propose. State 2 opens the arrangement only when the current user's jid equals marriageInfo's
    * jid. States 4 and 6 open the marriage screen for either partner and the invitation for anyone
    * else. State 5 shows a toast that depends on being a partner. In states 4, 5 and 6, if a
    * partner info is missing, nothing happens.
    */
   @Override
   public void onMarriageInfoResult(NetResponse netResponse) {
      super.onMarriageInfoResult(netResponse);
      dismissLoadingProgress();
      switch (netResponse.getResultCode()) {
      case 0: {
         marriageInfo = (MarryInfo) netResponse.getExtraData();
         partnerInfoOne = (UserInfo) netResponse
               .getData();
         partnerInfoTwo = (UserInfo) netResponse
               .getSecondData();
         if (marriageInfo != null
               && !StringUtils.isEmpty(marriageInfo.getMarryId())) {
            switch (marriageInfo.getState()) {
            case 1:
               openPropose();
               break;
            case 2:
               if (marriageInfo.getJid().equals(
                     App.myself.getJid())) {
                  openWeddingArrange();
               } else {
                  ToastManager.getInstance().showToast(getString(2131299275));
               }
               break;
            case 3:
               ToastManager.getInstance().showToast(getString(2131299277));
               break;
            case 4:
            case 6:
               if (marriageInfo != null && partnerInfoTwo != null
                     && partnerInfoOne != null) {
                  if (App.myself.getJid().equals(
                        partnerInfoTwo.getJid())
                        || App.myself.getJid().equals(
                              partnerInfoOne.getJid())) {
                     openMarry();
                  } else {
                     openWeddingInvitation();
                  }
               }
               break;
            case 5:
               if (marriageInfo != null && partnerInfoTwo != null
                     && partnerInfoOne != null) {
                  if (App.myself.getJid().equals(
                        partnerInfoTwo.getJid())
                        || App.myself.getJid().equals(
                              partnerInfoOne.getJid())) {
                     ToastManager.getInstance().showToast(getString(2131299278));
                  } else {
                     ToastManager.getInstance().showToast(getString(2131299279));
                  }
               }
               break;
            default:
               break;
            }
         } else {
            ToastManager.getInstance().showToast(getString(2131299276));
         }
         break;
      }
      case 101: {
         ToastManager.getInstance().showToast(getString(R.string.plaza_mention_getInfo));
         break;
      }
      default:
         break;
      }
   }

   /**
    * Resets all three titles to the unselected color, then highlights only the first flag that is
    * true, checking one, two and three in that order; the indicators are left unchanged.
    */
   public void updateTabColors(boolean oneSelected, boolean twoSelected, boolean threeSelected) {
      tabTitleOne.setTextColor(getResources().getColor(
            R.color.table_item_text_nonclicking));
      tabTitleTwo.setTextColor(getResources().getColor(
            R.color.table_item_text_nonclicking));
      tabTitleThree.setTextColor(getResources().getColor(
            R.color.table_item_text_nonclicking));
      if (oneSelected) {
         tabTitleOne.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
      } else if (twoSelected) {
         tabTitleTwo.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
      } else if (threeSelected) {
         tabTitleThree.setTextColor(getResources().getColor(R.color.text_titlebar_text_selected));
      }
   }
}

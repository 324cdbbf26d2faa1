/*
 * Builds and drives the extra-actions panel of a ChatMain chat screen: a paged grid of action
 * items, a small-game panel, a game-props panel and a paged scene (background) picker, all swapped
 * into ChatMain's menu_item_layout. initChatAddItems fills the item list once, and showChatAddMenu
 * then turns it into pages of eight; a tap on an item is dispatched by its id to pictures, games,
 * settings screens, the apprentice flow, the marriage flow or the scene picker. The class reads
 * and writes shared ChatMain state such as user, curScene, tempPreScene, adapterlist, isWorked and
 * isEditEmoji, and it posts numbered messages to ChatMain's mHandler before and during panel
 * changes. Scene choices go through a decision tree of dialogs and are then saved either per chat
 * partner in the database or as one global preference, depending on the saveDynamic checkbox.
 * Network work is only started here, through broadcasts for scene purchase and marriage status,
 * behind App.isSendDataEnable checks.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DateRecordsToUser;
import com.elvavan.cnmeach.common.util.EventHandler;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.MyGiftScrollLayout;
import com.elvavan.cnmeach.common.view.PageControlView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.personalinfo.ApprenticeActivity;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;
import com.elvavan.cnmeach.module.setting.ReceiveGiftSettingActivity;
import com.elvavan.cnmeach.module.setting.SettingMyDnd;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeDetailsActivity;
import com.google.gson.Gson;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.BaseScene;
import net.dalrira.ChatAddItem;
import net.dalrira.DateRecords;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class MoreFun {
    /**
     * Set by the save-scene checkbox in showSceneMenu and read by saveSceneWithUser. True stores
     * the scene in the database keyed by the partner's jid. False deletes the stored scene and
     * keeps it as one JSON preference instead. It starts true, so a scene picked before either
     * checkbox is touched is saved per user.
     */
    boolean saveDynamic = true;
    private List<ChatAddItem> chatAddItems = new ArrayList<>();
    /**
     * Parallel arrays with the titles below: position i becomes both the ChatAddItem id and the
     * case number in the click switch of showChatAddMenu, so reordering entries changes which
     * action an icon runs. Both arrays must stay the same length or initChatAddItems adds no items
     * at all. Entry 4 of each is overwritten at runtime depending on the user's level.
     */
    private int[] chatAddIconIds = {2131235589, 2131235580, 2131233530, 2131233527, 2131235588, 2131235587, 2131235590,
            2131235582, 2131235592, 2131233523, 2131233528};
    private int[] chatAddTitleIds = {2131626654, 2131628151, 2131624420, 2131626368, 2131628228, 2131627595, 2131624419,
            2131624418, 2131624415, 2131625816, 2131624424};
    /**
     * The same object as chatMain, held under its BaseActivity type for its activity-launching,
     * dialog and sharing helpers.
     */
    private final BaseActivity baseActivity;
    private final ChatMain chatMain;

    /**
     * Only stores the activity. No items exist until initChatAddItems runs, and showChatAddMenu
     * hides its pager while the list is empty.
     */
    public MoreFun(ChatMain chatMain) {
        this.chatMain = chatMain;
        this.baseActivity = this.chatMain;
    }

    /**
     * Rebuilds the action panel from chatAddItems on every call, one scrollable page per eight
     * items, in a fixed 250dp-high area.
     */
    void showChatAddMenu() {
        int i;
        View contentView = App.layoutinflater.inflate(R.layout.activity_chat_gift,
                null);
        // Clears whatever panel was shown before (game, props, scenes or an earlier copy of this
        // menu); every show method here does the same, so panels replace each other instead of
        // stacking.
        chatMain.menu_item_layout.removeAllViews();
        chatMain.menu_item_layout.addView(contentView, -1,
                App.dip2px(250));
        MyGiftScrollLayout myGiftScrollLayout = (MyGiftScrollLayout) contentView
                .findViewById(R.id.chatGiftview);
        PageControlView pageControl = (PageControlView) contentView
                .findViewById(R.id.curpointcontrol);
        final LinearLayout fengeline = (LinearLayout) contentView
                .findViewById(R.id.giftContent);

        // The integer division on the next line already drops the remainder before Math.ceil sees
        // it, so the remainder check adds the partial page: 11 items give 11 / 8 = 1 and 11 % 8 =
        // 3, hence 2 pages; 16 items give exactly 2 pages with no extra.
        int column = chatAddItems.size() % 8;
        int pageSize = (int) Math.ceil(chatAddItems.size() / 8);
        if (column != 0) {
            pageSize = pageSize + 1;

        }

        final ArrayList<ChatAddAdapter> adapterlist = new ArrayList<ChatAddAdapter>();
        // Each page is a four-column grid. Its adapter gets the whole item list together with the
        // page index i and the page size 8.
        for (i = 0; i < pageSize; i++) {

            final GridView gridView = new GridView(chatMain);
            final ChatAddAdapter adapter = new ChatAddAdapter(chatMain, chatAddItems, i, 8);
            adapterlist.add(adapter);
            gridView.setAdapter(adapter);
            gridView.setVerticalSpacing(50);
            gridView.setNumColumns(4);
            gridView.setCacheColorHint(0);
            gridView.setSelector(R.drawable.base_dialog_bg);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Dispatch uses the item id fixed in initChatAddItems, not the grid position,
                    // because positions restart on each page and one item may have been removed
                    // from the list, which would shift later positions but not ids.
                    ChatAddItem item = (ChatAddItem) adapter.getItem(position);
                    switch (item.getId()) {
                        case 0:
                            // Both picture actions are refused only when the partner's
                            // open_trangerpic is exactly the string "false"; calling equals on the
                            // literal also lets a null value through without an exception.
                            if ("false".equals(chatMain.user.getOpen_trangerpic())) {
                                MyToastUtil.getInstance().showToastOnCenter(chatMain.getResources().getString(R.string.main_tip_otherdont_send_pic));
                                return;
                            }
                            // isWorked is cleared before the picker starts. Without external
                            // storage only a toast is shown and nothing is launched.
                            chatMain.isWorked = false;
                            if (MediaHelper.sdcardExist()) {
                                // Request code 3 is used for the gallery here, 2 for the camera
                                // below and 103 for a custom scene image in showSceneMenu, so the
                                // three picture sources stay distinct.
                                MediaHelper.selectPicture(chatMain,
                                        3);
                            } else {
                                EventHandler
                                        .showToast(App.ctx
                                                .getString(R.string.micro_hint_sharegift_sdcartnot));
                            }
                            break;
                        case 1:
                            if ("false".equals(chatMain.user.getOpen_trangerpic())) {
                                MyToastUtil.getInstance().showToastOnCenter(chatMain.getResources().getString(R.string.main_tip_otherdont_send_pic));
                                return;
                            }
                            chatMain.isWorked = false;
                            if (MediaHelper.sdcardExist()) {
                                MediaHelper.takePhoto(chatMain,
                                        2);
                            } else {
                                EventHandler
                                        .showToast(App.ctx
                                                .getString(R.string.micro_hint_sharegift_sdcartnot));
                            }
                            break;
                        case 2:
                            showGamePanel();
                            break;
                        case 3:// 保护身份
                        {
                            Intent intent = new Intent(
                                    chatMain,
                                    EnableProtectActivity.class);
                            intent.putExtra("jid", chatMain.user.getJid());
                            baseActivity.startMyActivity(
                                    intent);
                        }
                        break;
                        case 4:// 拜师学艺
                        {
                            // Same threshold as initChatAddItems uses for this item's icon: level
                            // 3 or above opens ApprenticeActivity directly, while lower levels go
                            // through the checks in showApprenticeEntry. A level string that is
                            // not numeric throws here, inside the click handler.
                            int level = Integer.parseInt(App.myVcard.getExperience().getLevel());
                            if (level >= 3) {
                                ApprenticeActivity.start(baseActivity, chatMain.user);
                            } else {
                                showApprenticeEntry();
                            }
                        }
                        break;

                        case 5:// 婚恋交友
                            handleMarriageAction(chatMain.user);
                            break;

                        case 6:// 赠送获好评
                            sendPraise();
                            break;
                        case 7:// 防骚扰
                        {
                            Intent intent = new Intent(
                                    chatMain,
                                    SettingMyDnd.class);
                            baseActivity.startMyActivity(
                                    intent);
                        }
                        break;
                        case 8:
                            // The preference is cleared and the grid's adapter notified first, so
                            // this page redraws its items before the scene picker replaces the
                            // panel.
                            PreferenceUtils.saveBooleanVal("isChatSceneDoNotClick",
                                    false);
                            ((BaseAdapter) gridView.getAdapter())
                                    .notifyDataSetChanged();
                            showSceneMenu();
                            break;

                        case 9:// 带TA玩
                            showGameProps();
                            break;

                        case 10:

                            Intent intent = new Intent();
                            intent.setClass(chatMain,
                                    ReceiveGiftSettingActivity.class);
                            baseActivity.startMyActivity(
                                    intent);
                            break;
                    }
                }
            });
            myGiftScrollLayout.addView(gridView);
        }

        pageControl.setPageNum(8);
        pageControl.bindScrollViewGroup(myGiftScrollLayout);

        // With an empty list the pages and page indicator are hidden, which is what the user sees
        // when showChatAddMenu runs before initChatAddItems.
        if (null != chatAddItems && chatAddItems.size() > 0) {
            pageControl.setVisibility(View.VISIBLE);
            myGiftScrollLayout.setVisibility(View.VISIBLE);

        } else {
            pageControl.setVisibility(View.GONE);
            myGiftScrollLayout.setVisibility(View.GONE);
        }

        // The layout request is posted so it runs after the current pass, once the newly added
        // pages are attached.
        chatMain.menu_item_layout.post(new Runnable() {
            @Override
            public void run() {
                chatMain.menu_item_layout.requestLayout();
            }
        });

    }

    /**
     * Builds chatAddItems from the two resource arrays, tags the marriage-proposal item, and drops
     * one item when both users have the same sex. Items are appended to the existing list without
     * clearing it, so each call adds another full set.
     */
    void initChatAddItems(ChatMain chatMain) {
        // If no entry matches the propose title and icon, index keeps this default of 7, and the
        // item at list position 7 is the one removed for same-sex chats.
        int index = 7;
        try {
            int level = Integer.parseInt(App.myVcard.getExperience().getLevel());
            // When the arrays differ in length the loop is skipped entirely and the list stays
            // empty.
            if (chatAddIconIds.length == chatAddTitleIds.length) {
                for (int i = 0; i < chatAddIconIds.length; i++) {
                    // Item 4 gets a title and icon by level: 3 or above selects the apprentice-one
                    // pair, otherwise the plain apprentice pair. The arrays themselves are
                    // changed, so the choice sticks for later calls.
                    if (i == 4) {
                        App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus();
                        if (level >= 3) {
                            chatAddTitleIds[i] = R.string.main_button_apprentice_one;
                            chatAddIconIds[i] = R.drawable.menu_icon_apprentice_mine;
                        } else {
                            chatAddTitleIds[i] = R.string.main_button_apprentice;
                            chatAddIconIds[i] = R.drawable.inset_apprentice;
                        }
                    }
                    // The id is the array position i, which is what the switch in showChatAddMenu
                    // matches on.
                    chatAddItems.add(new ChatAddItem(i, chatAddTitleIds[i], chatAddIconIds[i]));
                    // Records the list position of the proposal item so it can be removed below;
                    // the last match wins if several entries carry that pair.
                    if (chatAddTitleIds[i] == R.string.main_button_propose && chatAddIconIds[i] == R.drawable.inset_add_propose_dis) {
                        index = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The removal happens only when a partner is set and both sexes compare equal by
        // String.equals.
        if (chatMain.user != null && App.myVcard.getSex().equals(chatMain.user.getSex())) {
            chatAddItems.remove(index);
        }

    }

    /**
     * Replaces the panel with the three-game layout; each game opens as a web page only when
     * online, logged in, the partner has a jid and neither side has blocked the other.
     */
    private void showGamePanel() {
        View contentView = App.layoutinflater.inflate(
                R.layout.activity_chat_item_game, null);
        // Message 40, tagged with a source string, is posted before the panel is swapped;
        // showGameProps and showSceneMenu post the same number with their own tags.
        Message message = chatMain.mHandler.obtainMessage();
        message.what = 40;
        message.obj = "fromDoLittleGameLayout";
        chatMain.mHandler.sendMessage(message);
        chatMain.isEditEmoji = false;
        {
            chatMain.menu_item_layout.removeAllViews();
            chatMain.menu_item_layout.addView(contentView,
                    -1, -2);
            // Unlike the 250dp action menu, this panel asks to fill its parent in both directions.
            chatMain.menu_item_layout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT));
            LinearLayout fingerLayout = (LinearLayout) contentView
                    .findViewById(R.id.finger);
            LinearLayout diceLayout = (LinearLayout) contentView
                    .findViewById(R.id.dice);
            LinearLayout draw_moment_line = (LinearLayout) contentView
                    .findViewById(R.id.draw_moment_line);
            // Every check failure here ends the click silently, except the blacklist check, which
            // shows its own toast. On success message 43 is posted first and then game page "4" is
            // opened.
            fingerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (App.isNetAviable() && App.isLogined()) {
                        if (chatMain.user != null
                                && !StringUtil.isNull(chatMain.user.getJid())) {
                            if (isBlockedInChat()) {
                                return;
                            }
                            Message message = chatMain.mHandler.obtainMessage();
                            message.what = 43;
                            chatMain.mHandler.sendMessage(message);
                            openGameWebPage("4");
                        }
                    }
                }
            });
            // Same guards as the first game, but opens game page "2".
            diceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.isNetAviable() && App.isLogined()) {
                        if (chatMain.user != null
                                && !StringUtil.isNull(chatMain.user.getJid())) {
                            if (isBlockedInChat()) {
                                return;
                            }
                            Message message = chatMain.mHandler.obtainMessage();
                            message.what = 43;
                            chatMain.mHandler.sendMessage(message);
                            openGameWebPage("2");
                        }
                    }
                }
            });
            // Same guards again, opening game page "1".
            draw_moment_line.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (App.isNetAviable() && App.isLogined()) {
                        if (chatMain.user != null
                                && !StringUtil.isNull(chatMain.user.getJid())) {
                            if (isBlockedInChat()) {
                                return;
                            }
                            Message message = chatMain.mHandler.obtainMessage();
                            message.what = 43;
                            chatMain.mHandler.sendMessage(message);
                            openGameWebPage("1");
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true to stop a game from starting. The blackme flag is checked before inblacklist,
     * so when both are set only the first toast appears.
     */
    private boolean isBlockedInChat() {
        if (chatMain.user != null) {
            if (chatMain.user.blackme) {
                MyToastUtil.getInstance().showToastOnCenter("你在对方的黑名单中，不能发起游戏");
                return true;
            }

            if (chatMain.user.inblacklist) {
                MyToastUtil.getInstance().showToastOnCenter("对方在你的黑名单中，不能发起游戏");
                return true;
            }
        } else {
            // A missing partner also counts as blocked, but without any toast.
            return true;
        }
        return false;
    }

    // 打开小游戏网页
    private void openGameWebPage(String gameId) {
        // The server's mobile domain is used when it is non-empty; an empty or null value falls
        // back to VersionConfig.DEFAULT_MOBILE_DOMAIN.
        String mobiledomain = App.serverInfo.getMobiledomain();
        String domain = TextUtils.isEmpty(mobiledomain) ? VersionConfig.DEFAULT_MOBILE_DOMAIN : mobiledomain;
        WebPageConfig config = new WebPageConfig();
        config.setTitle(null);
        // The URL is the domain followed by a string resource formatted with gameId as its
        // argument. The id is also passed on its own as the "gameid" extra, and the title is left
        // null.
        config.setUrl(domain + App.ctx.getString(2131624636, gameId));
        // This launch uses plain startActivity, not the startMyActivity helper the other screens
        // here go through.
        Intent intent = new Intent(chatMain, WebViewActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("gameid", gameId);
        chatMain.startActivity(intent);
    }

    private void showApprenticeEntry() {
        if (chatMain.user.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
            showIsMyMasterDialog();
            return;
        }
        if (App.myVcard.getApprenticeStatus().isMaster()) {
            showIsMasterDialog();
            return;
        }
        if (App.myVcard.getApprenticeStatus().isExistMaster()) {
            showExistMasterDialog();
        } else {
            // editType 114 selects the request form, and the partner's jid, nick and avatar file
            // id go along so it can show and address the target.
            Intent intent = new Intent(chatMain, InputActivity.class);
            intent.putExtra("editType", 114);
            intent.putExtra("jid", chatMain.user.getJid());
            intent.putExtra("userNick", chatMain.user.getNick());
            intent.putExtra("userHead", chatMain.user.getImageFileId());
            baseActivity.startMyActivity(intent);
        }
    }

    /**
     * Skipped entirely while App.isUIDialogShowing is set, so repeated taps do not stack dialogs;
     * the two one-button dialogs below use the same guard.
     */
    private void showExistMasterDialog() {
        if (App.isUIDialogShowing) {
            return;
        }
        String title = baseActivity.getString(2131627764);
        String message = baseActivity.getString(2131628229);
        final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(chatMain, false);
        creator.setTitle(title);
        creator.setMessage(message);
        creator.setLeftButtonName(baseActivity.getString(2131627117));
        // The left button closes the dialog before opening the details screen with view_type 1.
        // The right button only gets a name here.
        creator.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                creator.dismissDialog();
                Intent intent = new Intent(chatMain, MasterAndApprenticeDetailsActivity.class);
                intent.putExtra("view_type", 1);
                baseActivity.startMyActivity(intent);
            }
        });
        creator.setRightButtonName(baseActivity.getString(2131626111));
        creator.showDialog();
    }

    /**
     * Single-button notice shown when the current user is already a master; it has no action
     * beyond closing.
     */
    private void showIsMasterDialog() {
        if (App.isUIDialogShowing) {
            return;
        }
        String title = baseActivity.getString(2131627764);
        String message = baseActivity.getString(2131628237);
        AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(chatMain, false);
        creator.setTitle(title);
        creator.setMessage(message);
        creator.setCentralButtonName(baseActivity.getString(R.string.Iknow));
        creator.showDialog();
    }

    /**
     * Single-button notice shown when the partner is the current user's own master.
     */
    private void showIsMyMasterDialog() {
        if (App.isUIDialogShowing) {
            return;
        }
        String title = baseActivity.getString(2131627764);
        String message = baseActivity.getString(2131628235);
        AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(chatMain, false);
        creator.setTitle(title);
        creator.setMessage(message);
        creator.setCentralButtonName(baseActivity.getString(R.string.Iknow));
        creator.showDialog();
    }

    // 赠送获好评
    void sendPraise() {
        // Does nothing without a partner or with an empty jid. TextUtils.isEmpty treats null and
        // "" the same.
        if (chatMain.user == null
                || TextUtils.isEmpty(chatMain.user.getJid()))
            return;
        // The activity expects a User, so the chat's DateRecords is converted before it is
        // attached.
        User user = DateRecordsToUser.getUser(chatMain.user);
        Intent intent = new Intent(chatMain,
                SendPraiseActivity.class);
        intent.putExtra("user", user);
        // Started for a result under request code 111; sendGift uses 102, so the two results can
        // be told apart.
        baseActivity.startMyActivityForResult(intent, 111);
    }

    /**
     * Opens the gift catalogue for the current partner and does nothing without one. An analytics
     * event is recorded first.
     */
    public void sendGift() {
        if (chatMain.user != null) {
            UmengUtils.markEvent(chatMain, "OPEN_GIFT_PANEL", new String[]{"界面"},
                    new String[]{"他人主页界面"});
            User user = DateRecordsToUser.getUser(chatMain.user);
            Intent intent = new Intent(chatMain, GiftCategoryActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("close", true);
            intent.putExtra("direct", true);
            baseActivity.startMyActivityForResult(intent, 102);
            // Both static ChatMain flags are cleared right after the launch, whatever the gift
            // screen later returns.
            ChatMain.isNeedShowDialog844 = false;
            ChatMain.isFromeGoryAc844 = false;
        }
    }

    /**
     * Picks the marriage action from the partner's marriage status first and, where that allows a
     * proposal, from the current user's own relation. Status values not listed in a switch do
     * nothing.
     */
    private void handleMarriageAction(DateRecords user) {
        if (user == null) return;
        // Partner statuses 0, 1 and 3 allow a proposal to be considered, 2 is a pending proposal,
        // 4 and 6 lead to the wedding venue, and 5 to the shared home.
        switch (user.getRelation().getMarStatus()) {
            case 0:
            case 1:
            case 3:
                // With no lover jid of my own the proposal starts at once; otherwise my own status
                // decides what happens.
                if (StringUtil.isEmpty(App.myVcard.getRelation().getLoverJid())) {
                    startProposeRequest(user);
                } else {
                    switch (App.myVcard.getRelation().getMarStatus()) {
                        case 0:
                        case 3:
                            startProposeRequest(user);
                            break;
                        case 1:
                            if (App.myVcard.getRelation().getApplicant().equals(user.getJid())) {
                                MyToastUtil.getInstance().showToastOnCenter(baseActivity.getString(R.string.toast_Has_applied_other));
                            } else if (App.myVcard.getRelation().getLoverJid().equals(user.getJid())) {
                                showLoverDialog();
                            } else {
                                showFirstNoticeDialog();
                            }
                            break;
                        case 2:
                            if (App.myVcard.getRelation().getApplicant().equals(App.myVcard.getJid())) {
                                showFirstNoticeDialog();
                            } else {
                                MyToastUtil.getInstance().showCenterToastOnCenter(baseActivity.getString(R.string.toast_find_other_partner));
                            }
                            break;
                        // My statuses 4 and 6 show the first notice and 5 shows the second; they
                        // differ only in the message text.
                        case 4:
                        case 6:
                            showFirstNoticeDialog();
                            break;
                        case 5:
                            showSecondNoticeDialog();
                            break;
                    }
                }
                break;
            // Partner status 2. If the partner is the applicant in my relation, a toast says so.
            // If the partner is my lover jid, the reply flow opens. Otherwise, or with no relation
            // at all, the marry request notice is shown.
            case 2:
                if (user.getJid().equals(App.myVcard.getRelation().getApplicant())) {
                    MyToastUtil.getInstance().showToastOnCenter(baseActivity.getString(R.string.Is_yourself));
                } else {
                    if (App.myVcard.getRelation() != null) {
                        if (user.getJid().equals(App.myVcard.getRelation().getLoverJid()))
                            startProposeReply(user);
                        else {
                            showMarryRequestDialog();
                        }
                    } else {
                        showMarryRequestDialog();
                    }
                }

                break;
            // Only when the partner's lover is me does the venue open directly. Anyone else
            // triggers a marriage-status request for that marry id.
            case 4:
            case 6:
                if (user.getRelation().getLoverJid().equals(App.myVcard.getJid())) {
                    WeddingVenueActivity.start(chatMain, user.getRelation().getMarryId());
                } else {
                    requestMarryStatus(user.getRelation().getMarryId());
                }
                break;
            // Both branches open the home for the same marry id; the last argument is true only
            // when the partner's lover is me.
            case 5:
                if (user.getRelation().getLoverJid().equals(App.myVcard.getJid())) {

                    OurMarryHomeActivity.start(chatMain, user.getRelation().getMarryId(), true);
                } else {
                    OurMarryHomeActivity.start(chatMain, user.getRelation().getMarryId(), false);
                }
                break;
        }
    }

    /**
     * One-button notice used when the partner is already my lover. The button closes the dialog,
     * and the right button name is set to "" because the dialog has two buttons.
     */
    private void showLoverDialog() {
        String message = baseActivity.getString(R.string.toast_already_partner);
        AlertDialogUtil alertDialogCreator;
        alertDialogCreator = new AlertDialogUtil(chatMain, false, false,
                baseActivity.getString(R.string.toast_already_partner_tip), message);

        alertDialogCreator.setLeftButtonName(baseActivity.getString(R.string.Iknow));
        alertDialogCreator.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialogCreator.dismissDialog();
            }
        });
        alertDialogCreator.setRightButtonName("");
        alertDialogCreator.showDialog();
    }

    /**
     * A two-button notice with a title and message only; no button listeners are attached here.
     */
    private void showMarryRequestDialog() {
        String message = baseActivity.getString(R.string.toast_circle_marriage_tip);
        AlertDialogCreator alertDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(chatMain, false);
        alertDialogCreator.setTitle(baseActivity.getString(R.string.toast_chat_first_notice));
        alertDialogCreator.setMessage(message);
        alertDialogCreator.showDialog();
    }

    /**
     * A new proposal: jid is my own jid, marJid the partner's, and the partner's avatar file id
     * goes along.
     */
    private void startProposeRequest(DateRecords user) {
        Intent intent = new Intent(chatMain, ProposeActivity.class);
        intent.putExtra("jid", App.myVcard.getJid());
        intent.putExtra("marJid", user.getJid());
        intent.putExtra("avatar", user.getImageFileId());
        baseActivity.startMyActivity(intent);
    }

    /**
     * A reply to a pending proposal: jid is the applicant from the partner's relation, and marJid
     * is the other person in that pair.
     */
    private void startProposeReply(DateRecords user) {
        Intent intent = new Intent(chatMain, ProposeActivity.class);
        intent.putExtra("jid", user.getRelation().getApplicant());
        // When the partner is the applicant, the other person is the partner's lover; otherwise it
        // is the partner. Example: the partner applied to me, so marJid becomes the partner's
        // lover jid, which is me.
        if (user.getJid().equals(user.getRelation().getApplicant())) {
            intent.putExtra("marJid", user.getRelation().getLoverJid());
        } else {
            intent.putExtra("marJid", user.getJid());
        }
        baseActivity.startMyActivity(intent);
    }

    /**
     * Same one-button pattern as showLoverDialog, with the first notice message.
     */
    private void showFirstNoticeDialog() {
        String message = baseActivity.getString(R.string.toast_chat_first_notice_firstMessage);
        AlertDialogUtil alertDialogCreator;
        alertDialogCreator = new AlertDialogUtil(chatMain, false, false,
                baseActivity.getString(R.string.toast_chat_first_notice), message);

        alertDialogCreator.setLeftButtonName(baseActivity.getString(R.string.Iknow));
        alertDialogCreator.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialogCreator.dismissDialog();
            }
        });
        alertDialogCreator.setRightButtonName("");
        alertDialogCreator.showDialog();
    }

    /**
     * Same as showFirstNoticeDialog, but with the second notice message.
     */
    private void showSecondNoticeDialog() {
        String message = baseActivity.getString(R.string.toast_chat_first_notice_secondMessage);
        AlertDialogUtil alertDialogCreator;
        alertDialogCreator = new AlertDialogUtil(chatMain, false, false,
                baseActivity.getString(R.string.toast_chat_first_notice), message);

        alertDialogCreator.setLeftButtonName(baseActivity.getString(R.string.Iknow));
        alertDialogCreator.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialogCreator.dismissDialog();
            }
        });
        alertDialogCreator.setRightButtonName("");
        alertDialogCreator.showDialog();
    }

    // 请求婚姻状态
    private void requestMarryStatus(final String marryId) {
        // Does nothing, not even the progress indicator, when sending is disabled.
        if (!App.isSendDataEnable()) {
            return;
        }
        // The progress indicator is shown here, and nothing in this class hides it again.
        baseActivity.showLoadingProgress();
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Only a broadcast carrying the marry id is sent, from inside the task; the status
                // itself is handled by whatever receives it.
                Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_STATUS);
                intent.putExtra("marryId", marryId);
                baseActivity.sendBroadcast(intent);
                return null;
            }
        }.execute(new String[]{""});
    }

    // 显示带TA玩窗口
    void showGameProps() {
        // Records the analytics event, then replaces the panel with the props layout, posting
        // message 40 with its own tag in the same way as showGamePanel.
        UmengUtils.markEvent(chatMain, "CLICK_APPOINTMENT_PROPS", null, null);
        View contentView = App.layoutinflater.inflate(
                R.layout.activity_chat_item_game_props, null);
        Message message = chatMain.mHandler.obtainMessage();
        message.what = 40;
        message.obj = "fromDoGameProp";
        chatMain.mHandler.sendMessage(message);
        chatMain.isEditEmoji = false;

        chatMain.menu_item_layout.removeAllViews();
        chatMain.menu_item_layout.addView(contentView,
                -1, -2);
        chatMain.menu_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        RelativeLayout prop_finger_layout = (RelativeLayout) contentView
                .findViewById(R.id.prop_finger_layout);
        RelativeLayout prop_dice_layout = (RelativeLayout) contentView
                .findViewById(R.id.prop_dice_layout);
        // No blacklist check runs here, unlike the game panel. When online and logged in, a
        // missing partner jid shows a toast instead of ending silently.
        prop_finger_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (App.isNetAviable() && App.isLogined()) {
                    if (chatMain.user != null
                            && !StringUtil.isNull(chatMain.user.getJid())) {
                        UmengUtils.markEvent(chatMain, "USE_GAME_FINGERGUESSING", null, null);
                        // Message 43 is posted first, then message 702 with "2" as its object for
                        // this prop.
                        Message message = chatMain.mHandler.obtainMessage();
                        message.what = 43;
                        chatMain.mHandler.sendMessage(message);
                        Message message2 = chatMain.mHandler.obtainMessage();
                        message2.what = 702;
                        message2.obj = "2";
                        chatMain.mHandler.sendMessage(message2);
                    } else {
                        MyToastUtil.getInstance()
                                .showToastOnCenter(baseActivity.getString(R.string.Jid_name_empty));
                    }
                }
            }
        });
        prop_dice_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (App.isNetAviable() && App.isLogined()) {
                    if (chatMain.user != null
                            && !StringUtil.isNull(chatMain.user.getJid())) {
                        UmengUtils.markEvent(chatMain, "USE_GAME_DICING", null, null);
                        Message message = chatMain.mHandler.obtainMessage();
                        message.what = 43;
                        chatMain.mHandler.sendMessage(message);
                        // Same sequence as the other prop, but message 702 carries "1".
                        Message message2 = chatMain.mHandler.obtainMessage();
                        message2.what = 702;
                        message2.obj = "1";
                        chatMain.mHandler.sendMessage(message2);
                    } else {
                        MyToastUtil.getInstance()
                                .showToastOnCenter(baseActivity.getString(R.string.Jid_name_empty));
                    }
                }
            }
        });
    }

    /**
     * Builds the scene picker: four scenes per page in a two-column grid, then a final page for
     * adding a custom scene, with the panel height derived from the screen width.
     */
    void showSceneMenu() {
        View contentView = App.layoutinflater.inflate(
                R.layout.activity_chat_change_scene_item, null);
        Message message = chatMain.mHandler.obtainMessage();
        message.what = 40;
        message.obj = "fromDoChangeScene";
        chatMain.mHandler.sendMessage(message);
        // Every panel switch clears ChatMain's isEditEmoji, here as in the game panels.
        chatMain.isEditEmoji = false;

        chatMain.menu_item_layout.removeAllViews();
        chatMain.menu_item_layout.addView(contentView);
        //预览图按16:10计算,一行显示2个,共2行,再加上上下的间距,得出场景区域的高度
        int sceneHeight = ((App.screen_width - App.dip2px(40)) / 2 / 16 * 10) * 2 + App.dip2px(65);
        // Integer order matters in the height above. With screen_width 1080, dip2px(40) = 120 and
        // dip2px(65) = 195: (1080 − 120) / 2 = 480, then / 16 = 30, × 10 = 300, × 2 = 600, + 195 =
        // 795 pixels. Dividing by 16 before multiplying by 10 truncates, so a width of 481 gives
        // 30 too.
        chatMain.menu_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, sceneHeight));

        ImageButton customScenes = (ImageButton) contentView.findViewById(R.id.customScenes);

        final CheckBox checkbox_save_scene = (CheckBox) contentView.findViewById(R.id.checkbox_save_scene);
        final CheckBox checkbox_not_save_scene = (CheckBox) contentView.findViewById(R.id.checkbox_not_save_scene);

        // Keeps the pair of boxes opposite. Only this box writes saveDynamic, so changing the
        // other box reaches the flag through the setChecked call it makes on this one.
        checkbox_save_scene.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    saveDynamic = true;
                    checkbox_not_save_scene
                            .setChecked(false);
                } else {
                    saveDynamic = false;
                    checkbox_not_save_scene
                            .setChecked(true);
                }
            }
        });

        // setChecked fires a listener only when the state actually changes. Checking "not save"
        // unchecks "save", whose listener sets saveDynamic to false and tries to check "not save"
        // again, which is already checked, so the chain stops there.
        checkbox_not_save_scene.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    checkbox_save_scene
                            .setChecked(false);
                } else {
                    checkbox_save_scene
                            .setChecked(true);
                }
            }
        });

        // The custom-scenes button only posts message 42 to ChatMain's handler.
        customScenes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message message = chatMain.mHandler.obtainMessage();
                message.what = 42;
                chatMain.mHandler.sendMessage(message);
            }
        });

        MyGiftScrollLayout chatChangeSceneview = (MyGiftScrollLayout) contentView
                .findViewById(R.id.chatChangeSceneview);
        PageControlView pageControl = (PageControlView) contentView
                .findViewById(2131296989);

        // The scene list is ChatMain's own, not a copy, and it is read again below to choose the
        // visibility of the pages.
        ArrayList<BaseScene> sceneStrs = chatMain.allSceneList;
        int sceneSize = chatMain.allSceneList.size();
        int pagesize = 4;

        // The float division gives a real ceiling: 5 scenes / 4.0 = 1.25, so 2 grid pages; 8
        // scenes give exactly 2. An empty list gives none, leaving only the add page.
        int pageSize = (int) Math.ceil(sceneSize / (float) pagesize);

        // The adapter list lives on ChatMain and is replaced on each call, so after a rebuild it
        // holds only the current pages' adapters; onSceneItemSelected receives this list.
        chatMain.adapterlist = null;
        chatMain.adapterlist = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            final GridView gridView = new GridView(chatMain);

            final ChangeSceneAdapter adapter = new ChangeSceneAdapter(chatMain,
                    chatMain.allSceneList, i, pagesize);

            chatMain.adapterlist.add(adapter);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(2);// 设置显示的列数
            gridView.setCacheColorHint(0);
            gridView.setSelector(R.drawable.base_dialog_bg);
            gridView.setVerticalSpacing(0);
            gridView.setHorizontalSpacing(0);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {


                    // The previous scene is kept in tempPreScene before curScene is overwritten
                    // with the tapped one.
                    chatMain.tempPreScene = chatMain.curScene;

                    chatMain.curScene = (BaseScene) adapter.getItem(position);
                    onSceneItemSelected(chatMain.curScene, chatMain.adapterlist);
                }
            });

            chatChangeSceneview.addView(gridView);
        }

        // The add-scene view goes after all grid pages as the last page, with the same height as
        // the scene area.
        View contentView0 = View.inflate(chatMain,
                R.layout.activity_chat_change_scene_add, null);
        View addScene = contentView0
                .findViewById(R.id.addScene);

        addScene.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same storage check as the picture actions, using request code 103 so the chosen
                // image is handled as a custom scene.
                chatMain.isWorked = false;
                if (MediaHelper.sdcardExist()) {
                    MediaHelper.selectPicture(chatMain,
                            103);
                } else {
                    EventHandler
                            .showToast(App.ctx
                                    .getString(R.string.micro_hint_sharegift_sdcartnot));
                }

            }
        });

        chatChangeSceneview.addView(contentView0, new ViewGroup.LayoutParams(
                -1, sceneHeight));

        pageControl.setPageNum(5);
        pageControl.bindScrollViewGroup(chatChangeSceneview);

        // Pages and indicator are hidden when there are no scenes, which also hides the add page
        // inside the same scroll layout.
        if (null != sceneStrs && sceneStrs.size() > 0) {
            pageControl.setVisibility(View.VISIBLE);
            chatChangeSceneview.setVisibility(View.VISIBLE);
            // With more than one scene, the picker opens on the first scene page. The switch is
            // posted so it runs after the layout is measured.
            if (chatMain.allSceneList.size() > 1) {
                //布局完成后再切换到第一页
                chatChangeSceneview.post(new Runnable() {
                    @Override
                    public void run() {
                        chatChangeSceneview.setCurScreen(0);
                    }
                });

            }
        } else {
            pageControl.setVisibility(View.GONE);
            chatChangeSceneview.setVisibility(View.GONE);
        }

    }


    /**
     * Chooses what a tapped scene does. Dynamic scenes (getDynamic 1) lead to a use-or-download
     * dialog or a buy dialog. Other scenes are either offered for sharing or applied at once.
     */
    private void onSceneItemSelected(BaseScene value, ArrayList<ChangeSceneAdapter> adapterlist) {
        // Dynamic and already purchased: the use dialog appears only if the scene is not already
        // selected, so tapping the current scene does nothing. Not purchased: price type 0 gets
        // the same use dialog, while every other price type gets the buy dialog.
        if (1 == value.getDynamic()) {

            //有购买情况
            if (value.getPurchased() == 1) {
                //如果还没有选择
                if (!value.isSelected()) {
                    showPurchaseSceneDialog(value);
                }
            } else {
                //没购买情况
                // 打开购买情景对话框
                if (value.getPricetype() == 0) {

                    // 场景为免费场景时，显示该对话框
                    showPurchaseSceneDialog(value);
                } else {
                    // 场景为收费场景时，显示该对话框
                    showBuySceneDialog(value);
                }
            }
        } else {
            //分享获得的背景
            if (value.getPurchased() == 0) {
                // A non-dynamic scene with purchased 0 is only offered for sharing. With any other
                // purchased value it is applied immediately below.
                showShareSceneDialog(value);
            } else {
                //全都关掉,然后改变图标样式,预览背景的图片,并保存这个scene
                chatMain.goneAllScene();
                // All scenes are hidden first and the tapped one marked checked, then the
                // background preview is updated and the choice saved.
                chatMain.handleUpdateChecked(value);

                // A bundled resource wins over a file id. Only when getLargeRes is 0 is the large
                // file id loaded from the download URL, and with neither set the preview stays
                // unchanged.
                if (value.getLargeRes() != 0) {
                    chatMain.iv_main_layout.setImageResource(value.getLargeRes());
                } else {
                    if (!TextUtils.isEmpty(value.getLargeFileid())) {
                        String fileId = App.getBareFileId(value.getLargeFileid());
                        App.displayImage(App.getPicDownloadUrl(true) + fileId, chatMain.iv_main_layout);

                        ALlog.e("handleSceneChangeitemId=" + value.getItemId() + "fileid=" + value.getFileid() + ",," + value.getLargeFileid());
                    }
                }
                // Saving happens even when neither a resource nor a file id could be shown.
                saveSceneWithUser(value);
            }
        }
    }

    /**
     * Does nothing without a partner jid, so scenes chosen in such a chat are shown but not
     * stored.
     */
    public void saveSceneWithUser(BaseScene value) {
        if (chatMain.user != null && !TextUtils.isEmpty(chatMain.user.getJid())) {
            if (saveDynamic) {
                // Per-user storage: the scene is saved in the database under the partner's jid.
                App.dbUtil.saveDynamicWithUser(value,
                        chatMain.user.getJid());
            } else {
                // Global storage: the database scene is deleted and the scene is serialized with
                // Gson into the "scene" preference instead.
                App.dbUtil.deleteScene();

                String currentScene = new Gson().toJson(value);
                PreferenceUtils.saveStringVal("scene", currentScene);
            }
        }
    }

    /**
     * Two-button, three-text dialog. The first text is the description, the others come from
     * setIdentityMessages; the left button applies the scene and the right one downloads its
     * music.
     */
    private void showPurchaseSceneDialog(final BaseScene value) {
        final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonThreeTxtNormalDialog(chatMain, false);
        // Cancelable, so closing it without a button choice leaves the scene unapplied.
        creator.setCancelable(true);
        creator.setTitle(baseActivity.getString(R.string.title_dialog_compound_scene));
        creator.setMessage(value.getDesc());
        setIdentityMessages(creator, value);
        creator.setLeftButtonName(baseActivity.getString(R.string.btn_dialog_use_scene));
        creator.setRightButtonName(baseActivity.getString(R.string.btn_dialog_download_scene));

        creator.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                useScene(value);
            }
        });

        creator.setRightKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                chatMain.downLoadMusic(value);
            }
        });
        creator.showDialog();

    }

    /**
     * Does nothing when sending is disabled. A scene that is both free and VIP is refused with a
     * toast for users at VIP level 0; every other case is applied.
     */
    private void useScene(BaseScene value) {
        if (!App.isSendDataEnable()) {
            return;
        }
        if (value.isFree() && value.isVip() && App.myVcard.getViplevel() == 0) {
            MyToastUtil.getInstance().showToastOnCenter(baseActivity.getString(R.string.toast_vip_scene_tip));
        } else {
            // The scene is marked checked, saved through saveSceneWithUser (so saveDynamic
            // applies), and then its music is downloaded.
            chatMain.handleUpdateChecked(value);
            // 保存背景到本地
            saveSceneWithUser(value);
            // 下载背景音乐
            chatMain.downLoadMusic(value);
        }
    }

    /**
     * Identity 0 adds a line only for price type 0. Identities 1 and 2 always add their
     * sex-specific line and, for price type 0, a free-scene third line. Any other identity adds
     * nothing.
     */
    private void setIdentityMessages(AlertDialogCreator creator, BaseScene value) {
        int identity = value.getIdentity();
        switch (identity) {
            case 0:
                if (value.getPricetype() == 0)
                    creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_all_user));
                break;
            case 1:
                creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_boy));
                if (value.getPricetype() == 0)
                    creator.setThreeMessage(baseActivity.getString(R.string.act_chat_main_free_scene));
                break;
            case 2:
                creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_girl));
                if (value.getPricetype() == 0)
                    creator.setThreeMessage(baseActivity.getString(R.string.act_chat_main_free_scene));
                break;
        }
    }

    /**
     * Two-button share offer; a null scene shows nothing. Only the left button gets a listener
     * here.
     */
    private void showShareSceneDialog(final BaseScene value) {
        if (value != null) {
            final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(chatMain, false);
            alertDialogCreator.setCancelable(true);
            alertDialogCreator.setTitle(baseActivity.getString(R.string.Share_background));
            alertDialogCreator.setMessage(baseActivity.getString(R.string.share_bg_tip));
            alertDialogCreator.setLeftButtonName(baseActivity.getString(R.string.Not_share));
            alertDialogCreator.setRightButtonName(baseActivity.getString(R.string.Remove_background));

            alertDialogCreator.setLeftKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    // The partner and the scene id are stored on ChatMain before sharing starts,
                    // and only when the partner has a jid; the dialog is closed either way.
                    if (chatMain.user != null && !StringUtil.isNull(chatMain.user.getJid())) {
                        chatMain.tmpCustomSceneUser = chatMain.user;
                        chatMain.tempSceneId = value.getItemId();
                        shareChatToWeibo();
                    }
                    alertDialogCreator.dismissDialog();
                }
            });
            alertDialogCreator.showDialog();
        }
    }

    /**
     * Opens the default share menu with share type 12. chatMain.shareText becomes the content only
     * when it is non-empty; otherwise the parameter keeps its default content.
     */
    private void shareChatToWeibo() {
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> shareTypes = WeiboShareUtil
                .getDefaultShareMenuItem(chatMain);
        ShareContentParam contentParam = new ShareContentParam();
        contentParam.mShareType = 12;
        if (!TextUtils.isEmpty(chatMain.shareText)) {
            contentParam.shareContent = chatMain.shareText;
        }
        baseActivity.shareDirect(shareTypes, contentParam, false, false, null, baseActivity.getString(R.string.share));
    }

    /**
     * Same layout as the use dialog, but with price texts from setPriceMessages, and the left
     * button sends a purchase request for the scene's item id.
     */
    private void showBuySceneDialog(final BaseScene value) {
        final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonThreeTxtNormalDialog(chatMain, false);
        creator.setCancelable(true);
        creator.setTitle(baseActivity.getString(R.string.buy_background));
        creator.setMessage(value.getDesc());
        setPriceMessages(creator, value);
        creator.setLeftButtonName(baseActivity.getString(R.string.Buying_once));
        creator.setRightButtonName(baseActivity.getString(R.string.btn_dialog_download_scene));

        creator.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                requestBuyScene(value.getItemId());
            }
        });

        creator.setRightKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                chatMain.downLoadMusic(value);
            }
        });
        creator.showDialog();
    }

    /**
     * Identity 0 puts the price in the second text. Identities 1 and 2 put their sex line in the
     * second text and the price in the third. Price type 0 shows a free text; types 1 and 2 format
     * the scene piece count with the same resource and differ only in the suffix string appended.
     * Other price types add no price text.
     */
    private void setPriceMessages(AlertDialogCreator creator, BaseScene value) {
        int identity = value.getIdentity();
        switch (identity) {
            case 0:
                int priceType = value.getPricetype();
                switch (priceType) {
                    case 0:
                        creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_all_user));
                        break;
                    case 1:
                        creator.setSecondMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131628553)));
                        break;
                    case 2:
                        creator.setSecondMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131624633)));
                        break;
                }
                break;
            case 1:
                creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_boy));
                int priceType1 = value.getPricetype();
                switch (priceType1) {
                    case 0:
                        creator.setThreeMessage(baseActivity.getString(R.string.act_chat_main_free_scene));
                        break;
                    case 1:
                        creator.setThreeMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131628553)));
                        break;
                    case 2:
                        creator.setThreeMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131624633)));
                        break;
                }
                break;
            case 2:
                creator.setSecondMessage(baseActivity.getString(R.string.str_dlg_scene_identify_girl));
                int priceType2 = value.getPricetype();
                switch (priceType2) {
                    case 0:
                        creator.setThreeMessage(baseActivity.getString(R.string.act_chat_main_free_scene));
                        break;
                    case 1:
                        creator.setThreeMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131628553)));
                        break;
                    case 2:
                        creator.setThreeMessage(baseActivity.getString(
                                2131625448,
                                value.getScencePiece()
                                        + baseActivity.getString(2131624633)));
                        break;
                }
                break;
        }
    }

    /**
     * 请求购买场景
     *
     * @param sencesid
     */
    private void requestBuyScene(String sencesid) {
        // Does nothing when sending is disabled. Otherwise the progress indicator is shown and a
        // broadcast carries the scene id under the "sencesid" key; this class does not handle the
        // result.
        if (!App.isSendDataEnable()) {
            return;
        }
        baseActivity.showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQUEST_TO_BUY_SCENE);
        intent.putExtra("sencesid", sencesid);
        baseActivity.sendBroadcast(intent);
    }


}

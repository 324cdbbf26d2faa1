/*
 * Drives a screen for editing a sworn group, in one of three modes read from the launching intent:
 * announcing a welfare choice, composing the group name, or giving each member a rank. onCreate
 * reads the group info, the current name and the candidate list from the intent. initViews then
 * binds every view, shows only the panel for the mode and fills the candidate avatars. In rank
 * mode a tab click sets selectedRankTab, and a later avatar click places that candidate in the
 * chosen slot and records it in selectedList. The send button checks the input for the mode and
 * stores the result in static App fields, or in announce mode broadcasts a request whose reply is
 * received by refreshReceiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WheelAdapter;
import com.elvavan.cnmeach.newpack.view.DrawableRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.WheelView;
import net.dalrira.BroadcastActions;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;

import java.util.ArrayList;

/**
 * The activity is its own click listener for every clickable view, so onClick branches on the view
 * id.
 */
public class GuanGongMiaoDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tellWorldLabel;
    /**
     * Holds the welfare entry being announced; sendTellWorld broadcasts its current text.
     */
    TextView welfareText;
    private FrameLayout rankTab1Container;
    private FrameLayout rankTab2Container;
    private FrameLayout rankTab3Container;
    private FrameLayout rankTab4Container;
    private FrameLayout rankTab5Container;
    /**
     * Shows the level text for the group size, set by setRankLabel; in name mode send places this
     * text inside the joined name.
     */
    private TextView rankLabel;

    /**
     * Members offered for ranking, replaced in onCreate by the "currentFellowList" extra.
     * selectCandidate reads it by index, and its size sets how many ranks must be filled before a
     * rank-mode send finishes.
     */
    private ArrayList candidateList = new ArrayList(); // 候选名单
    /**
     * Rank entries built by selectCandidate, kept to at most one entry per user id and one per
     * rank string; a rank-mode send hands this list to App.
     */
    private ArrayList selectedList = new ArrayList(); // 排好序的人员名单
    /**
     * The entry selectCandidate built most recently; each call makes a new one before adding it to
     * selectedList.
     */
    private SwornMember selectedEntry = null;

    /**
     * Tab labels whose background marks the selected rank tab: level_panel for the chosen tab,
     * level_panel_grey for the other four.
     */
    private TextView rankTab1Label;
    private TextView rankTab2Label;
    private TextView rankTab3Label;
    private TextView rankTab4Label;
    private TextView rankTab5Label;

    /**
     * Name from the "currentSwornName" extra; fillNameEdits splits it into the three edits, and a
     * rank-mode send passes it on unchanged.
     */
    private String currentSwornName;

    private NetworkedCacheableImageView candidateAvatar1;
    private NetworkedCacheableImageView candidateAvatar2;
    private NetworkedCacheableImageView candidateAvatar3;
    private NetworkedCacheableImageView candidateAvatar4;
    private NetworkedCacheableImageView candidateAvatar5;

    private TextView memberName1;
    private TextView memberName2;
    private TextView memberName3;
    private TextView memberName4;
    private TextView memberName5;

    /**
     * Avatars shown in the five rank slots, separate from the candidate avatars above, which are
     * the ones the user clicks.
     */
    private NetworkedCacheableImageView rankAvatar1;
    private NetworkedCacheableImageView rankAvatar2;
    private NetworkedCacheableImageView rankAvatar3;
    private NetworkedCacheableImageView rankAvatar4;
    private NetworkedCacheableImageView rankAvatar5;

    private TextView rankDescriptionLabel;

    private EditText nameEdit1;
    private EditText nameEdit2;
    private EditText nameEdit3;
    private TextView titleLabel;
    private WheelView wheelView;

    private TextView rankNameLabel1;
    private TextView rankNameLabel2;
    private TextView rankNameLabel3;
    private TextView rankNameLabel4;
    private TextView rankNameLabel5;

    /**
     * Entries of the tell_world_welfare array that feed the wheel; announce mode preselects the
     * first entry as the welfare text.
     */
    String[] rankNames;
    /**
     * Set in onCreate and compared with the three mode strings below; any other value, null
     * included, leaves the panels as the layout declares them and clears the title.
     */
    private String mode; // current mode
    String pendingName = "";
    /**
     * Mode values compared with equals against mode, so the launching intent must carry exactly
     * one of these strings.
     */
    private final String swornNameMode = "swornName";
    private final String swornRankMode = "swornRank";
    private final String tellWorldMode = "tellWorld";
    private final String logTag = GuanGongMiaoDetailsActivity.class
            .getSimpleName();
    /**
     * Rank slot (1 to 5) that the next avatar click fills; it starts at 1, so a click made before
     * any tab is chosen assigns rank 1.
     */
    private int selectedRankTab = 1;

    /**
     * Group data from the "intimate" extra; onCreate takes memberList and swornId from it, so the
     * extra must be present.
     */
    private IntimateInfo intimate;
    /**
     * Members of the group taken from intimate; its size decides which candidate slots and rank
     * tabs bindCandidateSlots shows and which level text setRankLabel picks.
     */
    private ArrayList memberList = new ArrayList();

    /**
     * Codes 1 to 5 serve as the case labels matched against selectedRankTab and, through
     * String.valueOf, as the rank strings stored in selectedList entries.
     */
    private final int rankCode1 = 1;
    private final int rankCode2 = 2;
    private final int rankCode3 = 3;
    private final int rankCode4 = 4;
    private final int rankCode5 = 5;
    private final int rankCode6 = 6;

    /**
     * Group id from intimate, sent with the announce broadcast and stored in App when the name or
     * rank is saved.
     */
    String swornId;
    /**
     * User id placed in each rank slot, empty until that slot is first filled; selectCandidate
     * compares a new placement against the other four to find a slot that showed the same user.
     */
    private String rankUserId1 = "";
    private String rankUserId2 = "";
    private String rankUserId3 = "";
    private String rankUserId4 = "";
    private String rankUserId5 = "";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private BroadcastReceiver refreshReceiver = new SwornDetailsReceiver(this);

    /**
     * Listens only for ACTION_TELL_WORLD_RESULT, the reply to the broadcast that sendTellWorld
     * sends.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_TELL_WORLD_RESULT);
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * Does nothing when App.canSendRequest() is false; otherwise it shows loading and broadcasts
     * the current welfare text and the group id as the extras "welfare" and "swornId".
     */
    private void sendTellWorld() {
        if (App.canSendRequest()) {
            showLoading();
            Intent intent = new Intent();
            String content = welfareText.getText().toString();
            intent.setAction(BroadcastActions.ACTION_TELL_WORLD);
            intent.putExtra("welfare", content);
            intent.putExtra("swornId", swornId);
            sendBroadcast(intent);
        }
    }

    /**
     * Picks the level text for a group of count members. Counts outside 2 to 5 leave the
     * description null, which the TextView shows as empty text.
     */
    private void setRankLabel(int count) {
        String rankDescription = null;
        switch (count) {
            case 2:
                rankDescription = getResources().getString(R.string.label_sworn_member_level_2);
                break;
            case 3:
                rankDescription = getResources().getString(R.string.label_sworn_member_level_3);
                break;
            case 4:
                rankDescription = getResources().getString(R.string.label_sworn_member_level_4);
                break;
            case 5:
                rankDescription = getResources().getString(R.string.label_sworn_member_level_5);
                break;
        }
        rankLabel.setText(rankDescription);
    }

    /**
     * Broadcasts ACTION_SWORN_RANK_UPDATE with no extras; a rank-mode send calls it only when
     * App.notifyRankChange is set.
     */
    private void sendRankUpdate() {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_SWORN_RANK_UPDATE);
        sendBroadcast(intent);
    }

    /**
     * Must run after setContentLayout and loadResources, because it looks up views and applies
     * backgroundDrawable; onCreate must already have set memberList, currentSwornName, mode and
     * rankNames.
     */
    private void initViews() {
        setViewBackground(2131165996, backgroundDrawable);
        showViewById(R.id.send);

        titleLabel = ((TextView) findViewById(R.id.title_text));

        bindBackButton(findViewById(R.id.btn_back));

        welfareText = (TextView) findViewById(R.id.corp_name_text);
        tellWorldLabel = ((TextView) findViewById(R.id.tell_world));

        rankLabel = ((TextView) findViewById(R.id.label_level));
        // memberList was filled in onCreate, so its size is available here; a size outside 2 to 5
        // leaves the label empty.
        this.setRankLabel(memberList.size());

        this.nameEdit1 = ((EditText) findViewById(R.id.name_edit_1));
        this.nameEdit2 = ((EditText) findViewById(R.id.name_edit_2));
        this.nameEdit3 = ((EditText) findViewById(R.id.name_edit_3));
        // Needs the three edits bound just above; a null or empty name leaves them as the layout
        // declares them.
        this.fillNameEdits(currentSwornName);

        this.memberName1 = ((TextView) findViewById(R.id.member_name_1));
        this.memberName2 = ((TextView) findViewById(R.id.member_name_2));
        this.memberName3 = ((TextView) findViewById(R.id.member_name_3));
        this.memberName4 = ((TextView) findViewById(R.id.member_name_4));
        this.memberName5 = ((TextView) findViewById(R.id.member_name_5));

        this.candidateAvatar1 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_1));
        this.candidateAvatar2 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_2));
        this.candidateAvatar3 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_3));
        this.candidateAvatar4 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_4));
        this.candidateAvatar5 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_5));

        this.rankAvatar1 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_11));
        this.rankAvatar2 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_12));
        this.rankAvatar3 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_13));
        this.rankAvatar4 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_14));
        this.rankAvatar5 = ((NetworkedCacheableImageView) findViewById(R.id.avatar_view_15));

        this.rankDescriptionLabel = ((TextView) findViewById(R.id.label_description));

        this.rankNameLabel1 = ((TextView) findViewById(R.id.label_rank_11));
        this.rankNameLabel2 = ((TextView) findViewById(R.id.label_rank_12));
        this.rankNameLabel3 = ((TextView) findViewById(R.id.label_rank_13));
        this.rankNameLabel4 = ((TextView) findViewById(R.id.label_rank_14));
        this.rankNameLabel5 = ((TextView) findViewById(R.id.label_rank_15));

        rankTab1Container = ((FrameLayout) findViewById(R.id.label_rank_1));
        rankTab2Container = ((FrameLayout) findViewById(R.id.label_rank_2));
        rankTab3Container = ((FrameLayout) findViewById(R.id.label_rank_3));
        rankTab4Container = ((FrameLayout) findViewById(R.id.label_rank_4));
        rankTab5Container = ((FrameLayout) findViewById(R.id.label_rank_5));

        rankTab1Label = ((TextView) findViewById(R.id.label_rank_1_text));
        rankTab2Label = ((TextView) findViewById(R.id.label_rank_2_text));
        rankTab3Label = ((TextView) findViewById(R.id.label_rank_3_text));
        rankTab4Label = ((TextView) findViewById(R.id.label_rank_4_text));
        rankTab5Label = ((TextView) findViewById(R.id.label_rank_5_text));

        this.wheelView = ((WheelView) findViewById(R.id.wheel_view));

        // Listener binding, candidate slots, title and wheel come last because each one uses
        // fields bound above; for example updateTitle writes to welfareText and tellWorldLabel.
        bindClickListeners();
        bindCandidateSlots();
        this.updateTitle();
        setupWheel();
    }

    /**
     * The wheel lists rankNames and starts at index 0, which matches the welfare text that
     * updateTitle preselects.
     */
    private void setupWheel() {
        wheelView.setCurrentItem(0);
        wheelView.setAdapter(new WheelAdapter(rankNames));
        wheelView.a(new WelfareWheelListener(this));
    }

    /**
     * The back button, send button, chat-mode switch, five rank tabs and five candidate avatars
     * all route to onClick.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.btn_chat_mode_switch).setOnClickListener(this);

        rankTab1Container.setOnClickListener(this);
        rankTab2Container.setOnClickListener(this);
        rankTab3Container.setOnClickListener(this);
        rankTab4Container.setOnClickListener(this);
        rankTab5Container.setOnClickListener(this);

        candidateAvatar1.setOnClickListener(this);
        candidateAvatar2.setOnClickListener(this);
        candidateAvatar3.setOnClickListener(this);
        candidateAvatar4.setOnClickListener(this);
        candidateAvatar5.setOnClickListener(this);
    }

    /**
     * Besides setting the title, this shows the panel for the current mode and hides the other
     * two; announce and rank modes also keep the soft keyboard hidden.
     */
    private void updateTitle() {
        String title = null;
        if (tellWorldMode.equals(mode)) {
            showViewById(R.id.wheel_view_layout);
            hideViewById(R.id.name_rank_panel);
            hideViewById(R.id.level_panel);
            welfareText.setText(rankNames[0]);
            // The congratulation line is formatted with the same first wheel entry that was just
            // placed in welfareText.
            String content = String.format(getResources().getString(R.string.label_sworn_member_congratulations), rankNames[0]);
            tellWorldLabel.setText(content);
            title = getString(R.string.title_sworn_member_tell_world);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } else if (swornNameMode.equals(mode)) {
            showViewById(R.id.name_rank_panel);

            hideViewById(R.id.level_panel);
            hideViewById(R.id.wheel_view_layout);
            title = getString(R.string.title_sworn_member_name);
        } else if (swornRankMode.equals(mode)) {
            showViewById(R.id.level_panel);
            hideViewById(R.id.wheel_view_layout);
            hideViewById(R.id.name_rank_panel);
            title = getString(R.string.title_sworn_member_rank);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
        titleLabel.setText(title);
    }

    /**
     * Fills candidate slots from memberList, not candidateList, so the visible slots follow the
     * group's member count.
     */
    private void bindCandidateSlots() {
        if (memberList == null) {
            return;
        }

        // A size of 0, 1 or more than 5 returns before any slot is touched.
        int size = memberList.size();
        // 只有二至五人时显示候选结义人
        if (size < 2 || size > 5) {
            return;
        }

        // 次数决定显示几个候选头像
        // 第几个显示绑定信息
        switch (size) {
            // These cases have no break, so a group of N enters at slot N and runs down to slot 1;
            // for example size 3 fills slots 3, 2 and 1 from members 2, 1 and 0.
            case 5:
                showViewById(R.id.fellow_avatar_5_panel);
                showViewById(R.id.label_rank_5);
                this.candidateAvatar5.a(
                        App.getImageUrl(
                                ((SwornMember) memberList.get(4)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");

                this.memberName5.setText(((SwornMember) memberList.get(4)).getNickname());
            case 4:
                showViewById(R.id.fellow_avatar_4_panel);
                showViewById(R.id.label_rank_4);
                this.candidateAvatar4.a(
                        App.getImageUrl(
                                ((SwornMember) memberList.get(3)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");

                this.memberName4.setText(((SwornMember) memberList.get(3)).getNickname());
            case 3:
                showViewById(R.id.fellow_avatar_3_panel);
                showViewById(R.id.label_rank_3);
                this.candidateAvatar3.a(
                        App.getImageUrl(
                                ((SwornMember) memberList.get(2)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");

                this.memberName3.setText(((SwornMember) memberList.get(2)).getNickname());
            case 2:
                showViewById(R.id.fellow_avatar_2_panel);
                showViewById(R.id.label_rank_2);
                this.candidateAvatar2.a(
                        App.getImageUrl(
                                ((SwornMember) memberList.get(1)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");

                this.memberName2.setText(((SwornMember) memberList.get(1)).getNickname());
            // Slot 1 is reached only by falling through from case 2, because sizes below 2 return
            // early.
            case 1:
                showViewById(R.id.fellow_avatar_1_panel);
                showViewById(R.id.label_rank_1);
                this.candidateAvatar1.a(
                        App.getImageUrl(
                                ((SwornMember) memberList.get(0)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");

                this.memberName1.setText(((SwornMember) memberList.get(0)).getNickname());
        }

        // Hides the slots and rank tabs above the group size; for example size 3 hides slots 4 and
        // 5, while size 5 hides nothing and needs no case.
        switch (size) {
            case 2:
                hideViewById(R.id.fellow_avatar_3_panel);
                hideViewById(R.id.fellow_avatar_4_panel);
                hideViewById(R.id.fellow_avatar_5_panel);

                hideViewById(R.id.label_rank_3);
                hideViewById(R.id.label_rank_4);
                hideViewById(R.id.label_rank_5);
                break;
            case 3:
                hideViewById(R.id.fellow_avatar_4_panel);
                hideViewById(R.id.fellow_avatar_5_panel);

                hideViewById(R.id.label_rank_4);
                hideViewById(R.id.label_rank_5);
                break;
            case 4:
                hideViewById(R.id.fellow_avatar_5_panel);

                hideViewById(R.id.label_rank_5);
                break;
        }

    }

    /*
     * 用当前结义名称填充输入框（第三个字符为排行，跳过）
     */
    private void fillNameEdits(String currentName) {
        // A non-empty name must have at least four characters, and the characters at indices 0, 1
        // and 3 go to the three edits. For "ABxC" the edits get "A", "B" and "C", which reverses
        // how send joins name1 + name2 + rank + name3.
        if (!TextUtils.isEmpty(currentName)) {
            String name1 = currentName.substring(0, 1);
            String name2 = currentName.substring(1, 2);
            String name3 = currentName.substring(3, 4);

            this.nameEdit1.setText(name1);
            this.nameEdit2.setText(name2);
            this.nameEdit3.setText(name3);
        }
    }

    /**
     * 选定候选人并显示
     *
     * @param i 位于第几个位置
     */
    private void selectCandidate(int i) {

        // Places candidateList[i] into the slot chosen by selectedRankTab. Each case shows the
        // slot, loads the avatar, records the user id, sets a title from gender and group size,
        // hides another slot that held the same user, and then updates selectedList.
        if (candidateList == null) {
            return;
        }

        // Index i comes from the clicked avatar (0 to 4); avatars above memberList's size are
        // hidden, so i stays within candidateList when the two lists have the same length.
        if (candidateList.size() < 2 || candidateList.size() > 5) {
            return;
        }

        // size chooses between the uncle/madam and brother/sister titles in the cases below.
        int size = candidateList.size();
        switch (selectedRankTab) {
            case rankCode1:

                // 默认显示当前排名信息的绑定位
                showView(rankAvatar1);
                showView(rankNameLabel1);

                rankAvatar1.a(
                        App.getImageUrl(
                                ((SwornMember) candidateList.get(i)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");
                // Rank 1 always gets the uncle or madam title; any gender value other than the
                // exact string "male" gets the madam one.
                rankUserId1 = ((SwornMember) candidateList.get(i)).getUserId();

                // 如果是男士默认绑定男士，姑娘默认绑定姑娘
                if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                    rankNameLabel1.setText(getResources().getString(
                            R.string.label_sworn_member_level_uncle));
                } else {
                    rankNameLabel1.setText(getResources().getString(
                            R.string.label_sworn_member_level_madam));
                }

                // Only the first matching slot, in slot order, is hidden. For example, moving a
                // user from slot 3 into slot 1 hides slot 3, and slot 3 keeps its rankUserId
                // value.
                if (rankUserId1.equals(rankUserId2)) {
                    hideView(rankAvatar2);
                    hideView(rankNameLabel2);
                } else if (rankUserId1.equals(rankUserId3)) {
                    hideView(rankAvatar3);
                    hideView(rankNameLabel3);
                } else if (rankUserId1.equals(rankUserId4)) {
                    hideView(rankAvatar4);
                    hideView(rankNameLabel4);
                } else if (rankUserId1.equals(rankUserId5)) {
                    hideView(rankAvatar5);
                    hideView(rankNameLabel5);
                }

                // 删除已选列表中的相同人员
                for (int k = 0; k < selectedList.size(); k++) {
                    // Removes entries that share either the user or the rank, so afterwards the
                    // list has no entry for this rank and none for this user; k-- re-reads the
                    // same index because remove shifts later items left. For example [{u7, rank
                    // 1}, {u9, rank 2}] with u9 placed at rank 1 loses both entries and then gains
                    // {u9, rank 1}.
                    if (rankUserId1.equals(((SwornMember) selectedList.get(k)).getUserId())
                            || String.valueOf(rankCode1).equals(((SwornMember) selectedList.get(k)).getRank())) {
                        selectedList.remove(k);
                        k--;
                    }
                }
                // The title is read back from the label set just above, so the stored entry
                // matches what the slot shows.
                selectedEntry = new SwornMember();

                selectedEntry.setRank((String.valueOf(rankCode1)));
                selectedEntry.setRankTitle(rankNameLabel1.getText().toString());
                selectedEntry.setUserId(rankUserId1);
                selectedEntry
                        .setAvatar(((SwornMember) candidateList.get(i)).getAvatar());
                selectedEntry
                        .setGender(((SwornMember) candidateList.get(i)).getGender());
                selectedList.add(selectedEntry);

                break;

            // selectedRankTab = 2
            case rankCode2:
                showView(rankAvatar2);
                showView(rankNameLabel2);

                rankAvatar2.a(
                        App.getImageUrl(
                                ((SwornMember) candidateList.get(i)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");
                rankUserId2 = ((SwornMember) candidateList.get(i)).getUserId();

                // The last rank of the group uses the brother/sister strings and earlier ranks use
                // uncle/madam; with two members rank 2 gets the brother or sister title, and with
                // three or more it gets the second uncle or madam title.
                if (size == 2) {
                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel2.setText(getResources().getString(
                                R.string.label_sworn_member_level_brother));
                    } else {
                        rankNameLabel2.setText(getResources().getString(
                                R.string.label_sworn_member_level_sister));
                    }
                } else {

                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel2.setText(getResources().getString(
                                R.string.label_sworn_member_level_second_uncle));
                    } else {
                        rankNameLabel2.setText(getResources().getString(
                                R.string.label_sworn_member_level_second_madam));
                    }
                }

                if (rankUserId2.equals(rankUserId1)) {
                    hideView(rankAvatar1);
                    hideView(rankNameLabel1);
                } else if (rankUserId2.equals(rankUserId3)) {
                    hideView(rankAvatar3);
                    hideView(rankNameLabel3);
                } else if (rankUserId2.equals(rankUserId4)) {
                    hideView(rankAvatar4);
                    hideView(rankNameLabel4);
                } else if (rankUserId2.equals(rankUserId5)) {
                    hideView(rankAvatar5);
                    hideView(rankNameLabel5);
                }

                // 删除已选列表中的相同人员
                for (int k = 0; k < selectedList.size(); k++) {
                    if (rankUserId2.equals(((SwornMember) selectedList.get(k)).getUserId())
                            || String.valueOf(rankCode2).equals(((SwornMember) selectedList.get(k)).getRank())) {
                        selectedList.remove(k);
                        k--;
                    }
                }
                selectedEntry = new SwornMember();

                selectedEntry.setRank((String.valueOf(rankCode2)));
                selectedEntry.setRankTitle(rankNameLabel2.getText().toString());
                selectedEntry.setUserId(rankUserId2);
                selectedEntry
                        .setAvatar(((SwornMember) candidateList.get(i)).getAvatar());
                selectedEntry
                        .setGender(((SwornMember) candidateList.get(i)).getGender());

                selectedList.add(selectedEntry);
                break;
            case rankCode3:
                showView(rankAvatar3);
                showView(rankNameLabel3);

                rankAvatar3.a(
                        App.getImageUrl(
                                ((SwornMember) candidateList.get(i)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");
                rankUserId3 = ((SwornMember) candidateList.get(i)).getUserId();

                // Same rule at rank 3: a group of three ends here with the second brother or
                // sister title, and larger groups get the third uncle or madam title.
                if (size == 3) {
                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel3.setText(getResources().getString(
                                R.string.label_sworn_member_level_second_brother));
                    } else {
                        rankNameLabel3.setText(getResources().getString(
                                R.string.label_sworn_member_level_second_sister));
                    }
                } else {

                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel3.setText(getResources().getString(
                                R.string.label_sworn_member_level_third_uncle));
                    } else {
                        rankNameLabel3.setText(getResources().getString(
                                R.string.label_sworn_member_level_third_madam));
                    }
                }

                if (rankUserId3.equals(rankUserId1)) {
                    hideView(rankAvatar1);
                    hideView(rankNameLabel1);
                } else if (rankUserId3.equals(rankUserId2)) {
                    hideView(rankAvatar2);
                    hideView(rankNameLabel2);
                } else if (rankUserId3.equals(rankUserId4)) {
                    hideView(rankAvatar4);
                    hideView(rankNameLabel4);
                } else if (rankUserId3.equals(rankUserId5)) {
                    hideView(rankAvatar5);
                    hideView(rankNameLabel5);
                }

                // 删除已选列表中的相同人员
                for (int k = 0; k < selectedList.size(); k++) {
                    if (rankUserId3.equals(((SwornMember) selectedList.get(k)).getUserId())
                            || String.valueOf(rankCode3).equals(((SwornMember) selectedList.get(k)).getRank())) {
                        selectedList.remove(k);
                        k--;
                    }
                }
                selectedEntry = new SwornMember();

                selectedEntry.setRank((String.valueOf(rankCode3)));
                selectedEntry.setRankTitle(rankNameLabel3.getText().toString());
                selectedEntry.setUserId(rankUserId3);
                selectedEntry
                        .setAvatar(((SwornMember) candidateList.get(i)).getAvatar());
                selectedEntry
                        .setGender(((SwornMember) candidateList.get(i)).getGender());

                selectedList.add(selectedEntry);
                break;
            case rankCode4:
                showView(rankAvatar4);
                showView(rankNameLabel4);

                rankAvatar4.a(
                        App.getImageUrl(
                                ((SwornMember) candidateList.get(i)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");
                rankUserId4 = ((SwornMember) candidateList.get(i)).getUserId();

                // A group of four ends at rank 4 with the third brother or sister title; a group
                // of five gets fourth-rank titles, and the female one is read by a numeric
                // resource id.
                if (size == 4) {
                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel4.setText(getResources().getString(
                                R.string.label_sworn_member_level_third_brother));
                    } else {
                        rankNameLabel4.setText(getResources().getString(
                                R.string.label_sworn_member_level_third_sister));
                    }
                } else {

                    if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                        rankNameLabel4.setText(getResources().getString(
                                R.string.label_sworn_member_level_fourth_uncle));
                    } else {
                        rankNameLabel4.setText(getResources().getString(
                                2131298810));
                    }
                }

                if (rankUserId4.equals(rankUserId1)) {
                    hideView(rankAvatar1);
                    hideView(rankNameLabel1);
                } else if (rankUserId4.equals(rankUserId2)) {
                    hideView(rankAvatar2);
                    hideView(rankNameLabel2);
                } else if (rankUserId4.equals(rankUserId3)) {
                    hideView(rankAvatar3);
                    hideView(rankNameLabel3);
                } else if (rankUserId4.equals(rankUserId5)) {
                    hideView(rankAvatar5);
                    hideView(rankNameLabel5);
                }

                // 删除已选列表中的相同人员
                for (int k = 0; k < selectedList.size(); k++) {
                    if (rankUserId4.equals(((SwornMember) selectedList.get(k)).getUserId())
                            || String.valueOf(rankCode4).equals(((SwornMember) selectedList.get(k)).getRank())) {
                        selectedList.remove(k);
                        k--;
                    }
                }
                selectedEntry = new SwornMember();

                selectedEntry.setRank((String.valueOf(rankCode4)));
                selectedEntry.setRankTitle(rankNameLabel4.getText().toString());
                selectedEntry.setUserId(rankUserId4);
                selectedEntry
                        .setAvatar(((SwornMember) candidateList.get(i)).getAvatar());
                selectedEntry
                        .setGender(((SwornMember) candidateList.get(i)).getGender());

                selectedList.add(selectedEntry);
                break;
            case rankCode5:
                showView(rankAvatar5);
                showView(rankNameLabel5);

                rankAvatar5.a(
                        App.getImageUrl(
                                ((SwornMember) candidateList.get(i)).getAvatar()
                        ), false, 0.0f, "GuanGongMiaoDetailsActivity");
                rankUserId5 = ((SwornMember) candidateList.get(i)).getUserId();

                // Rank 5 has no size check; its tab is shown only when memberList has five
                // members, and it always uses the fifth uncle or madam titles.
                if ((((SwornMember) candidateList.get(i)).getGender()).equals("male")) {
                    rankNameLabel5.setText(getResources().getString(
                            R.string.label_sworn_member_level_fifth_uncle));
                } else {
                    rankNameLabel5.setText(getResources().getString(
                            R.string.label_sworn_member_level_fifth_madam));
                }
                if (rankUserId5.equals(rankUserId1)) {
                    hideView(rankAvatar1);
                    hideView(rankNameLabel1);
                } else if (rankUserId5.equals(rankUserId2)) {
                    hideView(rankAvatar2);
                    hideView(rankNameLabel2);
                } else if (rankUserId5.equals(rankUserId3)) {
                    hideView(rankAvatar3);
                    hideView(rankNameLabel3);
                } else if (rankUserId5.equals(rankUserId4)) {
                    hideView(rankAvatar4);
                    hideView(rankNameLabel4);
                }

                // 删除已选列表中的相同人员
                for (int k = 0; k < selectedList.size(); k++) {
                    if (rankUserId5.equals(((SwornMember) selectedList.get(k)).getUserId())
                            || String.valueOf(rankCode5).equals(((SwornMember) selectedList.get(k)).getRank())) {
                        selectedList.remove(k);
                        k--;
                    }
                }
                selectedEntry = new SwornMember();

                selectedEntry.setRank((String.valueOf(rankCode5)));
                selectedEntry.setRankTitle(rankNameLabel5.getText().toString());
                selectedEntry.setUserId(rankUserId5);
                selectedEntry
                        .setAvatar(((SwornMember) candidateList.get(i)).getAvatar());
                selectedEntry
                        .setGender(((SwornMember) candidateList.get(i)).getGender());

                selectedList.add(selectedEntry);
            // Case 5 has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Loads the red background into backgroundDrawable before initViews applies it;
     * releaseResources recycles the same drawable in onDestroy.
     */
    @Override
    public void loadResources() {
        super.loadResources();
        backgroundDrawable = DrawableUtil.loadDrawable(R.drawable.task_red_bg);
    }

    /**
     * Called from onDestroy after super.onDestroy, so the drawable is recycled once the activity
     * is being torn down.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        DrawableRecycler.recycle(backgroundDrawable);
    }

    /**
     * Back finishes the screen, rank tabs choose a slot, candidate avatars fill that slot, and
     * send acts according to mode.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        String rankName = null;
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            // Each tab highlights its own label, greys the other four, shows the formatted
            // description for its level and sets selectedRankTab, which the next avatar click
            // uses.
            case R.id.label_rank_1:
                rankName = String.format(getResources().getString(
                        R.string.label_sworn_member_level_item), getResources().getString(
                        R.string.label_sworn_member_level_1));
                rankTab1Label
                        .setBackgroundResource(R.drawable.level_panel);
                rankDescriptionLabel.setText(rankName);

                rankTab2Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab3Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab4Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab5Label
                        .setBackgroundResource(R.drawable.level_panel_grey);

                // Tabs do not check the group size; tabs above it are hidden by
                // bindCandidateSlots.
                selectedRankTab = 1;
                break;
            case R.id.label_rank_2:
                rankName = String.format(getResources().getString(
                        R.string.label_sworn_member_level_item), getResources().getString(
                        R.string.label_sworn_member_level_2));
                rankTab2Label
                        .setBackgroundResource(R.drawable.level_panel);
                rankDescriptionLabel.setText(rankName);

                rankTab1Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab3Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab4Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab5Label
                        .setBackgroundResource(R.drawable.level_panel_grey);

                selectedRankTab = 2;
                break;
            case R.id.label_rank_3:
                rankName = String.format(getResources().getString(
                        R.string.label_sworn_member_level_item), getResources().getString(
                        R.string.label_sworn_member_level_3));
                rankTab3Label
                        .setBackgroundResource(R.drawable.level_panel);
                rankDescriptionLabel.setText(rankName);

                rankTab1Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab2Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab4Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab5Label
                        .setBackgroundResource(R.drawable.level_panel_grey);

                selectedRankTab = 3;
                break;
            case R.id.label_rank_4:
                rankName = String.format(getResources().getString(
                        R.string.label_sworn_member_level_item), getResources().getString(
                        R.string.label_sworn_member_level_4));
                rankTab4Label.setBackgroundResource(R.drawable.level_panel);
                rankDescriptionLabel.setText(rankName);

                rankTab1Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab2Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab3Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab5Label
                        .setBackgroundResource(R.drawable.level_panel_grey);

                selectedRankTab = 4;
                break;
            case R.id.label_rank_5:
                rankName = String.format(getResources().getString(
                        R.string.label_sworn_member_level_item), getResources().getString(
                        R.string.label_sworn_member_level_5));
                rankTab5Label.setBackgroundResource(R.drawable.level_panel);
                rankDescriptionLabel.setText(rankName);

                rankTab1Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab2Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab3Label
                        .setBackgroundResource(R.drawable.level_panel_grey);
                rankTab4Label
                        .setBackgroundResource(R.drawable.level_panel_grey);

                selectedRankTab = 5;
                break;
            // Send behaves differently in each mode: announce broadcasts, name mode checks and
            // stores the joined name, and rank mode checks that the ranking is complete and stores
            // it.
            case R.id.send:
                if (tellWorldMode.equals(mode)) {
                    sendTellWorld();
                } else if (swornNameMode.equals(mode)) {
                    // Name mode reads the three edits and the level label at the moment of the
                    // click.
                    String name1 = nameEdit1.getText().toString();
                    String name2 = nameEdit2.getText().toString();
                    String name3 = nameEdit3.getText().toString();
                    String rank = rankLabel.getText().toString();

                    // Joins the two edits, the level label and the third edit, the same layout
                    // that fillNameEdits reads back; for example "A", "B", "X", "C" give "ABXC".
                    String name = name1 + name2 + rank + name3;
                    // && binds tighter than ||, so the toast shows when all three edits are empty
                    // or the joined name has fewer than four characters; for example "A", "B",
                    // rank "X" and an empty third edit give "ABX", length 3, which is rejected.
                    if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)
                            && TextUtils.isEmpty(name3)
                            || name.length() < 4) {
                        ToastManager.getInstance().showToast(
                                getString(R.string.toast_sworn_member_name_error));
                        return;
                    }

                    // 结义名称及成员信息保存
                    App.pendingSwornId = swornId;
                    // The result goes into static App fields, and swornInfoChanged marks that they
                    // changed; pendingSwornMembers receives the candidateList reference itself.
                    App.pendingSwornName = name;
                    App.pendingSwornMembers = candidateList;

                    App.swornInfoChanged = true;
                    finish();
                } else if (swornRankMode.equals(mode)) {
                    // A group of N candidates needs at least N entries in selectedList before the
                    // screen finishes; a candidate count outside 2 to 5 skips the check and goes
                    // straight to saving.
                    switch (candidateList.size()) {
                        case 2:
                            if (selectedList.size() < 2) {
                                ToastManager.getInstance().showToast(
                                        getString(R.string.toast_sworn_member_rank_error));
                                return;
                            } else {
                                App.swornInfoChanged = true;
                                finish();
                            }
                            break;
                        case 3:
                            if (selectedList.size() < 3) {
                                ToastManager.getInstance().showToast(
                                        getString(R.string.toast_sworn_member_rank_error));
                                return;
                            } else {
                                App.swornInfoChanged = true;
                                finish();
                            }
                            break;
                        case 4:
                            if (selectedList.size() < 4) {
                                ToastManager.getInstance().showToast(
                                        getString(R.string.toast_sworn_member_rank_error));
                                return;
                            } else {
                                App.swornInfoChanged = true;
                                finish();
                            }
                            break;
                        case 5:
                            if (selectedList.size() < 5) {
                                ToastManager.getInstance().showToast(
                                        getString(R.string.toast_sworn_member_rank_error));
                                return;
                            } else {
                                App.swornInfoChanged = true;
                                finish();
                            }
                            break;
                        default:
                            break;
                    }

                    // finish() does not end this method, so the statements from here run after
                    // every accepted branch above, and also when the candidate count is outside 2
                    // to 5.
                    if (App.notifyRankChange) {
                        sendRankUpdate();
                    }

                    // 保存結義及成員信息
                    App.pendingSwornId = swornId;
                    // After this chained assignment, candidateList, selectedList and
                    // App.pendingSwornMembers all refer to one list, so later selections change
                    // what App holds.
                    App.pendingSwornMembers = candidateList = selectedList;
                    // Rank mode does not edit the name, so the name received in onCreate is passed
                    // on.
                    App.pendingSwornName = currentSwornName;
                    App.swornRankChanged = true;
                }
                break;

            // Candidate avatar k passes index k - 1 into candidateList.
            case R.id.avatar_view_1:
                selectCandidate(0);
                break;

            case R.id.avatar_view_2:
                selectCandidate(1);
                break;

            case R.id.avatar_view_3:
                selectCandidate(2);
                break;

            case R.id.avatar_view_4:
                selectCandidate(3);
                break;

            case R.id.avatar_view_5:
                selectCandidate(4);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with App under logTag, the same tag used for the tracker updates
        // in onStop and onDestroy.
        App.addActivity(this, logTag);

        Intent i = getIntent();
        // The mode extra is keyed by a string resource rather than a literal, so the launching
        // code must use that same resource text as the key.
        mode = i.getStringExtra(getResources().getString(R.string.label_sworn_member));

        intimate = (IntimateInfo) (getIntent().getSerializableExtra("intimate"));
        currentSwornName = getIntent().getStringExtra("currentSwornName");
        rankNames = (String[]) getResources().getStringArray(R.array.tell_world_welfare);

        // intimate is dereferenced here, so a missing "intimate" extra stops onCreate at this
        // line.
        memberList = intimate.getMembers();

        // A missing "currentFellowList" extra leaves candidateList null, and selectCandidate
        // returns early in that case.
        candidateList = ((ArrayList) getIntent().getSerializableExtra("currentFellowList"));
        swornId = intimate.getSwornId();

        // Order matters: the layout must be set before initViews can find views, resources must be
        // loaded before initViews applies backgroundDrawable, and the receiver is registered last.
        setContentLayout(R.layout.activity_guan_gong_miao_detail);
        loadResources();
        initViews();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        // Releases the drawable, marks the tracker entry under logTag, then unregisters the
        // receiver that onCreate registered.
        super.onDestroy();
        releaseResources();
        // Passes true to the tracker here, while onStop passes false under the same tag.
        App.getInstance(this).getActivityTracker().setActivityState(true, logTag);
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks this activity's tracker state false whenever the screen stops; onDestroy sets it
        // back to true.
        App.getInstance(this).getActivityTracker().setActivityState(false, logTag);
    }

    Handler handler = new SwornDetailsHandler(this);

}

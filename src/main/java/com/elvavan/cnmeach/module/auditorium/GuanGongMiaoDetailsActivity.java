/*
 * Activity that edits one sworn group, using one of three panels picked by the mode extra. In the
 * tell-world mode a style is chosen on a wheel and sent as a request broadcast; resultReceiver
 * handles the reply and, on success, posts message 6 to handler, which opens SwornZoneActivity. In
 * the name mode three edit fields are joined with the member-count text into a name. In the rank
 * mode slot frames pick a rank and avatar taps assign a fellow to it, building selectedFellows.
 * Name and rank results go back through static fields on App rather than an activity result.
 * onCreate must read the intent extras before initViews, because layout setup reads mode, fellows,
 * currentSwornName and styleOptions.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;

/**
 * Implements View.OnClickListener so that one onClick dispatches every view bound in
 * bindClickListeners by its id.
 */
public class GuanGongMiaoDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tag passed to App.registerActivity, to every avatar loadImage call and to both bitmap-cache
     * trimMemory calls, so the cache can link loaded images to this screen.
     */
    private final String TAG = "GuanGongMiaoDetailsActivity";
    /**
     * The three mode keys are compared as key.equals(mode), so a missing mode extra (null) matches
     * none of them and does not throw.
     */
    private final String swornNameKey= "swornName";
    private final String swornRankKey= "swornRank";
    private final String tellWorldKey= "tellWorld";
    private TextView titleText,styleText,descriptionText,memberCountText,firstNickText,secondNickText,
            thirdNickText,fourthNickText,fifthNickText,firstSeniorityText,secondSeniorityText,
            thirdSeniorityText,fourthSeniorityText,fifthSeniorityText,rankOneLabel,rankTwoLabel,
            rankThreeLabel,rankFourLabel,rankFiveLabel,rankHintText;
    private FrameLayout firstSlotFrame,secondSlotFrame,thirdSlotFrame,fourthSlotFrame,fifthSlotFrame;
    private NetworkedCacheableImageView firstAvatar,secondAvatar,thirdAvatar,fourthAvatar,fifthAvatar;
    private NetworkedCacheableImageView firstSelectedAvatar,secondSelectedAvatar,thirdSelectedAvatar,fourthSelectedAvatar,fifthSelectedAvatar;
    private WheelView styleWheel;
    private EditText namePartOneEdit,namePartTwoEdit,namePartThreeEdit;
    /**
     * Only selectedStyle is given a starting value here; mode, currentSwornName and intimateId
     * stay null until onCreate reads them from the intent.
     */
    private String mode,currentSwornName,intimateId,selectedStyle = "";
    /**
     * Rank that the next avatar tap fills. It starts at 1, so tapping an avatar before any slot
     * frame assigns that fellow to rank 1.
     */
    private int selectedRank = 1;
    private String[] styleOptions;
    /**
     * Replaced in onCreate by intimate.getFellows(). Its size decides how many slots are shown and
     * which member-count text is used.
     */
    private ArrayList<Fellow> fellows = new ArrayList<>();
    /**
     * Replaced in onCreate by the "currentFellowList" extra. selectFellow looks up tapped
     * positions here, and on rank submit it is pointed at selectedFellows.
     */
    private ArrayList<Fellow> currentFellows = new ArrayList<>();
    /**
     * Rank assignments built by selectFellow. Each tap first removes any entry with the same
     * username or the same rank, so every rank and every username appears at most once.
     */
    private ArrayList<Fellow> selectedFellows = new ArrayList<>();
    private Intimate intimate;
    /**
     * Username currently shown in each rank slot. An empty string means the slot has not been
     * filled, and selectFellow compares these to find a fellow who moves from one slot to another.
     */
    private String firstMemberName = "",secondMemberName="",thirdMemberName="",fourthMemberName="",fifthMemberName="";
    private Fellow pendingFellow = null;
    /**
     * Handles the style-request reply. Any received action first dismisses the loading progress
     * that sendSwornStyleRequest showed.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            dismissLoadingProgress();
            if (Events.NOTIFY_UI_SWORN_STYLE_RESULT.equals(action)) {
                // Expects the broadcast to carry a "data" bundle with a serialized Intimate under
                // "intimate". Its error code decides the outcome.
                Bundle infos = intent
                        .getBundleExtra("data");
                Intimate intimate = (Intimate) infos
                        .getSerializable("intimate");
                String errorCode = intimate.getErrorCode();
                // Code 0 posts message 6 so handler opens SwornZoneActivity. Codes 101 to 104 only
                // show their toast. Codes 898 and 899 show a toast and also call timeOutManage.
                // Any other code does nothing after the progress is dismissed.
                switch (NumericUtils.parseInt(errorCode, 0)) {
                    case 0:
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.intimate_style_error_101));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.intimate_style_error_102));
                        break;
                    case 103:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.intimate_style_error_103));
                        break;
                    case 104:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.intimate_style_error_104));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.friend_not_friend));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.intimate_style_error_899));
                        timeOutManage();
                        break;
                }
            }
        }
    };
    /**
     * Registers this activity as the click handler for the back and next buttons, the
     * finished_fellows view, the five rank slot frames and the five fellow avatars. It must run
     * after initViews has looked up those frames and avatars, or the fields would still be null.
     */
    private void bindClickListeners() {
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.finished_fellows).setOnClickListener(this);
        firstSlotFrame.setOnClickListener(this);
        secondSlotFrame.setOnClickListener(this);
        thirdSlotFrame.setOnClickListener(this);
        fourthSlotFrame.setOnClickListener(this);
        fifthSlotFrame.setOnClickListener(this);

        firstAvatar.setOnClickListener(this);
        secondAvatar.setOnClickListener(this);
        thirdAvatar.setOnClickListener(this);
        fourthAvatar.setOnClickListener(this);
        fifthAvatar.setOnClickListener(this);
    }

    /**
     * Looks up every view and fills it from the state that onCreate prepared. Each filler call
     * sits after the lookups it needs, so moving a line above its findViewById would hit a null
     * field.
     */
    private void initViews() {
        // mDrawable must already exist here, which is why onCreate calls loadBitmapDrawable before
        // initViews.
        setBackground(R.id.root, mDrawable);
        showView(R.id.next_btn);
        titleText = (TextView)findViewById(R.id.title);
        setupView(findViewById(R.id.back_button));
        styleText = (TextView)findViewById(R.id.style);
        descriptionText = (TextView)findViewById(R.id.description);
        memberCountText = (TextView)findViewById(R.id.member_count);
        // Called right after memberCountText is found. It needs fellows to be filled in onCreate
        // already.
        showMemberCount(fellows.size());
        namePartOneEdit = (EditText)findViewById(R.id.name_part_one);
        namePartTwoEdit = (EditText)findViewById(R.id.name_part_two);
        namePartThreeEdit = (EditText)findViewById(R.id.name_part_three);
        // Fills the three name fields from the name passed in, so the name mode opens showing the
        // current name split back into its parts.
        fillNameInputs(currentSwornName);
        firstNickText = (TextView)findViewById(R.id.first_fellow_nick);
        secondNickText = (TextView)findViewById(R.id.second_fellow_nick);
        thirdNickText = (TextView)findViewById(R.id.third_fellow_nick);
        fourthNickText = (TextView)findViewById(R.id.fourth_fellow_nick);
        fifthNickText = (TextView)findViewById(R.id.fifth_fellow_nick);
        firstAvatar = (NetworkedCacheableImageView)findViewById(R.id.first_fellow_avatar);
        secondAvatar = (NetworkedCacheableImageView)findViewById(R.id.second_fellow_avatar);
        thirdAvatar = (NetworkedCacheableImageView)findViewById(R.id.third_fellow_avatar);
        fourthAvatar = (NetworkedCacheableImageView)findViewById(R.id.fourth_fellow_avatar);
        fifthAvatar = (NetworkedCacheableImageView) findViewById(R.id.fifth_fellow_avatar);
        firstSelectedAvatar = (NetworkedCacheableImageView)findViewById(R.id.first_selected_fellow_avatar);
        secondSelectedAvatar = (NetworkedCacheableImageView)findViewById(R.id.second_selected_fellow_avatar);
        thirdSelectedAvatar = (NetworkedCacheableImageView)findViewById(R.id.third_selected_fellow_avatar);
        fourthSelectedAvatar = (NetworkedCacheableImageView)findViewById(R.id.fourth_selected_fellow_avatar);
        fifthSelectedAvatar = (NetworkedCacheableImageView) findViewById(R.id.fifth_selected_fellow_avatar);
        rankHintText = (TextView)findViewById(R.id.rank_hint_text);
        firstSeniorityText = (TextView)findViewById(R.id.first_fellow_seniority);
        secondSeniorityText = (TextView)findViewById(R.id.second_fellow_seniority);
        thirdSeniorityText = (TextView)findViewById(R.id.third_fellow_seniority);
        fourthSeniorityText = (TextView)findViewById(R.id.fourth_fellow_seniority);
        fifthSeniorityText = (TextView)findViewById(R.id.fifth_fellow_seniority);
        firstSlotFrame = (FrameLayout)findViewById(R.id.first_slot_frame);
        secondSlotFrame = (FrameLayout)findViewById(R.id.second_slot_frame);
        thirdSlotFrame = (FrameLayout)findViewById(R.id.third_slot_frame);
        fourthSlotFrame = (FrameLayout)findViewById(R.id.fourth_slot_frame);
        fifthSlotFrame = (FrameLayout)findViewById(R.id.fifth_slot_frame);
        rankOneLabel = (TextView) findViewById(R.id.first_rank_btn);
        rankTwoLabel = (TextView)findViewById(R.id.second_rank_btn);
        rankThreeLabel = (TextView)findViewById(R.id.third_rank_btn);
        rankFourLabel = (TextView)findViewById(R.id.fourth_rank_btn);
        rankFiveLabel = (TextView)findViewById(R.id.fifth_rank_btn);
        styleWheel = (WheelView)findViewById(R.id.style_wheel);
        // Placed after all lookups because the slot frames and avatars it binds are only assigned
        // in the lines above.
        bindClickListeners();
        // applyModeLayout then decides which of the three panels is visible, and setupStyleWheel
        // fills the wheel last.
        showFellowSlots();
        applyModeLayout();
        setupStyleWheel();
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SWORN_STYLE_RESULT);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Fills the wheel from styleOptions and keeps styleText in step with the current item.
     * sendSwornStyleRequest reads styleText, not selectedStyle, so the text view is what gets
     * sent.
     */
    private void setupStyleWheel() {
        styleWheel.setCurrentItem(0);
        styleWheel.setAdapter(new BrithdayArrayWheelAdapter<>(styleOptions));
        styleWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a position in the adapter built from this same array, so it indexes
                // styleOptions directly.
                selectedStyle = styleOptions[newValue];
                styleText.setText(selectedStyle);
            }
        });
    }

    /**
     * Shows the panel for the current mode, hides the other two and sets the title. A mode that
     * matches none of the keys leaves every layout as inflated and sets a null title.
     */
    private void applyModeLayout() {
        String title = null;
        if (tellWorldKey.equals(mode)) {
            showView(R.id.intro_layout);
            hideView(R.id.name_layout);
            hideView(R.id.rank_layout);
            // Starts the tell-world panel on the first style, matching the wheel's item 0. The
            // description is formatted with that same first style.
            styleText.setText(styleOptions[0]);
            String desc = String.format(getResources().getString(R.string.intimate_description_guanggong),styleOptions[0]);
            descriptionText.setText(desc);
            title = getString(R.string.all_peace_text);
            // The tell-world and rank panels have no edit fields, so the soft keyboard is kept
            // hidden for them.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else if (swornNameKey.equals(mode)) {
            showView(R.id.name_layout);
            hideView(R.id.rank_layout);
            hideView(R.id.intro_layout);
            title = getString(R.string.all_vory_swear);
        } else if (swornRankKey.equals(mode)){
            showView(R.id.rank_layout);
            hideView(R.id.intro_layout);
            hideView(R.id.name_layout);
            title = getString(R.string.intimate_sworn_rank);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        titleText.setText(title);
    }

    /**
     * Shows one avatar slot and one rank frame per fellow and hides the rest. For example, with 3
     * fellows slots one to three get a nick and avatar, and slots four and five are hidden. A size
     * of 5 hides nothing. A null list or a size outside 2 to 5 returns early and leaves the layout
     * untouched, so the default branch is never reached.
     */
    private void showFellowSlots() {
        if (fellows == null) {
            return;
        }
        int fellowsSize = fellows.size();
        if (fellowsSize < 2 || fellowsSize > 5) {
            return;
        }
        switch (fellowsSize) {
            case 2:
                showView(R.id.first_fellow_slot);
                showView(R.id.second_fellow_slot);
                showView(R.id.first_slot_frame);
                showView(R.id.second_slot_frame);
                firstNickText.setText(fellows.get(0).getNick());
                secondNickText.setText(fellows.get(1).getNick());
                // Each avatar is loaded from App.getBareFileId of the fellow's avatar value,
                // tagged with TAG so that onStop and onDestroy can trim these images from the
                // bitmap cache.
                firstAvatar.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 0, TAG);
                secondAvatar.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 0, TAG);
                hideView(R.id.third_fellow_slot);
                hideView(R.id.fourth_fellow_slot);
                hideView(R.id.fifth_fellow_slot);
                hideView(R.id.third_slot_frame);
                hideView(R.id.fourth_slot_frame);
                hideView(R.id.fifth_slot_frame);
                break;
            case 3:
                showView(R.id.first_fellow_slot);
                showView(R.id.second_fellow_slot);
                showView(R.id.third_fellow_slot);
                showView(R.id.first_slot_frame);
                showView(R.id.second_slot_frame);
                showView(R.id.third_slot_frame);
                firstNickText.setText(fellows.get(0).getNick());
                secondNickText.setText(fellows.get(1).getNick());
                thirdNickText.setText(fellows.get(2).getNick());
                firstAvatar.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 0, TAG);
                secondAvatar.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 0, TAG);
                thirdAvatar.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0, TAG);
                hideView(R.id.fourth_fellow_slot);
                hideView(R.id.fifth_fellow_slot);
                hideView(R.id.fourth_slot_frame);
                hideView(R.id.fifth_slot_frame);
                break;
            case 4:
                showView(R.id.first_fellow_slot);
                showView(R.id.second_fellow_slot);
                showView(R.id.third_fellow_slot);
                showView(R.id.fourth_fellow_slot);
                showView(R.id.first_slot_frame);
                showView(R.id.second_slot_frame);
                showView(R.id.third_slot_frame);
                showView(R.id.fourth_slot_frame);
                firstNickText.setText(fellows.get(0).getNick());
                secondNickText.setText(fellows.get(1).getNick());
                thirdNickText.setText(fellows.get(2).getNick());
                fourthNickText.setText(fellows.get(3).getNick());
                firstAvatar.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 0, TAG);
                secondAvatar.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 0, TAG);
                thirdAvatar.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0, TAG);
                fourthAvatar.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 0, TAG);
                hideView(R.id.fifth_fellow_slot);
                hideView(R.id.fifth_slot_frame);
                break;
            case 5:
                showView(R.id.first_fellow_slot);
                showView(R.id.second_fellow_slot);
                showView(R.id.third_fellow_slot);
                showView(R.id.fourth_fellow_slot);
                showView(R.id.fifth_fellow_slot);
                showView(R.id.first_slot_frame);
                showView(R.id.second_slot_frame);
                showView(R.id.third_slot_frame);
                showView(R.id.fourth_slot_frame);
                showView(R.id.fifth_slot_frame);
                firstNickText.setText(fellows.get(0).getNick());
                secondNickText.setText(fellows.get(1).getNick());
                thirdNickText.setText(fellows.get(2).getNick());
                fourthNickText.setText(fellows.get(3).getNick());
                fifthNickText.setText(fellows.get(4).getNick());
                firstAvatar.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 0, TAG);
                secondAvatar.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 0, TAG);
                thirdAvatar.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 0, TAG);
                fourthAvatar.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 0, TAG);
                fifthAvatar.loadImage(App.getBareFileId(fellows.get(4).getAvatar()), false, 0, TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Frees the background bitmap that loadBitmapDrawable created. onDestroy calls it so the
     * drawable is released when the screen goes away.
     */
    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(mDrawable);
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        mDrawable = BitmapUtil.createBitmapDrawable(R.drawable.main_background);
    }

    /**
     * Handles the back and next buttons, the rank slot frames and the fellow avatars. Next acts
     * differently in each mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.next_btn:
                // The tell-world mode only sends the request here. The outcome arrives later in
                // resultReceiver.
                if (tellWorldKey.equals(mode)) {
                    sendSwornStyleRequest();
                } else if (swornNameKey.equals(mode)){
                    String firstName = namePartOneEdit.getText().toString();
                    String secondName = namePartTwoEdit.getText().toString();
                    String thirdName = namePartThreeEdit.getText().toString();
                    String memberCount = memberCountText.getText().toString();
                    // Joins the parts in the order first, second, member-count text, third. For
                    // example "A", "B", count "C" and "D" give "ABCD". fillNameInputs undoes this
                    // layout by reading characters 0, 1 and 3.
                    String nameContent = firstName + secondName + memberCount + thirdName;
                    // Rejects the name when all three fields are empty or the joined name is
                    // shorter than 4 characters. For example, only "A" in the first field plus a
                    // one-character count gives "AX", length 2, so a toast is shown and nothing is
                    // stored.
                    if ((TextUtils.isEmpty(firstName) && TextUtils.isEmpty(secondName) && TextUtils.isEmpty(thirdName))|| (nameContent.length()<4)) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.hzy_shche_sworn_name));
                        return;
                    }

                    // When the sensitive-content check returns true, submission stops here and
                    // nothing is stored.
                    if (AppUtils.checkIsHaveSensitive(this, nameContent, "提交的内容")) {
                        return;
                    }

                    // Hands the result back through App static fields, then closes. The
                    // isSwornNameAndRankEdit flag marks that an edit took place.
                    App.swornIdData = intimateId;
                    App.swornNameData = nameContent;
                    App.fellowListData = currentFellows;
                    App.isSwornNameAndRankEdit = true;
                    finish();
                } else if (swornRankKey.equals(mode)) {
                    // Every fellow must hold a rank before the ranking is accepted. For example,
                    // with 3 fellows and only 2 ranks assigned, a toast is shown and the method
                    // returns. finish() only schedules closing, so on success the statements after
                    // this switch still run and store the ranking. For a size outside 2 to 5 no
                    // check is made and the activity stays open, but those statements still run.
                    switch (currentFellows.size()) {
                        case 2:
                            if (selectedFellows.size() < 2) {
                                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.hzy_shech_sworn_rank));
                                return;
                            }
                            App.isSwornNameAndRankEdit = true;
                            finish();
                            break;
                        case 3:
                            if (selectedFellows.size() < 3) {
                                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.hzy_shech_sworn_rank));
                                return;
                            }
                            App.isSwornNameAndRankEdit = true;
                            finish();
                            break;
                        case 4:
                            if (selectedFellows.size() < 4 ){
                                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.hzy_shech_sworn_rank));
                                return;
                            }
                            App.isSwornNameAndRankEdit = true;
                            finish();
                            break;
                        case 5:
                            if (selectedFellows.size() < 5) {
                                MyToastUtil.getInstance().showToastOnCenter(getString(R.string.hzy_shech_sworn_rank));
                                return;
                            }
                            App.isSwornNameAndRankEdit = true;
                            finish();
                            break;
                    }

                    // When App.isFromNoAgainSworn is set, a NOTIFY_UI_SWORN_DESTROY broadcast goes
                    // out before the new ranking is stored.
                    if (App.isFromNoAgainSworn) {
                        //发送结义解散广播
                        sendSwornDestroyBroadcast();
                    }

                    App.swornIdData = intimateId;
                    // currentFellows and App.fellowListData now refer to the selectedFellows list
                    // itself. Its entries appear in the order they were assigned, each carrying
                    // its rank as a string.
                    currentFellows = selectedFellows;
                    App.fellowListData = currentFellows;
                    App.swornNameData = currentSwornName;
                    App.isRankComplete = true;
                }
                break;
            // A slot-frame tap only picks which rank the next avatar tap fills. It highlights that
            // rank's label, resets the other four to normal and shows a hint formatted with a rank
            // string. No fellow is assigned here.
            case R.id.first_slot_frame:
                String textOne = String.format(getResources().getString(R.string.intimate_sworn_set_success_first),getResources().getString(R.string.all_asia_youth));
                rankOneLabel.setBackgroundResource(R.drawable.rank_selected_icon);
                rankHintText.setText(textOne);
                rankTwoLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankThreeLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFourLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFiveLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                selectedRank = 1;
                break;
            // Same as the first frame, but for rank 2 with its own hint string.
            case R.id.second_slot_frame:
                String textTwo = String.format(getResources().getString(R.string.intimate_sworn_set_success_first),getResources().getString(R.string.all_asia_commando));
                rankTwoLabel.setBackgroundResource(R.drawable.rank_selected_icon);
                rankHintText.setText(textTwo);
                rankOneLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankThreeLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFourLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFiveLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                selectedRank = 2;
                break;
            // Rank 3. The frame is only visible when showFellowSlots shows at least three slots.
            case R.id.third_slot_frame:
                String textThree = String.format(getResources().getString(R.string.intimate_sworn_set_success_first),getResources().getString(R.string.intimate_rank_third));
                rankThreeLabel.setBackgroundResource(R.drawable.rank_selected_icon);
                rankHintText.setText(textThree);
                rankOneLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankTwoLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFourLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFiveLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                selectedRank = 3;
                break;
            // Rank 4. The frame is only visible with four or more fellows.
            case R.id.fourth_slot_frame:
                String textFour = String.format(getResources().getString(R.string.intimate_sworn_set_success_first),getResources().getString(R.string.intimate_rank_fourth));
                rankFourLabel.setBackgroundResource(R.drawable.rank_selected_icon);
                rankHintText.setText(textFour);
                rankOneLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankTwoLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankThreeLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFiveLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                selectedRank = 4;
                break;
            // Rank 5. The frame is only visible with exactly five fellows.
            case R.id.fifth_slot_frame:
                String textFive= String.format(getResources().getString(R.string.intimate_sworn_set_success_first),getResources().getString(R.string.intimate_rank_fifth));
                rankFiveLabel.setBackgroundResource(R.drawable.rank_selected_icon);
                rankHintText.setText(textFive);
                rankOneLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankTwoLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankThreeLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                rankFourLabel.setBackgroundResource(R.drawable.rank_normal_icon);
                selectedRank = 5;
                break;
            // Each avatar passes its 0-based position to selectFellow, which assigns that fellow
            // to selectedRank.
            case R.id.first_fellow_avatar:
                selectFellow(0);
                break;
            case R.id.second_fellow_avatar:
                selectFellow(1);
                break;
            case R.id.third_fellow_avatar:
                selectFellow(2);
                break;
            case R.id.fourth_fellow_avatar:
                selectFellow(3);
                break;
            case R.id.fifth_fellow_avatar:
                selectFellow(4);
                break;
        }
    }


    /**
     * Broadcasts NOTIFY_UI_SWORN_DESTROY with no extras. It is sent only on rank submit, when
     * App.isFromNoAgainSworn is set.
     */
    private void sendSwornDestroyBroadcast() {
        Intent intent = new Intent();
        intent.setAction(Events.NOTIFY_UI_SWORN_DESTROY);
        sendBroadcast(intent);
    }

    /**
     * Sends the style currently shown in styleText with the group id as a broadcast. When
     * App.isSendDataEnable() is false nothing is sent and no progress is shown. Otherwise the
     * progress stays up until resultReceiver gets a reply.
     */
    private void sendSwornStyleRequest() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            String style = styleText.getText().toString();
            intent.setAction(Events.ACTION_REQUEST_GET_SWORN_STYLE);
            intent.putExtra("welfare", style);
            intent.putExtra("swornId", intimateId);
            sendBroadcast(intent);
        }
    }

    /**
     * Reads all extras before building views. The mode extra's key is itself a string resource, so
     * the sender must use the same resource value. The "intimate" extra must be present, because
     * its fellows and id are read straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        mode = getIntent().getStringExtra(getResources().getString(R.string.intimate_mode));
        intimate = (Intimate)getIntent().getSerializableExtra("intimate");
        currentSwornName = getIntent().getStringExtra("currentSwornName");
        styleOptions = getResources().getStringArray(R.array.intimate_styles_guanggong);
        fellows = intimate.getFellows();
        currentFellows = (ArrayList<Fellow>)getIntent().getSerializableExtra("currentFellowList");
        intimateId = intimate.getId();
        // The layout must be set before loadBitmapDrawable and initViews touch any views. The
        // receiver is registered last, after the views it updates exist.
        setContentRes(R.layout.activity_guanggong_miao_details);
        loadBitmapDrawable();
        initViews();
        registerResultReceiver();
    }

    /**
     * Undoes what onCreate set up: it frees the background bitmap, trims this screen's images from
     * the bitmap cache and unregisters resultReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
        unregisterReceiver(resultReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Trims cached bitmaps for this tag with false when the screen is no longer visible. onDestroy
     * later calls the same trim with true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
    }

    /**
     * Maps a group size of 2 to 5 to its count string. Any other size leaves countString null, so
     * the text view is cleared.
     */
    private void showMemberCount(int fellowsSize) {
        String countString = null;
        switch (fellowsSize) {
            case 2:
                countString = getResources().getString(R.string.all_asia_commando);
                break;
            case 3:
                countString = getResources().getString(R.string.intimate_rank_third);
                break;
            case 4:
                countString = getResources().getString(R.string.intimate_rank_fourth);
                break;
            case 5:
                countString = getResources().getString(R.string.intimate_rank_fifth);
                break;
        }
        memberCountText.setText(countString);
    }

    /**
     * Splits a stored name back into the three edit fields. It takes characters 0, 1 and 3 and
     * skips index 2, which in the name mode's joined layout holds the member-count text. For
     * example "ABCD" fills "A", "B" and "D". An empty or null name leaves the fields blank, and
     * any non-empty name must have at least 4 characters for these substring calls.
     */
    private void fillNameInputs(String swornName) {
        if (TextUtils.isEmpty(swornName)) {
            return;
        }
        String partOne = swornName.substring(0,1);
        String partTwo = swornName.substring(1,2);
        String partThree = swornName.substring(3,4);
        namePartOneEdit.setText(partOne);
        namePartTwoEdit.setText(partTwo);
        namePartThreeEdit.setText(partThree);
    }

    /**
     * Assigns the fellow at index in currentFellows to selectedRank. It shows that rank's avatar
     * and seniority label, and clears any earlier slot held by the same username. It then replaces
     * the selectedFellows entry for that user or that rank with a new Fellow carrying the rank
     * string, seniority text, username, avatar and sex. It does nothing unless currentFellows has
     * 2 to 5 entries.
     */
    private void selectFellow(int index) {
        if (currentFellows == null || currentFellows.size() < 2 || currentFellows.size() > 5) {
            return;
        }
        int fellowsSize = currentFellows.size();

        // Each case below follows the same steps for its own rank; only the views, member-name
        // field and seniority strings differ.
        switch (selectedRank) {
            case 1:
                // Rank 1 has a single seniority choice by sex, whatever the group size.
                showView(firstSelectedAvatar);
                showView(firstSeniorityText);
                //替换掉已选中人头像
                firstSelectedAvatar.loadImage(App.getBareFileId(currentFellows.get(index).getAvatar()), false, 0, TAG);
                //获取选中fellow的用户名（保存到string中用用户名作为唯一标识）
                firstMemberName = currentFellows.get(index).getUsername();
                //设置排行称谓
                if (currentFellows.get(index).getSex().equals("male")) {
                    // Sex is compared with "male" exactly, so any other value takes the else
                    // branch.
                    firstSeniorityText.setText(getResources().getString(R.string.icon_char_big));
                }else {
                    firstSeniorityText.setText(getResources().getString(R.string.icon_char_big_women));
                }

                // When this user already held another slot, that slot's avatar and label are
                // hidden. Only the first match in this chain is hidden, which is enough because
                // each username holds one slot at a time.
                if (firstMemberName.equals(secondMemberName)) {
                    //隐藏同名的头像及seniority
                    hideView(secondSelectedAvatar);
                    hideView(secondSeniorityText);
                } else if (firstMemberName.equals(thirdMemberName)) {
                    hideView(thirdSelectedAvatar);
                    hideView(thirdSeniorityText);
                } else if (firstMemberName.equals(fourthMemberName)) {
                    hideView(fourthSelectedAvatar);
                    hideView(fourthSeniorityText);
                }else if (firstMemberName.equals(fifthMemberName)) {
                    hideView(fifthSelectedAvatar);
                    hideView(fifthSeniorityText);
                }

                // Drops the entry of the same user, who moves here, and any entry already holding
                // rank 1. The i-- after removal keeps the loop on the element that shifted into
                // position i. For example, with [u1 at rank 2, u2 at rank 1] and u1 tapped for
                // rank 1, both entries are removed and one new entry is added.
                for (int i=0;i<selectedFellows.size();i++) {
                    //删掉已经被取代的fellow
                    if (firstMemberName.equals(selectedFellows.get(i).getUsername())
                            || String.valueOf(1).equals(selectedFellows.get(i).getRank())) {
                        selectedFellows.remove(i);
                        i--;
                    }
                }

                //保存头像等信息到selectedFellows
                pendingFellow = new Fellow();
                // The seniority is copied from the label just set, so the stored Fellow carries
                // the same text that is shown.
                pendingFellow.setRank(String.valueOf(1));
                pendingFellow.setSeniority(firstSeniorityText.getText().toString());
                pendingFellow.setUsername(firstMemberName);
                pendingFellow.setAvatar(currentFellows.get(index).getAvatar());
                pendingFellow.setSex(currentFellows.get(index).getSex());
                selectedFellows.add(pendingFellow);

                break;
            case 2:
                // For rank 2 the seniority string depends on both sex and group size: one pair of
                // strings for a group of exactly 2 and another pair for larger groups.
                showView(secondSelectedAvatar);
                showView(secondSeniorityText);
                //替换掉已选中人头像
                secondSelectedAvatar.loadImage(App.getBareFileId(currentFellows.get(index).getAvatar()), false, 0, TAG);
                //获取选中fellow的用户名（保存到string中用用户名作为唯一标识）
                secondMemberName = currentFellows.get(index).getUsername();
                //设置排行称谓
                if (fellowsSize==2) {
                    // Group of two, where rank 2 is the last position.
                    if (currentFellows.get(index).getSex().equals("male")) {
                        secondSeniorityText.setText(getResources().getString(R.string.icon_char_big_twice));
                    }else {
                        secondSeniorityText.setText(getResources().getString(R.string.icon_char_big_women_seventeenth));
                    }
                }else {
                    if (currentFellows.get(index).getSex().equals("male")) {
                        secondSeniorityText.setText(getResources().getString(R.string.icon_char_big_second_one));
                    }else {
                        secondSeniorityText.setText(getResources().getString(R.string.icon_char_big_women_eightth));
                    }
                }

                if (secondMemberName.equals(firstMemberName)) {
                    //隐藏同名的头像及seniority
                    hideView(firstSelectedAvatar);
                    hideView(firstSeniorityText);
                } else if (secondMemberName.equals(thirdMemberName)) {
                    hideView(thirdSelectedAvatar);
                    hideView(thirdSeniorityText);
                } else if (secondMemberName.equals(fourthMemberName)) {
                    hideView(fourthSelectedAvatar);
                    hideView(fourthSeniorityText);
                }else if (secondMemberName.equals(fifthMemberName)) {
                    hideView(fifthSelectedAvatar);
                    hideView(fifthSeniorityText);
                }
                // Same replacement rule as rank 1: entries with this username or rank "2" are
                // removed before the new one is added. For example, if u1 held rank 1 and is now
                // tapped for rank 2, the rank 1 entry goes and the first slot was hidden above,
                // leaving one entry at rank 2.
                for (int i=0;i<selectedFellows.size();i++) {
                    //删掉已经被取代的fellow
                    if (secondMemberName.equals(selectedFellows.get(i).getUsername())
                            || String.valueOf(2).equals(selectedFellows.get(i).getRank())) {
                        selectedFellows.remove(i);
                        i--;
                    }
                }


                //保存头像等信息到selectedFellows
                pendingFellow = new Fellow();
                pendingFellow.setRank(String.valueOf(2));
                pendingFellow.setSeniority(secondSeniorityText.getText().toString());
                pendingFellow.setUsername(secondMemberName);
                pendingFellow.setAvatar(currentFellows.get(index).getAvatar());
                pendingFellow.setSex(currentFellows.get(index).getSex());
                selectedFellows.add(pendingFellow);

                break;
            case 3:
                // Rank 3 picks one string pair when the group has exactly 3 members and another
                // when it has more.
                showView(thirdSelectedAvatar);
                showView(thirdSeniorityText);
                //替换掉已选中人头像
                thirdSelectedAvatar.loadImage(App.getBareFileId(currentFellows.get(index).getAvatar()), false, 0, TAG);
                //获取选中fellow的用户名（保存到string中用用户名作为唯一标识）
                thirdMemberName = currentFellows.get(index).getUsername();
                //设置排行称谓
                if (fellowsSize==3) {
                    // A group of three, where rank 3 is the last position.
                    if (currentFellows.get(index).getSex().equals("male")) {
                        thirdSeniorityText.setText(getResources().getString(R.string.sworn_three_man_one));
                    }else {
                        thirdSeniorityText.setText(getResources().getString(R.string.sworn_three_woman_one));
                    }
                }else {
                    if (currentFellows.get(index).getSex().equals("male")) {
                        thirdSeniorityText.setText(getResources().getString(R.string.sworn_folor_man_one));
                    }else {
                        thirdSeniorityText.setText(getResources().getString(R.string.sworn_folor_woman_one));
                    }
                }
                if (thirdMemberName.equals(firstMemberName)) {
                    //隐藏同名的头像及seniority
                    hideView(firstSelectedAvatar);
                    hideView(firstSeniorityText);
                } else if (thirdMemberName.equals(secondMemberName)) {
                    hideView(secondSelectedAvatar);
                    hideView(secondSeniorityText);
                } else if (thirdMemberName.equals(fourthMemberName)) {
                    hideView(fourthSelectedAvatar);
                    hideView(fourthSeniorityText);
                }else if (thirdMemberName.equals(fifthMemberName)) {
                    hideView(fifthSelectedAvatar);
                    hideView(fifthSeniorityText);
                }

                // Same replacement rule for rank 3. Afterwards selectedFellows holds at most one
                // entry per rank, which is what the size check in onClick counts.
                for (int i=0;i<selectedFellows.size();i++) {
                    //删掉已经被取代的fellow
                    if (thirdMemberName.equals(selectedFellows.get(i).getUsername())
                            || String.valueOf(3).equals(selectedFellows.get(i).getRank())) {
                        selectedFellows.remove(i);
                        i--;
                    }
                }

                //保存头像等信息到selectedFellows
                pendingFellow = new Fellow();
                pendingFellow.setRank(String.valueOf(3));
                pendingFellow.setSeniority(thirdSeniorityText.getText().toString());
                pendingFellow.setUsername(thirdMemberName);
                pendingFellow.setAvatar(currentFellows.get(index).getAvatar());
                pendingFellow.setSex(currentFellows.get(index).getSex());
                selectedFellows.add(pendingFellow);
                break;
            case 4:
                // Rank 4 picks one string pair for a group of exactly 4 and another otherwise.
                // Rank 4 only exists with four or five fellows.
                showView(fourthSelectedAvatar);
                showView(fourthSeniorityText);
                //替换掉已选中人头像
                fourthSelectedAvatar.loadImage(App.getBareFileId(currentFellows.get(index).getAvatar()), false, 0, TAG);
                //获取选中fellow的用户名（保存到string中用用户名作为唯一标识）
                fourthMemberName = currentFellows.get(index).getUsername();
                //设置排行称谓
                if (fellowsSize==4) {
                    // A group of four, where rank 4 is the last position.
                    if (currentFellows.get(index).getSex().equals("male")) {
                        fourthSeniorityText.setText(getResources().getString(R.string.sworn_four_man_one));
                    }else {
                        fourthSeniorityText.setText(getResources().getString(R.string.sworn_four_woman_one));
                    }
                }else {
                    if (currentFellows.get(index).getSex().equals("male")) {
                        fourthSeniorityText.setText(getResources().getString(R.string.sworn_four_man));
                    }else {
                        fourthSeniorityText.setText(getResources().getString(R.string.sworn_four_woman));
                    }
                }
                if (fourthMemberName.equals(firstMemberName)) {
                    //隐藏同名的头像及seniority
                    hideView(firstSelectedAvatar);
                    hideView(firstSeniorityText);
                } else if (fourthMemberName.equals(secondMemberName)) {
                    hideView(secondSelectedAvatar);
                    hideView(secondSeniorityText);
                } else if (fourthMemberName.equals(thirdMemberName)) {
                    hideView(thirdSelectedAvatar);
                    hideView(thirdSeniorityText);
                }else if (fourthMemberName.equals(fifthMemberName)) {
                    hideView(fifthSelectedAvatar);
                    hideView(fifthSeniorityText);
                }
                // Same replacement rule for rank 4: entries with this username or rank "4" are
                // dropped first.
                for (int i=0;i<selectedFellows.size();i++) {
                    //删掉已经被取代的fellow
                    if (fourthMemberName.equals(selectedFellows.get(i).getUsername())
                            || String.valueOf(4).equals(selectedFellows.get(i).getRank())) {
                        selectedFellows.remove(i);
                        i--;
                    }
                }

                //保存头像等信息到selectedFellows
                pendingFellow = new Fellow();
                pendingFellow.setRank(String.valueOf(4));
                pendingFellow.setSeniority(fourthSeniorityText.getText().toString());
                pendingFellow.setUsername(fourthMemberName);
                pendingFellow.setAvatar(currentFellows.get(index).getAvatar());
                pendingFellow.setSex(currentFellows.get(index).getSex());
                selectedFellows.add(pendingFellow);
                break;
            case 5:
                // Rank 5 is only reachable when the fifth slot frame is visible, which
                // showFellowSlots allows only for five fellows, so no size branch is used.
                showView(fifthSelectedAvatar);
                showView(fifthSeniorityText);
                //替换掉已选中人头像
                fifthSelectedAvatar.loadImage(App.getBareFileId(currentFellows.get(index).getAvatar()), false, 0, TAG);
                //获取选中fellow的用户名（保存到string中用用户名作为唯一标识）
                fifthMemberName = currentFellows.get(index).getUsername();
                //设置排行称谓

                if (currentFellows.get(index).getSex().equals("male")) {
                    // Single seniority pair for the fifth position, chosen by sex alone.
                    fifthSeniorityText.setText(getResources().getString(R.string.sworn_five_man_one));
                }else {
                    fifthSeniorityText.setText(getResources().getString(R.string.sworn_five_woman_one));
                }
                if (fifthMemberName.equals(firstMemberName)) {
                    //隐藏同名的头像及seniority
                    hideView(firstSelectedAvatar);
                    hideView(firstSeniorityText);
                } else if (fifthMemberName.equals(secondMemberName)) {
                    hideView(secondSelectedAvatar);
                    hideView(secondSeniorityText);
                } else if (fifthMemberName.equals(thirdMemberName)) {
                    hideView(thirdSelectedAvatar);
                    hideView(thirdSeniorityText);
                }else if (fifthMemberName.equals(fourthMemberName)) {
                    hideView(fourthSelectedAvatar);
                    hideView(fourthSeniorityText);
                }
                // Same replacement rule for rank 5 before the new entry is added.
                for (int i=0;i<selectedFellows.size();i++) {
                    //删掉已经被取代的fellow
                    if (fifthMemberName.equals(selectedFellows.get(i).getUsername())
                            || String.valueOf(5).equals(selectedFellows.get(i).getRank())) {
                        selectedFellows.remove(i);
                        i--;
                    }
                }

                //保存头像等信息到selectedFellows
                pendingFellow = new Fellow();
                pendingFellow.setRank(String.valueOf(5));
                pendingFellow.setSeniority(fifthSeniorityText.getText().toString());
                pendingFellow.setUsername(fifthMemberName);
                pendingFellow.setAvatar(currentFellows.get(index).getAvatar());
                pendingFellow.setSex(currentFellows.get(index).getSex());
                selectedFellows.add(pendingFellow);
                break;

        }
    }

    /**
     * The handler is created with the no-argument constructor as this activity is built, so it
     * delivers on the main thread. resultReceiver sends it message 6 on a successful reply; it
     * then opens SwornZoneActivity with the group id and closes this screen. Any other message
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6) {
                Intent intent = new Intent(GuanGongMiaoDetailsActivity.this,SwornZoneActivity.class);
                intent.putExtra("intimateId",intimateId);
                startMyActivity(intent);
                finish();
            }
        }
    };
}

/*
 * Shows one group record, called an intimate here, for the current user, and lets them act on it.
 * The record is fetched by id, and up to five members are drawn with avatar, nickname and
 * agreement state. The buttons on show depend on whether the user launched the record (invited is
 * false) or was invited into it. Every server call goes out as a broadcast from a request method,
 * and one registered receiver handles the result events. That receiver updates the shared flags
 * invited, allAgreed, hasEnoughAgreed and addNewMember, then redraws the views. onCreate registers
 * the receiver and asks for the join condition and the friend list, and onResume requests the
 * record details.
 */
package com.elvavan.cnmeach.module.friendliness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.auditorium.GuanGongMiaoActivity;
import com.elvavan.cnmeach.module.auditorium.SwornZoneActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.MyIntimateFriend;

/**
 * The activity is the click listener for its own buttons. Each action button carries the record id
 * in its view tag, and onClick reads the id back from there.
 */
public class InviteSwornStatusActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Used as the tag for registering the activity, for avatar image loads and for trimming the
     * bitmap cache in onDestroy.
     */
    private final String logTag = "InviteSwornStatusActivity";
    private ImageButton backButton;
    private ImageButton optionButton;
    private TextView titleText;
    private RelativeLayout addMemberLayout;
    private TextView enterButton;
    private TextView cancelButton;
    private TextView exitButton;
    private TextView statusText;
    private LinearLayout statusLayout;
    private TextView inviterNameText;
    private TextView closeTextButton;
    private TextView rejectButton;
    private TextView agreeButton;
    /**
     * Comes from the launching intent's "intimateId" extra and is replaced when the selection
     * screen returns result code 100. onResume uses it to choose between requesting details and
     * showing the empty state.
     */
    private String intimateId;

    /**
     * Five fixed member slots, each made of a layout, a frame, an avatar, a name and a state view.
     * showFellows fills the slots in list order.
     */
    private LinearLayout firstFellowLayout;
    private LinearLayout secondFellowLayout;
    private LinearLayout thirdFellowLayout;
    private LinearLayout fourthFellowLayout;
    private LinearLayout fifthFellowLayout;
    /**
     * The frames are resized to equal squares by sizeAvatarFrames once the views are bound.
     */
    private FrameLayout firstFellowFrame;
    private FrameLayout secondFellowFrame;
    private FrameLayout thirdFellowFrame;
    private FrameLayout fourthFellowFrame;
    private FrameLayout fifthFellowFrame;

    private NetworkedCacheableImageView firstFellowAvatar;
    private NetworkedCacheableImageView secondFellowAvatar;
    private NetworkedCacheableImageView thirdFellowAvatar;
    private NetworkedCacheableImageView fourthFellowAvatar;
    private NetworkedCacheableImageView fifthFellowAvatar;

    private TextView firstFellowName;
    private TextView secondFellowName;
    private TextView thirdFellowName;
    private TextView fourthFellowName;
    private TextView fifthFellowName;

    private TextView firstFellowState;
    private TextView secondFellowState;
    private TextView thirdFellowState;
    private TextView fourthFellowState;
    private TextView fifthFellowState;

    /**
     * Holds the friends from the latest non-empty friend-list result. Its size is the start offset
     * for requestMoreFriends, and onDestroy clears it and sets it to null.
     */
    private ArrayList<Fellow> fellowList = new ArrayList<Fellow>();
    /**
     * True when the current user did not launch the record. It starts from the "isInvited" extra,
     * and updateInvitedFlag recomputes it from each details result whose launch field is non-null.
     */
    private boolean invited = false;
    /**
     * Set by updateEnoughAgreed when at least two members have state 1. The status-8 branch for
     * launchers also forces it to false.
     */
    private boolean hasEnoughAgreed = false;
    /**
     * Set by updateAllAgreed when no member has state 0. The status-8 branch for launchers also
     * forces it to true.
     */
    private boolean allAgreed = false;
    private boolean isMember = false;
    private Intimate intimate;

    /**
     * Copied from each successful details result. It picks the status text in status 0 and decides
     * which branch runs for status 6 and for single-member state updates.
     */
    private boolean addNewMember = false;
    private int agreedCount = 0;
    /**
     * Filled from App.myVcard in bindViews. It is compared with member usernames and with the
     * record's launch field to find the user's own entry.
     */
    private String myJid = "";
    /**
     * Minimum hot degree a friend needs to enter App.canWithMeSworn. It is replaced by the
     * condition result, and 2000 is the fallback when that value can't be parsed.
     */
    private int hotDegreeThreshold = 2000;
    /**
     * Stops requestFriendList from sending a second request. It is set when a request goes out and
     * cleared only when a details result arrives.
     */
    private boolean requestingFriends = false;

    /**
     * Registers the receiver for eight result actions. It must run before any request method so
     * that no result broadcast is missed.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        intentFilter.addAction(Events.NOTIFY_UI_SWORN_INVITE_RESPONSE_STATUS);
        intentFilter.addAction(Events.NOTIFY_UI_EXITS_SWORN_STATUS);
        intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_STATE);
        intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
        intentFilter.addAction(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
        intentFilter
                .addAction(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Dispatches on the action string. Each of the eight branches first dismisses the loading
     * progress that the matching request method showed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Result of a cancel request. The code defaults to -1 when the extra is missing, so a
            // missing code only closes the screen. On success a launcher's candidate list has its
            // checked flags reset, so a later selection starts with nothing checked.
            if (action
                    .equals(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS)) {
                dismissLoadingProgress();
                Intimate result = (Intimate) intent
                        .getSerializableExtra("intimate");
                int code = intent.getIntExtra("code", -1);
                if (code == 0) {
                    if (invited) {
                        finish();
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(2131625664));
                    } else {
                        finish();
                        for (Fellow fellow : App.canWithMeSworn) {
                            fellow.setChecked(false);
                        }
                    }
                    requestSwornDetails(result.getId());
                } else {
                    finish();
                }
            } else if (action
                    .equals(Events.NOTIFY_UI_SWORN_DETAILS_RESULT)) {
                // Clearing the guard here allows the next requestFriendList call to send a request
                // again.
                requestingFriends = false;
                dismissLoadingProgress();
                Bundle bundle = intent.getBundleExtra("data");
                intimate = (Intimate) bundle
                        .getSerializable("intimate");
                int errorCode = -1;
                if (intimate != null) {
                    errorCode = NumericUtils.parseInt(
                            intimate.getErrorCode(), 0);
                }
                if (errorCode == 0) {
                    // invited must be recomputed before the switch, because nearly every case
                    // branches on it. checkMembership shows a toast and finishes the screen when
                    // myJid is not among the members.
                    updateInvitedFlag(intimate);
                    checkMembership(intimate.getFellows());
                    addNewMember = intimate.isAddNewMember();
                    // The status is parsed with default 0, so a missing or unparsable status is
                    // handled as case 0.
                    switch (NumericUtils.parseInt(
                            intimate.getStatus(), 0)) {
                        // Case 0: the launcher gets the enter and cancel controls plus a status
                        // text that depends on addNewMember. An invited user gets the inviter info
                        // and, if the conditions hold, an exit button.
                        case 0:
                            if (!invited) {
                                updateAllAgreed(intimate.getFellows());
                                showEnterButton(intimate.getId());
                                showPendingState(intimate.getId());
                                if (addNewMember) {
                                    showText(statusText,
                                            getString(2131627105));
                                } else {
                                    showText(statusText,
                                            getString(2131627104));
                                }
                                updateEnoughAgreed(intimate.getFellows());
                                showFellows(intimate.getFellows());
                            } else {
                                // For invited users showInviterInfo draws the members, and either
                                // shows their own answer or reveals the agree and reject buttons.
                                // showExitButton then reads the two freshly computed flags.
                                updateAllAgreed(intimate.getFellows());
                                showInviterInfo(intimate.getFellows(),
                                        intimate.getLaunch(),
                                        intimate.getId());
                                updateEnoughAgreed(intimate.getFellows());
                                showExitButton(intimate.getId(),
                                        intimate.getFellows());
                            }
                            break;
                        // Case 8: an invited user sees the members and a red status. For the
                        // launcher the flags are forced so that later checks see every member
                        // answered, and the enter button is swapped for a close button with white
                        // text.
                        case 8:
                            if (invited) {
                                showFellows(intimate
                                        .getFellows());
                                showView(statusLayout);
                                showText(statusText,
                                        getString(2131626396));
                                statusText.setTextColor(Color.RED);
                            } else {
                                hasEnoughAgreed = false;
                                allAgreed = true;
                                showFellows(intimate
                                        .getFellows());
                                showText(statusText,
                                        getString(2131628103));
                                setTextColor(R.id.status, "#ff0000");
                                hideView(enterButton);
                                showView(R.id.close);
                                showText(R.id.close,
                                        getString(2131624510));
                                setTextColor(R.id.close,
                                        "#ffffff");
                            }
                            break;
                        // Cases 1 to 5 share one path, which splits on invited.
                        case 5:
                        case 4:
                        case 3:
                        case 2:
                        case 1:

                            // An invited user's own entry is looked up. State 1 and state 2 each
                            // set their own status text and color and draw the members. With state
                            // 0, or with no own entry, this block draws nothing.
                            if (invited) {

                                updateAllAgreed(intimate.getFellows());
                                for (Fellow fellow : intimate
                                        .getFellows()) {
                                    if (myJid.equals(fellow
                                            .getUsername())) {
                                        if (NumericUtils.parseInt(
                                                fellow.getAgreestate(), 0) == 1) {
                                            showView(statusLayout);
                                            showText(statusText,
                                                    getString(2131628537));
                                            statusText
                                                    .setTextColor(getResources()
                                                            .getColor(2131100154));
                                            showFellows(intimate
                                                    .getFellows());
                                            // This break leaves only the member loop, not the
                                            // switch, so the allAgreed check below still runs.
                                            break;
                                        } else if (NumericUtils.parseInt(
                                                fellow.getAgreestate(), 0) == 2) {
                                            showView(statusLayout);
                                            showText(statusText,
                                                    getString(2131626396));
                                            statusText
                                                    .setTextColor(Color
                                                            .parseColor("#ff0000"));
                                            showFellows(intimate
                                                    .getFellows());
                                            break;
                                        }
                                    }
                                }
                                if (allAgreed) {
                                    hideView(exitButton);
                                }
                            } else {
                                // For the launcher both flags are recomputed before drawing. Close
                                // replaces enter only when every member has answered but fewer
                                // than two have state 1. Example: states 1,2,2 give allAgreed true
                                // and agreedCount 1, so close is shown. States 1,1,2 take the else
                                // branch.
                                updateEnoughAgreed(intimate.getFellows());
                                updateAllAgreed(intimate.getFellows());
                                showFellows(intimate.getFellows());
                                if (!hasEnoughAgreed
                                        && allAgreed) {
                                    hideView(enterButton);
                                    showView(R.id.close);
                                    showText(statusText,
                                            getString(2131628103));
                                    showText(R.id.close,
                                            getString(2131624510));
                                    setTextColor(R.id.status,
                                            "#ff0000");
                                    setTextColor(R.id.close,
                                            "#ffffff");
                                } else {
                                    // showPendingState first disables enter, and showEnterButton
                                    // then turns it back on only when both flags hold. Swapping
                                    // the two calls would leave enter disabled every time.
                                    showPendingState(intimate.getId());
                                    showEnterButton(intimate.getId());
                                }
                            }
                            break;
                        // Case 6: with addNewMember set, the invited and launcher branches run the
                        // same steps. Without it, an invited user only sees the members, and a
                        // launcher has current members dropped from the candidate list before the
                        // empty state is shown.
                        case 6:
                            if (addNewMember) {
                                if (invited) {
                                    updateAllAgreed(intimate.getFellows());
                                    showEnterButton(intimate.getId());
                                    showPendingState(intimate.getId());
                                    showText(statusText,
                                            getString(2131627104));
                                    updateEnoughAgreed(intimate.getFellows());
                                    showFellows(intimate.getFellows());
                                } else {
                                    updateAllAgreed(intimate.getFellows());
                                    showEnterButton(intimate.getId());
                                    showPendingState(intimate.getId());
                                    showText(statusText,
                                            getString(2131627104));
                                    updateEnoughAgreed(intimate.getFellows());
                                    showFellows(intimate.getFellows());
                                }
                            } else {
                                if (invited) {
                                    showFellows(intimate.getFellows());
                                } else {

                                    ArrayList<Fellow> canWithMeSworn = App.canWithMeSworn;
                                    if (canWithMeSworn != null && canWithMeSworn.size() > 0
                                            && intimate.getFellows() != null && intimate.getFellows().size() > 0) {
                                        // Matches are collected first and removed after the loop,
                                        // because removing from an ArrayList during a for-each
                                        // over it throws ConcurrentModificationException. Example:
                                        // candidates a, b, c with member b leave a and c.
                                        ArrayList<Fellow> delete = new ArrayList<Fellow>();
                                        Iterator<Fellow> iterator = App.canWithMeSworn.iterator();
                                        while (iterator.hasNext()) {
                                            Fellow model = iterator.next();
                                            ArrayList<Fellow> fellows = intimate.getFellows();
                                            for (Fellow fellow : fellows) {
                                                if (fellow.getUsername().equals(model.getUsername())) {
                                                    delete.add(model);
                                                }
                                            }
                                        }
                                        App.canWithMeSworn.removeAll(delete);
                                        delete.clear();
                                    }
                                    showEmptyState();

                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (errorCode == 101) {
                    MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                    getString(2131625664));
                    finish();
                } else if (errorCode == 102) {
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131626588));
                } else if (errorCode == 898) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131628098));
                } else if (errorCode == 899) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131628097));
                }
            } else if (action
                    .equals(Events.NOTIFY_UI_SWORN_INVITE_RESPONSE_STATUS)) {
                dismissLoadingProgress();
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    intimate = (Intimate) intent
                            .getSerializableExtra("intimate");
                    if (intimate.isAgree()) {
                        showView(statusLayout);
                        showText(statusText,
                                getString(2131626392));
                        statusText.setTextColor(Color
                                .parseColor("#747474"));
                        requestSwornDetails(intimate.getId());
                    } else {
                        showView(statusLayout);
                        showText(statusText,
                                getString(2131626396));
                        statusText.setTextColor(Color.RED);
                        finish();
                    }
                } else if (code == 101) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131628104));
                } else if (code == 102) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131626389));
                } else if (code == 898) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131628098));
                }
                // Runs for every code. It hides the view that showInviterInfo reveals before
                // tagging the agree and reject buttons.
                hideView(2131298536);
            } else if (action.equals(Events.NOTIFY_UI_EXITS_SWORN_STATUS)) {
                dismissLoadingProgress();
                int code = NumericUtils.parseInt(
                        intent.getStringExtra("code"), 0);
                if (code == 0) {
                    intimate = (Intimate) intent
                            .getSerializableExtra("intimate");
                    if (intimate != null) {
                        if (invited) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    getString(2131626011));
                            finish();
                        }
                    }
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_SWORN_STATE)) {
                dismissLoadingProgress();
                Fellow fellow = (Fellow) intent
                        .getSerializableExtra("fellow");
                if (intimateId != null && !TextUtils.isEmpty(intimateId)
                        && intimate != null && intimate.getFellows() != null) {
                    // For an invited user, their own state 2 closes the screen. Another member's
                    // state 2 is written into the local record and redrawn without a server call.
                    // Another member's state 1 triggers a full details request.
                    if (invited) {
                        if (fellow.getUsername().equals(myJid)) {
                            if (NumericUtils.parseInt(
                                    fellow.getAgreestate(), 0) == 2) {
                                finish();
                            }
                        } else {
                            for (Fellow fellow1 : intimate
                                    .getFellows()) {
                                if (fellow1.getUsername().equals(
                                        fellow.getUsername())) {
                                    if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 2) {
                                        fellow1.setAgreestate("2");
                                        updateAllAgreed(intimate
                                                .getFellows());
                                        showFellows(intimate
                                                .getFellows());
                                        if (allAgreed) {
                                            hideView(exitButton);
                                        }
                                    } else if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 1) {
                                        requestSwornDetails(intimateId);
                                    }
                                }
                            }
                        }
                    } else {
                        // hasAddNull counts fellows whose seniority is empty. agree counts those
                        // same fellows whose state in the local copy is 2, after this update is
                        // applied. The close layout appears when the two counts
                        // are equal. For example, one fellow without seniority whose update
                        // carries state 2 gives 1 == 1.
                        if (addNewMember) {
                            int hasAddNull = 0;
                            for (Fellow newFellow : intimate.getFellows()) {
                                String seniority = newFellow.getSeniority();
                                if (TextUtils.isEmpty(seniority)) {
                                    hasAddNull++;
                                }
                            }
                            int agree = 0;
                            for (Fellow fellow1 : intimate
                                    .getFellows()) {
                                if (fellow1.getUsername().equals(
                                        fellow.getUsername())) {
                                    if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 2) {
                                        fellow1.setAgreestate("2");
                                        // The count starts again from zero each time, because it
                                        // is rebuilt from the whole updated list and not added to
                                        // the earlier total.
                                        agree = 0;
                                        for (Fellow counted : intimate.getFellows()) {
                                            if (TextUtils.isEmpty(counted.getSeniority())
                                                    && NumericUtils.parseInt(counted.getAgreestate(), 0) == 2) {
                                                agree++;
                                            }
                                        }
                                        showFellows(intimate
                                                .getFellows());
                                        if (agree == hasAddNull) {
                                            hideView(enterButton);
                                            showView(R.id.close);
                                            showText(statusText,
                                                    getString(2131628103));
                                            showText(R.id.close,
                                                    getString(2131624510));
                                            setTextColor(R.id.status,
                                                    "#ff0000");
                                            setTextColor(R.id.close,
                                                    "#ffffff");
                                        }
                                    } else if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 1) {
                                        // A state 1 answer is not patched locally. The whole
                                        // record is requested again.
                                        requestSwornDetails(intimateId);
                                    }
                                }
                            }
                        } else {
                            // The launcher path without addNewMember patches the local copy,
                            // recomputes both flags and resets the pending controls. Close then
                            // replaces enter when every member has answered but fewer than two
                            // have state 1.
                            for (Fellow fellow1 : intimate
                                    .getFellows()) {
                                if (fellow1.getUsername().equals(
                                        fellow.getUsername())) {
                                    if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 2) {
                                        fellow1.setAgreestate("2");
                                        updateAllAgreed(intimate
                                                .getFellows());
                                        updateEnoughAgreed(intimate
                                                .getFellows());
                                        showFellows(intimate
                                                .getFellows());
                                        showPendingState(intimate.getId());
                                        showText(statusText,
                                                getString(2131627104));
                                        // Called after showPendingState so that enter becomes
                                        // clickable again once both flags hold.
                                        showEnterButton(intimate.getId());
                                        if (!hasEnoughAgreed
                                                && allAgreed) {
                                            hideView(enterButton);
                                            showView(R.id.close);
                                            showText(statusText,
                                                    getString(2131628103));
                                            showText(R.id.close,
                                                    getString(2131624510));
                                            setTextColor(R.id.status,
                                                    "#ff0000");
                                            setTextColor(R.id.close,
                                                    "#ffffff");
                                        }
                                    } else if (NumericUtils.parseInt(
                                            fellow.getAgreestate(), 0) == 1) {
                                        requestSwornDetails(intimateId);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    showEmptyState();
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_SWORN_COMPLETE)) {
                // Closes the screen once loading is dismissed.
                dismissLoadingProgress();
                finish();
            } else if (action.equals(Events.NOTIFY_UI_SWORN_CONDITION_RESULT)) {
                dismissLoadingProgress();
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    String minConditon = intent.getStringExtra("hotdegree");
                    String pattern = getString(2131628117);
                    String combined = String.format(pattern, minConditon);
                    showView(R.id.hot_degree_info_layout);
                    showText(R.id.hot_degree_info_conditions, combined);
                    hotDegreeThreshold = NumericUtils.parseInt(minConditon, 2000);
                    requestFriendList();
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS)) {
                dismissLoadingProgress();
                MyIntimateFriend mFriend = (MyIntimateFriend) intent
                        .getSerializableExtra("friend");
                if (mFriend.getFellows().size() > 0) {
                    ArrayList<Fellow> fellowArray = mFriend.getFellows();
                    fellowList.clear();
                    fellowList.addAll(fellowArray);
                    App.canWithMeSworn.clear();
                    ALlog.e("test 结拜条件" + hotDegreeThreshold);
                    for (Fellow fellow : fellowList) {
                        if (NumericUtils.parseInt(fellow.getHotdegree(), 0) >= hotDegreeThreshold) {
                            fellow.setChecked(false);
                            App.canWithMeSworn.add(fellow);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void finish() {
        // The receiver is unregistered here and again in onDestroy, for a screen destroyed without
        // finish. After this, no further broadcasts reach this screen.
        unregisterReceiverSafely();
        super.finish();
    }

    /**
     * openSelectObject starts the selection screen. When it returns result code 100, its
     * "intimateId" becomes the current id, and onResume, which runs after this callback, requests
     * details for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            intimateId = data.getStringExtra("intimateId");
        }
    }

    /**
     * The cancel, exit, agree, reject and enter buttons read the id from their view tag. A tag
     * that was never set gives a null id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.select_alley_panel:
                openSelectObject();
                break;
            case R.id.enter:
                enterAlley(v);
                break;
            case R.id.cancel:
                String intimateId = (String) v.getTag();
                requestCancelRequest(intimateId);
                break;
            case R.id.exit:
                String remove = (String) v.getTag();
                requestExitSworn(remove);
                break;
            case R.id.close:
                finish();
                break;
            case R.id.reject:
                String reject = (String) v.getTag();
                respondInvite(reject, false);
                break;
            case R.id.agree:
                String agree = (String) v.getTag();
                respondInvite(agree, true);
                break;
        }
    }

    /**
     * bindViews must run first, because the title, listeners and myJid depend on the bound fields.
     * The receiver is registered before the condition and friend requests so their results reach
     * this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        setContentRes(2131427795);
        intimateId = getIntent().getStringExtra("intimateId");
        invited = getIntent().getBooleanExtra("isInvited", false);
        bindViews();
        initTitle();
        bindClickListeners();
        initReceiver();
        requestSwornCondition();
        requestMoreFriends();
        App.isNetAviable();
    }

    /**
     * unregisterReceiverSafely may run a second time here after finish, and the exception that
     * follows is caught. The friend list is released and the bitmap cache is trimmed for this
     * screen's tag.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiverSafely();
        super.onDestroy();
        if (fellowList != null) {
            fellowList.clear();
            fellowList = null;
        }
        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
    }

    /**
     * The details are requested again on every resume, so returning from the selection or group
     * screens redraws with server state. Without an id the screen shows the empty state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
            requestSwornDetails(intimateId);
        } else {
            showEmptyState();
        }
    }

    /**
     * Shows the enter button greyed out and not clickable, with the same label as the active
     * state.
     */
    private void showDisabledButton() {
        setBackgroundRes(enterButton, 2131231162);
        showText(enterButton, getString(2131626356));
        enterButton.setTextColor(Color.parseColor("#8a8a8a"));
        enterButton.setClickable(false);
    }

    /**
     * Each frame gets an equal square size of a fifth of the screen width minus three times the
     * density, with the density cut to an int first. Example: width 1080 and density 2.75 give 216
     * - 2*3 = 210 px.
     */
    private void sizeAvatarFrames() {
        int width = App.screen_width / 5 - (int) App.density * 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        firstFellowFrame.setLayoutParams(params);
        secondFellowFrame.setLayoutParams(params);
        thirdFellowFrame.setLayoutParams(params);
        fourthFellowFrame.setLayoutParams(params);
        fifthFellowFrame.setLayoutParams(params);
    }

    private void initTitle() {
        titleText.setText(getString(2131628090));
    }

    /**
     * Shows the add-member panel, whose click opens the selection screen, next to a disabled enter
     * button.
     */
    private void showEmptyState() {
        showView(addMemberLayout);
        showView(enterButton);
        showDisabledButton();
        addMemberLayout.setOnClickListener(this);
    }

    /**
     * Requests the first 100 friends, from start 0 with count 100. Nothing is sent when offline or
     * while an earlier request is still marked as pending.
     */
    private void requestFriendList() {
        if (!App.isNetAviable()) {
            return;
        }
        if (!requestingFriends) {
            Intent intent = new Intent(
                    Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
            showLoadingProgress();
            intent.putExtra("start", 0);
            intent.putExtra("count", 100);
            sendBroadcast(intent);
            requestingFriends = true;
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        addMemberLayout.setOnClickListener(this);
        closeTextButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    /**
     * The range starts at the current list size and ends inclusively 99 later. Example: with 0
     * friends loaded it asks for 0 to 99. This method does not check or set requestingFriends.
     */
    private void requestMoreFriends() {
        if (!App.isNetAviable()) {
            return;
        }
        int start = fellowList.size();
        Intent intent = new Intent(
                Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
        intent.putExtra("start", start);
        intent.putExtra("end", start + 100 - 1);
        showLoadingProgress();
        sendBroadcast(intent);
    }

    /**
     * Clears the app-wide name, id, member and edit data before opening a group screen. Status "5"
     * opens one target screen and any other status the other. With no record loaded nothing opens.
     */
    private void enterAlley(View v) {
        String id = (String) v.getTag();
        App.swornNameData = null;
        App.swornIdData = null;
        App.fellowListData = null;
        App.isSwornNameAndRankEdit = false;
        if (intimate != null) {
            if ("5".equals(intimate.getStatus())) {
                Intent intent = new Intent(this, SwornZoneActivity.class);
                intent.putExtra("intimateId", id);
                startMyActivity(intent);
            } else {
                Intent intent = new Intent(this, GuanGongMiaoActivity.class);
                intent.putExtra("intimateId", id);
                startMyActivity(intent);
            }
        }
    }

    /**
     * Makes enter clickable and tags it with the id only when every member has answered and at
     * least two have state 1. Otherwise the buttons are left as they were.
     */
    private void showEnterButton(String id) {
        if (allAgreed && hasEnoughAgreed) {
            showView(enterButton);
            showView(cancelButton);
            showText(enterButton, getString(2131626356));
            showText(cancelButton, getString(2131625484));
            setBackgroundRes(enterButton, 2131236157);
            setBackgroundRes(cancelButton, 2131232710);
            setTextColor(R.id.enter, "#ffffff");
            enterButton.setTag(id);
            enterButton.setClickable(true);
        }
    }

    /**
     * Shows a toast and closes the screen when myJid matches no member username.
     */
    private void checkMembership(ArrayList<Fellow> fellows) {
        isMember = false;
        for (Fellow fellow : fellows) {
            if (myJid.equals(fellow.getUsername())) {
                isMember = true;
            }
        }
        if (!isMember) {
            MyToastUtil.getInstance().showToastOnCenter(
                    getString(2131626396));
            finish();
        }
    }

    /**
     * Asks for the minimum hot degree. The receiver's condition branch then sets the threshold and
     * starts the friend request.
     */
    private void requestSwornCondition() {
        if (!App.isNetAviable()) {
            return;
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
        sendBroadcast(intent);
    }

    /**
     * finish and onDestroy can both call this. A second unregister throws, and the exception is
     * printed instead of ending the app.
     */
    private void unregisterReceiverSafely() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts members whose state is not 0 and sets allAgreed when that count equals the list size.
     * Example: states 1,2,0 give 2 of 3, so false. An empty list gives 0 == 0, so true.
     */
    private void updateAllAgreed(ArrayList<Fellow> fellows) {
        allAgreed = false;
        int pending = 0;
        for (Fellow fellow : fellows) {
            if (NumericUtils.parseInt(fellow.getAgreestate(),
                    0) != 0) {
                pending++;
            }
        }
        if (pending == fellows.size()) {
            allAgreed = true;
        }
    }

    /**
     * Shows enter and cancel with grey text, disables enter and tags cancel with the id, so cancel
     * stays usable while enter is locked.
     */
    private void showPendingState(String id) {
        showView(enterButton);
        showView(cancelButton);
        setBackgroundRes(enterButton, 2131231162);
        showText(enterButton, getString(2131626356));
        showText(cancelButton, getString(2131625484));
        cancelButton.setTextColor(Color.parseColor("#8a8a8a"));
        enterButton.setTextColor(Color.parseColor("#8a8a8a"));
        statusText.setTextColor(Color.parseColor("#747474"));
        enterButton.setClickable(false);
        cancelButton.setTag(id);
    }


    /**
     * A null record or a null launch field keeps the previous value, which comes from the launch
     * extra or an earlier result.
     */
    private void updateInvitedFlag(Intimate loadedIntimate) {
        if (loadedIntimate != null) {
            if (loadedIntimate.getLaunch() != null) {
                if (loadedIntimate.getLaunch().equals(
                        myJid)) {
                    invited = false;
                } else {
                    invited = true;
                }
            }
        }
    }

    /**
     * Sends the id as "swornId" and shows loading progress. Nothing is sent when offline, and the
     * screen keeps its current content.
     */
    private void requestSwornDetails(String id) {
        if (!App.isNetAviable()) {
            return;
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAILS);
        intent.putExtra("swornId", id);
        showLoadingProgress();
        sendBroadcast(intent);
    }

    /**
     * The "id" extra is added only when a record is already loaded.
     */
    private void requestCancelRequest(String intimateId) {
        if (!App.isNetAviable()) {
            return;
        }
        showLoadingProgress();
        Intent iCancel = new Intent(
                Events.ACTION_REQUEST_GET_SWORN_CANCEL_REQUEST);
        if (intimate != null) {
            iCancel.putExtra("id", intimateId);
        }
        sendBroadcast(iCancel);
    }

    /**
     * A null or empty list leaves the panel untouched. Otherwise doInBackground collects avatar
     * URLs in list order and onPostExecute binds them. The same list object is read again when
     * binding names and states.
     */
    private void showFellows(final ArrayList<Fellow> fellows) {
        if (fellows == null) {
            return;
        }
        if (fellows.size() > 0) {
            showView(R.id.fellow_panel);
            new AsyncTask<String, String, ArrayList<String>>() {
                @Override
                protected ArrayList<String> doInBackground(String... params) {
                    ArrayList<String> avatars = new ArrayList<String>();
                    int count = fellows.size();
                    for (int i = 0; i < count; i++) {
                        avatars.add(fellows.get(i).getAvatar());
                    }
                    return avatars;
                }

                @Override
                protected void onPostExecute(ArrayList<String> result) {
                    super.onPostExecute(result);
                    NetworkedCacheableImageView avatarView = null;
                    TextView nameView = null;
                    TextView stateView = null;
                    // Index i chooses both the slot views and the member in bindFellowView, so
                    // URL, name and state always come from the same list position.
                    for (int i = 0; i < result.size(); i++) {
                        switch (i) {
                            case 0:
                                avatarView = firstFellowAvatar;
                                nameView = firstFellowName;
                                stateView = firstFellowState;
                                showView(firstFellowAvatar);
                                showView(firstFellowLayout);
                                break;
                            case 1:
                                avatarView = secondFellowAvatar;
                                nameView = secondFellowName;
                                stateView = secondFellowState;
                                showView(secondFellowAvatar);
                                showView(secondFellowLayout);
                                break;
                            case 2:
                                avatarView = thirdFellowAvatar;
                                nameView = thirdFellowName;
                                stateView = thirdFellowState;
                                showView(thirdFellowAvatar);
                                showView(thirdFellowLayout);
                                break;
                            case 3:
                                avatarView = fourthFellowAvatar;
                                nameView = fourthFellowName;
                                stateView = fourthFellowState;

                                showView(fourthFellowAvatar);
                                showView(fourthFellowLayout);
                                break;
                            case 4:
                                avatarView = fifthFellowAvatar;
                                nameView = fifthFellowName;
                                stateView = fifthFellowState;

                                showView(fifthFellowAvatar);
                                showView(fifthFellowLayout);
                                break;
                        }
                        bindFellowView(i, result.get(i), avatarView,
                                fellows, nameView, stateView);
                    }
                }
            }.execute("");
        }
    }

    /**
     * The exit button appears only when at least two members have state 1, some member still has
     * state 0, and the user's own state is non-zero.
     */
    private void showExitButton(String intimateId, ArrayList<Fellow> fellows) {
        boolean contain = false;
        for (Fellow fellow : fellows) {
            if (myJid.equals(fellow.getUsername())) {
                if (NumericUtils.parseInt(fellow
                        .getAgreestate(), 0) != 0) {
                    contain = true;
                }
            }
        }
        if (hasEnoughAgreed && !allAgreed && contain) {
            showView(exitButton);
            showText(exitButton, 2131626010);
            exitButton.setTextColor(Color.WHITE);
            exitButton.setTag(intimateId);
        }
    }

    /**
     * Passes the current record id when one is loaded. Request code 100 matches nothing in
     * onActivityResult, which checks only the result code.
     */
    private void openSelectObject() {
        Intent intent = new Intent(this, SelectSwornObjectActivity.class);
        if (intimate != null) {
            intent.putExtra("intimateId", intimate.getId());
        }
        startMyActivityForResult(intent, 100);
    }

    /**
     * Binds every view field, sizes the avatar frames and reads myJid. Everything after it in
     * onCreate relies on these fields.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.back_layout);
        optionButton = (ImageButton) findViewById(R.id.option);
        addMemberLayout = (RelativeLayout) findViewById(R.id.select_alley_panel);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        titleText = (TextView) findViewById(R.id.title);
        enterButton = (TextView) findViewById(R.id.enter);
        cancelButton = (TextView) findViewById(R.id.cancel);
        exitButton = (TextView) findViewById(R.id.exit);
        statusText = (TextView) findViewById(R.id.status);
        inviterNameText = (TextView) findViewById(R.id.status_title);
        closeTextButton = (TextView) findViewById(R.id.close);
        rejectButton = (TextView) findViewById(R.id.reject);
        agreeButton = (TextView) findViewById(R.id.agree);

        firstFellowLayout = (LinearLayout) findViewById(R.id.first_fellow_layout);
        secondFellowLayout = (LinearLayout) findViewById(R.id.second_fellow_layout);
        thirdFellowLayout = (LinearLayout) findViewById(R.id.third_fellow_layout);
        fourthFellowLayout = (LinearLayout) findViewById(R.id.fourth_fellow_layout);
        fifthFellowLayout = (LinearLayout) findViewById(R.id.fifth_fellow_layout);

        firstFellowFrame = (FrameLayout) findViewById(R.id.first_fellow_frame);
        secondFellowFrame = (FrameLayout) findViewById(R.id.second_fellow_frame);
        thirdFellowFrame = (FrameLayout) findViewById(R.id.third_fellow_frame);
        fourthFellowFrame = (FrameLayout) findViewById(R.id.fourth_fellow_frame);
        fifthFellowFrame = (FrameLayout) findViewById(R.id.fifth_fellow_frame);

        firstFellowAvatar = (NetworkedCacheableImageView) findViewById(R.id.first_fellow_avatar);
        secondFellowAvatar = (NetworkedCacheableImageView) findViewById(R.id.second_fellow_avatar);
        thirdFellowAvatar = (NetworkedCacheableImageView) findViewById(R.id.third_fellow_avatar);
        fourthFellowAvatar = (NetworkedCacheableImageView) findViewById(R.id.fourth_fellow_avatar);
        fifthFellowAvatar = (NetworkedCacheableImageView) findViewById(R.id.fifth_fellow_avatar);

        firstFellowName = (TextView) findViewById(R.id.first_fellow_name);
        secondFellowName = (TextView) findViewById(R.id.second_fellow_name);
        thirdFellowName = (TextView) findViewById(R.id.third_fellow_name);
        fourthFellowName = (TextView) findViewById(R.id.fourth_fellow_name);
        fifthFellowName = (TextView) findViewById(R.id.fifth_fellow_name);

        firstFellowState = (TextView) findViewById(R.id.first_fellow_state);
        secondFellowState = (TextView) findViewById(R.id.second_fellow_state);
        thirdFellowState = (TextView) findViewById(R.id.third_fellow_state);
        fourthFellowState = (TextView) findViewById(R.id.fourth_fellow_state);
        fifthFellowState = (TextView) findViewById(R.id.fifth_fellow_state);
        sizeAvatarFrames();
        myJid = App.myVcard.getJid();
    }

    /**
     * Sends the id under "intimateId" and shows loading progress. The exit result closes the
     * screen only for invited users.
     */
    private void requestExitSworn(String intimateId) {
        if (!App.isNetAviable()) {
            return;
        }
        showLoadingProgress();
        Intent intent = new Intent(Events.ACTION_REQUEST_GET_EXITS_SWORN);
        intent.putExtra("intimateId", intimateId);
        sendBroadcast(intent);
    }

    /**
     * Counts members with state 1 and sets hasEnoughAgreed when there are at least two. Example:
     * states 1,1,0 give true, and states 1,2,2 give false.
     */
    private void updateEnoughAgreed(ArrayList<Fellow> fellows) {
        agreedCount = 0;
        for (Fellow fellow : fellows) {
            if (NumericUtils.parseInt(fellow.getAgreestate(),
                    0) == 1) {
                agreedCount++;
            }
        }
        if (agreedCount >= 2) {
            hasEnoughAgreed = true;
        } else {
            hasEnoughAgreed = false;
        }
    }

    /**
     * Shows the nickname of the member whose username equals launch, plus a suffix. A launch with
     * no matching member shows no name.
     */
    private void showInviterInfo(ArrayList<Fellow> fellows, String launch,
                                 String intimateId) {
        showView(2131301126);
        for (Fellow fellow : fellows) {
            if (fellow.getUsername().equals(launch)) {
                showText(inviterNameText, fellow.getNick()
                        + getString(2131628510));
                break;
            }
        }
        // When the user's own state is 2 or 1, the status text is set and the method returns
        // early. In that case the agree and reject area below is not shown and the buttons get no
        // id.
        for (Fellow fellow : fellows) {
            if (myJid.equals(fellow.getUsername())) {
                if (NumericUtils.parseInt(fellow.getAgreestate(),
                        0) == 2) {
                    showView(statusLayout);
                    showText(statusText, getString(2131626396));
                    statusText.setTextColor(Color.RED);
                    showFellows(fellows);
                    return;
                } else if (NumericUtils.parseInt(
                        fellow.getAgreestate(), 0) == 1) {
                    showView(statusLayout);
                    showText(statusText,
                            getString(2131626392));
                    statusText
                            .setTextColor(Color.parseColor("#747474"));
                    showFellows(fellows);
                    return;
                }
            }
        }
        showFellows(fellows);
        // Reached only when the user's own state is neither 1 nor 2, or when the user is not among
        // the members. The two tags let onClick send the answer for this record.
        showView(2131298536);
        hideView(statusLayout);
        agreeButton.setTag(intimateId);
        rejectButton.setTag(intimateId);
    }

    /**
     * The placeholder is set first, so a member without a URL still replaces an earlier avatar.
     * The user's own slot gets no click handler.
     */
    private void bindFellowView(int i, String imageUrl,
                                NetworkedCacheableImageView avatarImageView,
                                ArrayList<Fellow> fellows, TextView nameText, TextView stateText) {
        avatarImageView.setImageResource(2131234419);
        if (!StringUtil.isNull(imageUrl)) {
            avatarImageView.setVisibility(View.VISIBLE);
            avatarImageView.loadImage(
                    App.getBareFileId(imageUrl), false, 0f, logTag);
        }
        Fellow fellow = fellows.get(i);
        int state = NumericUtils.parseInt(fellow.getAgreestate(), 0);
        showText(nameText, fellow.getNick());
        showAgreeState(stateText, state);
        if (!fellow.getUsername().equals(myJid)) {
            bindFellowClick(avatarImageView, fellow);
        }
    }

    /**
     * Opens the profile screen with a User that has only the member's jid set.
     */
    private void bindFellowClick(NetworkedCacheableImageView imageView, final Fellow fellow) {
        if (fellow == null) {
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new User();
                user.setJid(fellow.getUsername());
                Intent intent = new Intent(InviteSwornStatusActivity.this, NewFriendInfo.class);
                intent.putExtra("user", user);
                startMyActivity(intent);
            }
        });
    }

    /**
     * States 0, 1 and 2 each get their own text and background. Any other value leaves the view as
     * it was.
     */
    private void showAgreeState(TextView stateText, int state) {
        if (state == 0) {
            showText(stateText, getString(2131628397));
            setBackgroundRes(stateText, 2131234427);
        } else if (state == 1) {
            showText(stateText, getString(2131626311));
            setBackgroundRes(stateText, 2131235564);
        } else if (state == 2) {
            showText(stateText, getString(2131627760));
            setBackgroundRes(stateText, 2131235565);
        }
    }

    /**
     * Sends the record id with action "agree" or "reject". The receiver's invite-response branch
     * then refreshes the details or closes the screen.
     */
    private void respondInvite(String id, boolean agree) {
        if (!App.isNetAviable()) {
            return;
        }
        showLoadingProgress();
        Intent intent = new Intent(
                Events.ACTION_REQUEST_GET_AGREE_SWORN_INVITE);
        intent.putExtra("intimateId", id);
        if (agree) {
            intent.putExtra("action", "agree");
        } else {
            intent.putExtra("action", "reject");
        }
        sendBroadcast(intent);
    }

}

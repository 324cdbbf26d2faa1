/*
 * Runs a three-choice quiz for one organization, driven by server replies and two delayed tasks on
 * a shared Handler. The join button sends an info request, and a successful reply stores the
 * question list in gameItems and calls showQuestion for index 0. Tapping a choice cancels both
 * pending tasks, locks the three choices and calls updateChoice. updateChoice reveals the answer
 * icons and either sends an answer request for a correct pick or schedules timeoutTask directly. A
 * successful answer reply copies the server's totals into the counters and schedules timeoutTask,
 * which advances selectedIndex until the list runs out and then opens the result panel; failed
 * replies halt the quiz, most of them through a dialog that finishes the activity.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

import java.util.ArrayList;

import net.dalrira.KnowledgeAnswerResult;
import net.dalrira.KnowledgeQuestion;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

public class OrgKnowledgeActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    /**
     * Raw list that holds the KnowledgeQuestion items from the last successful info reply; it
     * starts empty, so showQuestion and updateChoice skip their question work until that reply
     * arrives.
     */
    ArrayList gameItems = new ArrayList();

    private TextView headerView;
    private TextView subtitleView;
    private TextView joinButton;
    private TextView questionView;
    private RelativeLayout choiceLayoutOne;
    private RelativeLayout choiceLayoutTwo;
    private RelativeLayout choiceLayoutThree;
    private TextView choiceTextOne;
    private TextView choiceTextTwo;
    private TextView choiceTextThree;
    private ImageView choiceIconOne;
    private ImageView choiceIconTwo;
    private ImageView choiceIconThree;
    private TextView scoreView;
    private TextView correctView;
    private TextView wrongView;
    private TextView skipView;
    private FrameLayout resultLayout;
    private TextView resultScoreView;
    private TextView resultCorrectView;
    private TextView resultWrongView;
    private TextView resultSkipView;
    private TextView exitButton;
    private ImageView backButton;
    /**
     * The score, the three counters and totalQuestions are overwritten from each successful answer
     * reply rather than counted locally; releaseResources resets them all to zero.
     */
    private int score = 0;
    /**
     * Set in updateChoice to the current question's number minus score, and shown next to score on
     * the following question; for example, number 5 with score 3 gives 2.
     */
    private int pendingScore = 0;
    private int correctCount = 0;
    private int wrongCount = 0;
    private int skipCount = 0;
    private int totalQuestions = 0;
    /**
     * Position in gameItems of the question on screen; timeoutTask increments it and showQuestion
     * reads the item at it, so it must stay below gameItems.size() whenever a question is shown.
     */
    int selectedIndex = 0;
    /**
     * 0 means no choice has been recorded for the current question, and 1 to 3 name the tapped
     * choice layout; updateChoice compares it with the question's rightAnswer, and timeoutTask
     * resets it to 0.
     */
    int selectedChoice = 0;
    int currentRound;
    Handler handler = new Handler();
    /**
     * Posted one second after each question is shown; it clears the three choice backgrounds and
     * sets the three answer icons bound in bindViews to gone. A choice tap or a failed answer
     * reply removes it before it fires.
     */
    Runnable hideChoicesTask = new Runnable() {
        @Override
        public void run() {
            OrgKnowledgeActivity.this.choiceLayoutOne.setBackgroundResource(0);
            OrgKnowledgeActivity.this.setViewGone(2131168618);
            OrgKnowledgeActivity.this.choiceLayoutTwo.setBackgroundResource(0);
            OrgKnowledgeActivity.this.setViewGone(2131168621);
            OrgKnowledgeActivity.this.choiceLayoutThree.setBackgroundResource(0);
            OrgKnowledgeActivity.this.setViewGone(2131168624);
        }
    };
    private String orgId;
    // Moves on to the next question, or shows the result once all questions are done.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            OrgKnowledgeActivity.this.selectedChoice = 0;
            OrgKnowledgeActivity.this.selectedIndex++;
            if (OrgKnowledgeActivity.this.selectedIndex < OrgKnowledgeActivity.this.gameItems.size()) {
                OrgKnowledgeActivity.this.showQuestion(OrgKnowledgeActivity.this.selectedIndex);
            } else {
                OrgKnowledgeActivity.this.showResultPanel();
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Read in onCreate before bindViews, so orgId is set before the join button can send it.
        this.orgId = getIntent().getStringExtra("orgid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        initData();
        this.currentRound = App.contestRound;
        // The layout must be set before bindViews, which looks up every view by id; the view made
        // visible next is the same one that showResultPanel and showDialog hide again.
        setContentView(2130903442);
        bindViews();
        setViewVisible(2131168609);
    }

    private void bindViews() {
        this.headerView = (TextView) findViewById(2131168611);
        // Both header strings are filled from contest values held in App at creation time, so they
        // do not change while this screen is open.
        String announceTitle = String.format(getString(2131299651), Integer.valueOf(App.contestTitleCount), Integer.valueOf(App.contestRound));
        this.headerView.setText(announceTitle);
        this.subtitleView = (TextView) findViewById(2131168612);
        String announceSubtitle = String.format(getString(2131299690), Integer.valueOf(App.contestSubtitleCount), Integer.valueOf(App.contestSubtitleTotal));
        this.subtitleView.setText(announceSubtitle);
        this.joinButton = (TextView) findViewById(2131168613);
        this.joinButton.setOnClickListener(this);
        this.questionView = (TextView) findViewById(2131168615);
        this.choiceLayoutOne = (RelativeLayout) findViewById(2131168616);
        this.choiceLayoutTwo = (RelativeLayout) findViewById(2131168619);
        this.choiceLayoutThree = (RelativeLayout) findViewById(2131168622);
        this.choiceLayoutOne.setOnClickListener(this);
        this.choiceLayoutTwo.setOnClickListener(this);
        this.choiceLayoutThree.setOnClickListener(this);
        this.choiceTextOne = (TextView) findViewById(2131168617);
        this.choiceTextTwo = (TextView) findViewById(2131168620);
        this.choiceTextThree = (TextView) findViewById(2131168623);
        this.choiceIconOne = (ImageView) findViewById(2131168618);
        this.choiceIconTwo = (ImageView) findViewById(2131168621);
        this.choiceIconThree = (ImageView) findViewById(2131168624);
        this.titleView = (TextView) findViewById(2131167584);
        this.scoreView = (TextView) findViewById(2131168625);
        this.correctView = (TextView) findViewById(2131168627);
        this.wrongView = (TextView) findViewById(2131168629);
        this.skipView = (TextView) findViewById(2131168631);
        this.resultLayout = (FrameLayout) findViewById(2131168632);
        this.resultScoreView = (TextView) findViewById(2131168633);
        this.resultCorrectView = (TextView) findViewById(2131168634);
        this.resultWrongView = (TextView) findViewById(2131168635);
        this.resultSkipView = (TextView) findViewById(2131168636);
        this.exitButton = (TextView) findViewById(2131168637);
        this.exitButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(2131166237);
        this.backButton.setOnClickListener(this);
    }

    private void sendJoinRequest() {
        // When App.isOnline() is false, nothing is sent and no loading dialog appears, so the tap
        // has no visible effect.
        if (App.isOnline()) {
            ArrayList params = new ArrayList();
            RequestParam requestParam = new RequestParam("orgid");
            requestParam.setValue(this.orgId);
            params.add(requestParam);
            // The packet id and the packet's namespace use the same string; the reply arrives
            // through onKnowledgeContestInfo, which dismisses the loading dialog shown next.
            PacketSender.send(PacketSender.buildGetPacket(params, PacketFactory.getInstance().newPacketId("jabber:moblove:knowledgecontest:info"), "jabber:moblove:knowledgecontest:info"));
            showLoadingDialog();
        }
    }

    private void showQuestion(int index) {
        // Re-enables the choices that a tap in onClick disabled, so the next question can be
        // answered.
        this.choiceLayoutOne.setEnabled(true);
        this.choiceLayoutTwo.setEnabled(true);
        this.choiceLayoutThree.setEnabled(true);
        // With an empty list the question texts keep their old content, but the counters are still
        // refreshed; a non-empty list must contain index, since get throws for an index at or past
        // its size.
        if (this.gameItems != null && this.gameItems.size() > 0) {
            KnowledgeQuestion item = (KnowledgeQuestion) this.gameItems.get(index);
            String questionTitle = String.format(getString(2131299655), item.number + "", item.question);
            this.questionView.setText(questionTitle);
            String choiceOneTitle = String.format(getString(2131299656), item.answerOne);
            this.choiceTextOne.setText(choiceOneTitle);
            String choiceTwoTitle = String.format(getString(2131299657), item.answerTwo);
            this.choiceTextTwo.setText(choiceTwoTitle);
            String choiceThreeTitle = String.format(getString(2131299658), item.answerThree);
            this.choiceTextThree.setText(choiceThreeTitle);
        }
        String scoreTitle = String.format(getString(2131299659), score + "", pendingScore + "");
        this.scoreView.setText(scoreTitle);
        this.correctView.setText(correctCount + "");
        this.wrongView.setText(wrongCount + "");
        this.skipView.setText(skipCount + "");
        // The answer icons hidden here are shown again by updateChoice once a choice is tapped.
        setViewInvisible(2131168618);
        setViewInvisible(2131168621);
        setViewInvisible(2131168624);
        this.choiceLayoutOne.setBackgroundResource(0);
        this.choiceLayoutTwo.setBackgroundResource(0);
        this.choiceLayoutThree.setBackgroundResource(0);
        this.handler.postDelayed(this.hideChoicesTask, 1000L);
    }

    private void sendExitRequest() {
        if (App.isOnline()) {
            ArrayList params = new ArrayList();
            // The exit packet carries an empty parameter list, and its reply goes to
            // onKnowledgeContestExit, which only calls the superclass.
            PacketSender.send(PacketSender.buildSetPacket(params, PacketFactory.getInstance().newPacketId("jabber:moblove:knowledgecontest:exit"), "jabber:moblove:knowledgecontest:exit"));
        }
    }

    final void showResultPanel() {
        // Swaps the quiz area for the result layout; score and totalQuestions come from the last
        // successful answer reply, so with no such reply both show 0.
        setViewGone(2131168609);
        showView(this.resultLayout);
        String resultTitle = String.format(getString(2131299663), Integer.valueOf(this.score), Integer.valueOf(this.totalQuestions));
        this.resultScoreView.setText(resultTitle);
        this.resultCorrectView.setText(this.correctCount + "");
        this.resultWrongView.setText(this.wrongCount + "");
        this.resultSkipView.setText(this.skipCount + "");
    }

    private void showDialog(String msg) {
        // Hides the result layout, the quiz area and the back button so only the dialog remains
        // usable; the dialog cannot be cancelled, and its button finishes the activity.
        setViewGone(2131168632);
        setViewGone(2131168609);
        setViewGone(2131166237);
        final ConfirmDialog dialog = ConfirmDialog.createAlert(this, false);
        dialog.setDialogMessage(msg);
        dialog.setAlertListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgKnowledgeActivity.this.finish();
            }
        });
        dialog.setDialogCancelable(false);
        dialog.showDialog();
    }

    @Override
    public void onKnowledgeContestInfo(NetResponse response) {
        super.onKnowledgeContestInfo(response);
        int code = response.getCode();
        // The loading dialog from sendJoinRequest is dismissed for every code before the branch is
        // chosen.
        dismissLoadingDialog();
        switch (code) {
            case 0:
                // The reply data is taken as a list of KnowledgeQuestion; showQuestion and
                // updateChoice cast its items to that type.
                this.gameItems = (ArrayList) response.getData();
                setViewGone(2131168293);
                setViewVisible(2131168614);
                setViewVisible(2131168610);
                showView(this.backButton);
                // Restarting at index 0 means a second successful info reply shows the quiz from
                // its first question again.
                this.selectedIndex = 0;
                showQuestion(this.selectedIndex);
                return;
            case 104:
                showDialog(getString(2131299685));
                return;
            case 830:
                showDialog(getString(2131299653));
                return;
            case 838:
                showDialog(getString(2131299654));
                return;
            default:
                // Any code other than 0, 104, 830 and 838 falls back to one shared message.
                showDialog(getString(2131298737));
                return;
        }
    }

    @Override
    public void onKnowledgeContestAnswer(NetResponse response) {
        super.onKnowledgeContestAnswer(response);
        int code = response.getCode();
        // A successful reply replaces all counters with the server's values and schedules the move
        // to the next question three seconds later.
        if (code == 0) {
            KnowledgeAnswerResult answer = (KnowledgeAnswerResult) response.getData();
            this.totalQuestions = answer.totalCount;
            this.correctCount = answer.rightCount;
            this.wrongCount = answer.wrongCount;
            this.skipCount = answer.skipCount;
            this.score = answer.score;
            this.handler.postDelayed(this.timeoutTask, 3000L);
            return;
        }
        // Codes 104 and 831 to 837 show a dialog that finishes the activity; any other non-zero
        // code shows nothing, but the quiz still halts because both pending tasks are removed
        // below.
        switch (code) {
            case 104:
                showDialog(getString(2131299685));
                break;
            case 831:
                showDialog(getString(2131299660));
                break;
            case 832:
                showDialog(getString(2131299661));
                break;
            case 833:
                showDialog(getString(2131299664));
                break;
            case 834:
                showDialog(getString(2131299665));
                break;
            case 835:
                showDialog(getString(2131299666));
                break;
            case 836:
                showDialog(getString(2131299667));
                break;
            case 837:
                showDialog(getString(2131299668));
                break;
        }
        // Removing both tasks stops any pending advance or icon reset, so after a failed reply no
        // further question is shown.
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.removeCallbacks(this.hideChoicesTask);
    }

    private void sendAnswerRequest(int choiceIndex) {
        if (App.isOnline()) {
            ArrayList params = new ArrayList();
            RequestParam requestParam = new RequestParam("id");
            // The argument is the question position passed in from updateChoice, and the request
            // carries that question's id as text.
            requestParam.setValue(((KnowledgeQuestion) this.gameItems.get(choiceIndex)).id + "");
            params.add(requestParam);
            PacketSender.send(PacketSender.buildSetPacket(params, PacketFactory.getInstance().newPacketId("jabber:moblove:knowledgecontest:right"), "jabber:moblove:knowledgecontest:right"));
        }
    }

    @Override
    public void onKnowledgeContestExit(NetResponse response) {
        super.onKnowledgeContestExit(response);
    }

    private void updateChoice(int index) {
        int iconOneResId;
        int iconTwoResId;
        int iconThreeResId;
        // Without questions, no icon is changed and no request or advance is scheduled.
        if (this.gameItems == null || this.gameItems.size() <= 0) {
            return;
        }
        KnowledgeQuestion currentItem = (KnowledgeQuestion) this.gameItems.get(index);
        // Only the slot matching rightAnswer gets the first drawable, and the other two get the
        // second; for rightAnswer 2 the icons get 2130839047, 2130839046 and 2130839047. Any value
        // outside 1 to 3 gives all three the second drawable.
        switch (currentItem.rightAnswer) {
            case 1:
                iconOneResId = 2130839046;
                iconTwoResId = 2130839047;
                iconThreeResId = 2130839047;
                break;
            case 2:
                iconOneResId = 2130839047;
                iconTwoResId = 2130839046;
                iconThreeResId = 2130839047;
                break;
            case 3:
                iconOneResId = 2130839047;
                iconTwoResId = 2130839047;
                iconThreeResId = 2130839046;
                break;
            default:
                iconOneResId = 2130839047;
                iconTwoResId = 2130839047;
                iconThreeResId = 2130839047;
                break;
        }
        this.choiceIconOne.setBackgroundResource(iconOneResId);
        this.choiceIconTwo.setBackgroundResource(iconTwoResId);
        this.choiceIconThree.setBackgroundResource(iconThreeResId);
        setViewVisible(2131168618);
        setViewVisible(2131168621);
        setViewVisible(2131168624);
        // A correct pick leaves the advance to onKnowledgeContestAnswer, which schedules
        // timeoutTask only on a successful reply; a wrong pick schedules it here without
        // contacting the server.
        if (this.selectedChoice == currentItem.rightAnswer) {
            sendAnswerRequest(index);
        } else if (this.selectedChoice == 0) {
            this.handler.postDelayed(this.timeoutTask, 3000L);
            // Example: question number 7 with score 4 sets pendingScore to 3.
            this.pendingScore = currentItem.number - this.score;
        } else {
            this.pendingScore = currentItem.number - this.score;
            // Removing before posting keeps at most one timeoutTask pending.
            this.handler.removeCallbacks(this.timeoutTask);
            this.handler.postDelayed(this.timeoutTask, 3000L);
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Both tasks are removed before the counters are reset, so neither runs against torn-down
        // views or moves the quiz on.
        this.handler.removeCallbacks(this.hideChoicesTask);
        this.handler.removeCallbacks(this.timeoutTask);
        this.score = 0;
        this.pendingScore = 0;
        this.correctCount = 0;
        this.wrongCount = 0;
        this.skipCount = 0;
        this.totalQuestions = 0;
        this.selectedIndex = 0;
        this.selectedChoice = 0;
        sendExitRequest();
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // A lost connection reuses showDialog, so the activity finishes once the dialog is
        // confirmed.
        String progressMsg = getResources().getString(2131299682);
        showDialog(progressMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131166237:
                finish();
                return;
            case 2131168613:
                sendJoinRequest();
                return;
            case 2131168616:
                // Each choice case cancels both pending tasks so that the icon reset and any
                // earlier advance cannot overwrite what updateChoice shows. Disabling all three
                // layouts blocks a second tap until showQuestion re-enables them.
                this.handler.removeCallbacks(this.hideChoicesTask);
                this.handler.removeCallbacks(this.timeoutTask);
                this.choiceLayoutOne.setBackgroundResource(2130839045);
                this.choiceLayoutTwo.setBackgroundResource(0);
                this.choiceLayoutThree.setBackgroundResource(0);
                this.selectedChoice = 1;
                this.choiceLayoutOne.setEnabled(false);
                this.choiceLayoutTwo.setEnabled(false);
                this.choiceLayoutThree.setEnabled(false);
                updateChoice(this.selectedIndex);
                return;
            case 2131168619:
                this.handler.removeCallbacks(this.hideChoicesTask);
                this.handler.removeCallbacks(this.timeoutTask);
                this.choiceLayoutTwo.setBackgroundResource(2130839045);
                this.choiceLayoutOne.setBackgroundResource(0);
                this.choiceLayoutThree.setBackgroundResource(0);
                this.selectedChoice = 2;
                this.choiceLayoutOne.setEnabled(false);
                this.choiceLayoutTwo.setEnabled(false);
                this.choiceLayoutThree.setEnabled(false);
                updateChoice(this.selectedIndex);
                return;
            case 2131168622:
                this.handler.removeCallbacks(this.hideChoicesTask);
                this.handler.removeCallbacks(this.timeoutTask);
                this.choiceLayoutThree.setBackgroundResource(2130839045);
                this.choiceLayoutTwo.setBackgroundResource(0);
                this.choiceLayoutOne.setBackgroundResource(0);
                this.selectedChoice = 3;
                this.choiceLayoutOne.setEnabled(false);
                this.choiceLayoutTwo.setEnabled(false);
                this.choiceLayoutThree.setEnabled(false);
                updateChoice(this.selectedIndex);
                return;
            case 2131168637:
                finish();
                return;
            default:
                return;
        }
    }
}

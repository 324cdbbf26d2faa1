/*
 * Plays rock-paper-scissors against a robber over XMPP. The status button sends a start request,
 * and a successful state reply builds star rows for both sides' blood and shows the game. Each
 * hand tap animates both hands and sends the hand with the game's pkId. The final hands and stars
 * are drawn 2000 ms after the result reply, and a game-over round opens the result panel 1000 ms
 * after that. gameState (0 idle, 1 playing, 2 over) decides which clicks and replies take effect,
 * and pendingGame carries each reply to the delayed runnables.
 */
package com.elvavan.cnmeach.module.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.view.RunGigImageView;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.Photo;
import net.dalrira.RobberGame;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class RobberActivity extends BaseActivity {

    private View gameView;
    private View resultView;
    private ImageView introImage;
    private ImageView winEffectTwo;
    private ImageView winEffectOne;
    private ImageView lossEffectTwo;
    private ImageView lossEffectOne;
    private ImageView resultIcon;
    private ImageView statusIcon;
    private TextView messageText;
    private TextView nickText;
    private TextView titleText;
    private View bossBackground;
    private ImageView avatarView;
    private LinearLayout myBloodLayout;
    private LinearLayout robberBloodLayout;
    private ImageView handTwoButton;
    private ImageView handOneButton;
    private ImageView handThreeButton;
    private RunGigImageView robberHandView;
    private RunGigImageView myHandView;

    private RobberGame currentGame;
    /**
     * 0 before a game starts, 1 while playing, 2 after game over; onStatusClick and
     * handleGetRobberResult branch on it.
     */
    private int gameState = 0;
    private String orgId = "";
    /**
     * Shared click handler registered in setupView for the three hand buttons, the cancel button
     * and the status button.
     */
    private AlViewClickManager buttonClickManager = new AlViewClickManager() {
        @Override
        public void onALViewClick(View v) {
            switch (v.getId()){
                case R.id.hand_top:
                case R.id.hand_left:
                case R.id.hand_right:{
                    onHandSelected(v.getId());
                    break;
                }
                case R.id.robber_cancel:{
                    finish();
                    break;
                }
                case R.id.robber_status:{
                    onStatusClick();
                    break;
                }
            }

        }
    };
    private ImageView activeEffectAlt;
    private ImageView activeEffect;
    /**
     * Counts effectRunnable calls and returns to 0 on the third. Timeline: first frame at 0 ms,
     * second frame at 200 ms, both hidden at 600 ms.
     */
    private int animationStep = 0;
    // Shows the second effect frame, waits, then hides both
    private Runnable effectRunnable = new Runnable() {
        @Override
        public void run() {
            animationStep++;
            switch (animationStep){
                case 1:{
                    showView(activeEffectAlt);
                    mHandler.postDelayed(effectRunnable, 200);
                    break;
                }
                case 2:{
                    // This step only waits another 200 ms, so the second frame stays up before
                    // both are hidden.
                    mHandler.postDelayed(effectRunnable, 200);
                    break;
                }
                case 3:{
                    animationStep = 0;
                    goneView(activeEffect);
                    goneView(activeEffectAlt);
                    break;
                }
            }
        }
    };

    /**
     * Latest round from the server, set in scheduleResult or updateBloodBar and read later by
     * showResultRunnable and gameOverRunnable.
     */
    private RobberGame pendingGame = null;

    private Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            myHandView.stopForce();
            robberHandView.stopForce();
            myHandView.setImageResource(0);
            robberHandView.setImageResource(0);
            // Hand codes 1 to 3 index the image arrays at 0 to 2. For example, myHand 2 shows
            // robber_player_scissor.
            myHandView.setImageResource(myHandImages[pendingGame.myHand - 1]);
            robberHandView.setImageResource(robberHandImages[pendingGame.robhand - 1]);
            // After game over, the hand buttons stay disabled as onHandSelected left them.
            if (!pendingGame.isGameOver)
            {
                enableView(handTwoButton);
                enableView(handOneButton);
                enableView(handThreeButton);
            }
            handTwoButton.setSelected(false);
            handOneButton.setSelected(false);
            handThreeButton.setSelected(false);
            // May post gameOverRunnable one second later when this round ended the game.
            updateBloodBar(pendingGame);
        }
    };

    private Runnable gameOverRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the hand animations and hides the game panel before the result panel is
            // shown.
            hideGame();
            showGameResult(pendingGame);
        }
    };
    /**
     * Ordered stone, scissor, paper to match the codes 1, 2, 3 that onHandSelected sends.
     */
    private int[] myHandImages = {R.drawable.robber_player_stone, R.drawable.robber_player_scissor, R.drawable.robber_player_paper};
    private int[] robberHandImages = {R.drawable.robber_robber_stone, R.drawable.robber_robber_scissor, R.drawable.robber_robber_paper};;

    @Override
    public void handleGetRobberResult(ALXmppEvent event) {
        super.handleGetRobberResult(event);
        if (event.getResponseCode() == 0){
            // Replies arriving outside a running game (state 0 or 2) are dropped.
            if (gameState != 1) return;
            RobberGame robberGame = (RobberGame) event.getData();
            // The result is shown 2000 ms later, while the hand animations keep running.
            scheduleResult(robberGame);
        }
        else{
            // Stops the animations and re-enables the hand buttons disabled in onHandSelected
            // before the error dialog appears.
            resetHandViews();
            String tips = getString(R.string.dialog_param_error);
            if (event.getResponseCode() == 101)
            {
                tips = getString(R.string.dialog_no_game);
            }
            // The dialog cannot be cancelled, and its only button closes the activity.
            mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this,
                    false);
            mDialogCreator.setMessage(tips);
            mDialogCreator.setCancelable(false);
            mDialogCreator.setCenterKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            mDialogCreator.showDialog();
        }
    }

    @Override
    public void handleGetRobberState(ALXmppEvent event) {
        super.handleGetRobberState(event);
        // Dismissed whatever the code, clearing the progress shown by requestStart.
        dismissLoadingProgress();
        if (event.getResponseCode() == 0){
            currentGame = (RobberGame) event.getData();
            if (currentGame == null) return;
            // Marks the game as running, so hand results are accepted from now on.
            gameState = 1;
            setupGameUi();
            showView(gameView);
            goneView(resultView);
            // The hand views stay hidden until the first hand is chosen.
            goneView(myHandView);
            goneView(robberHandView);
            updatePlayerInfo();
            showView(R.id.robber_cancel);
        }
        else {
            String tips = getString(R.string.dialog_param_error);
            // 101 and 102 share the no-game text, 103 gives no match and 104 asks to match again;
            // any other code keeps the parameter error text.
            switch (event.getResponseCode()){
                case 101:{
                    tips = getString(R.string.dialog_no_game);
                    break;
                }
                case 102:{
                    tips = getString(R.string.dialog_no_game);
                    break;
                }
                case 103:{
                    tips = getString(R.string.dialog_no_match);
                    break;
                }
                case 104:{
                    tips = getString(R.string.dialog_match_agian);
                    break;
                }
                default:{
                    tips = getString(R.string.dialog_param_error);
                    break;
                }
            }
            mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this,
                    false);
            mDialogCreator.setMessage(tips);
            mDialogCreator.setCancelable(false);
            mDialogCreator.setCenterKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            mDialogCreator.showDialog();
        }

    }

    @Override
    public void handleXmppConnectionEstablished() {
        super.handleXmppConnectionEstablished();
    }

    @Override
    public void handleXmppConnectionLost() {
        super.handleXmppConnectionLost();
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        // requestStart later sends this value as the orgid tag.
        orgId = getIntent().getStringExtra("orgid");
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
        // Stops both hand animations and cancels a pending result display so it does not run after
        // finishing.
        robberHandView.stopForce();
        myHandView.stopForce();
        mHandler.removeCallbacks(showResultRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first, so orgId is set before any view can trigger a request.
        initLastIntentData();
        setupView(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, RobberActivity.class.getSimpleName());
        setContentView(R.layout.robber);

        gameView = findViewById(R.id.game);
        resultView = findViewById(R.id.result);
        // The game panel stays hidden until a successful state reply.
        goneView(gameView);

        introImage = (ImageView) findViewById(R.id.intro);
        goneView(introImage);

        winEffectTwo = (ImageView) findViewById(R.id.win_2);
        winEffectOne = (ImageView) findViewById(R.id.win_1);
        lossEffectTwo = (ImageView) findViewById(R.id.loss_2);
        lossEffectOne = (ImageView) findViewById(R.id.loss_1);

        // The win and loss frames stay hidden until playResultEffect shows them.
        goneView(winEffectTwo);
        goneView(winEffectOne);
        goneView(lossEffectTwo);
        goneView(lossEffectOne);

        resultIcon = (ImageView) findViewById(R.id.result_icon);
        statusIcon = (ImageView) findViewById(R.id.robber_status);
        messageText = (TextView) findViewById(R.id.start_message);
        nickText = (TextView) findViewById(R.id.player_name);
        titleText = (TextView) findViewById(R.id.rank_hint);
        bossBackground = findViewById(R.id.top_layout);
        avatarView = (ImageView) findViewById(R.id.player_header);
        myBloodLayout = (LinearLayout) findViewById(R.id.my_blood);
        robberBloodLayout = (LinearLayout) findViewById(R.id.robber_blood);
        // handTwo is scissor (hand_right), handOne is stone (hand_left) and handThree is paper
        // (hand_top).
        handTwoButton = (ImageView) findViewById(R.id.hand_right);
        handOneButton = (ImageView) findViewById(R.id.hand_left);
        handThreeButton = (ImageView) findViewById(R.id.hand_top);
        robberHandView = (RunGigImageView) findViewById(R.id.robber_hand);
        myHandView = (RunGigImageView) findViewById(R.id.player_hand);



        setViewOnclickListener(R.id.hand_right, buttonClickManager);
        setViewOnclickListener(R.id.hand_left, buttonClickManager);
        setViewOnclickListener(R.id.hand_top, buttonClickManager);
        setViewOnclickListener(R.id.robber_cancel, buttonClickManager);
        setViewOnclickListener(R.id.robber_status, buttonClickManager);
        enableSldFinish(false);

        // Fills the start message with the rule text before any game data arrives.
        updateRuleText();

    }

    private void resetToStart() {
        // Back to idle, so the next status click sends a new start request.
        gameState = 0;
        updateRuleText();
        resultIcon.setImageResource(R.drawable.robber_result_start);
        statusIcon.setImageResource(R.drawable.robber_status_start);
        // Hides the reward rows that showGameResult may have shown.
        goneView(R.id.result_layout_1);
        goneView(R.id.result_layout_2);
    }

    private void updateRuleText() {
        String per = App.onetime;
        String all = App.perday;
        String header;
        String footer;

        // Falls back to 5 and 10 when the App values are null or empty.
        if (TextUtils.isEmpty(per)){
            per = "5";
        }
        if (TextUtils.isEmpty(all)){
            all = "10";
        }
        // Needs at least two entries; otherwise both time windows use the built-in defaults.
        if (App.plazaSecs != null && App.plazaSecs.size() > 1)
        {
            header = App.plazaSecs.get(0);
            footer = App.plazaSecs.get(1);
        }
        else
        {
            header = "12~13点";
            footer = "18~19点";
        }
        // Format arguments go in this order: first window, second window, per-time value, per-day
        // value.
        messageText.setText(getString(R.string.robberwrod, header, footer, per, all));
    }

    private void setupGameUi() {
        enableView(handTwoButton);
        enableView(handOneButton);
        enableView(handThreeButton);

        int bossImg = R.drawable.robber_background_young;
        int robberTitle = R.string.rank_hint2;
        // Boss games use the boss background and the rank_hint1 title.
        if (currentGame.isRobberBoss){
            bossImg = R.drawable.robber_background_boss;
            robberTitle = R.string.rank_hint1;
        }
        titleText.setText(robberTitle);
        bossBackground.setBackgroundResource(bossImg);
        int myBlood = currentGame.myMaxBlood;
        int robberBlood = currentGame.robberMaxBlood;
        // One red star per point of max blood. Removing the old views first keeps a new game from
        // stacking stars on the last one.
        myBloodLayout.removeAllViews();
        for (int i = 0; i < myBlood; ++i) {
            ImageView bloodView = new ImageView(this);
            bloodView.setImageResource(R.drawable.robber_red_star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on each star splits the row's width evenly among them.
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bloodView.setLayoutParams(layoutParams);
            myBloodLayout.addView(bloodView);
        }
        robberBloodLayout.removeAllViews();
        for (int i = 0; i < robberBlood; ++i) {
            ImageView bloodView = new ImageView(this);
            bloodView.setImageResource(R.drawable.robber_red_star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bloodView.setLayoutParams(layoutParams);
            robberBloodLayout.addView(bloodView);
        }

        playIntroAnimation();
    }

    private void playIntroAnimation() {
        Animation introAnimation = AnimationUtils.loadAnimation(this, R.anim.robber_intro);
        // The intro image hides itself when the animation ends.
        introAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                goneView(introImage);
            }
        });
        showView(introImage);
        introImage.startAnimation(introAnimation);
    }

    /**
     * Returns the hand area to its pre-pick state: animations stopped, hand views hidden, and all
     * three buttons enabled and unselected.
     */
    private void resetHandViews() {
        myHandView.stopForce();
        robberHandView.stopForce();
        goneView(myHandView);
        goneView(robberHandView);
        enableView(handTwoButton);
        enableView(handOneButton);
        enableView(handThreeButton);
        handTwoButton.setSelected(false);
        handOneButton.setSelected(false);
        handThreeButton.setSelected(false);
    }

    private void requestStart() {
        // When sending is disabled, nothing is sent and no progress is shown.
        if (!App.isSendDataEnable()) return;
        ArrayList<AlXmlTag> alXmlTags = new ArrayList<AlXmlTag>();
        AlXmlTag tag = new AlXmlTag("orgid");
        tag.setText(orgId);
        alXmlTags.add(tag);
        // Builds a set IQ carrying orgid, addressed to the domain registered for the start
        // namespace.
        String reqXml = ALXmlCreator.createSetIqXml(alXmlTags,
                XmppDomainConfigure.getALXmppDomainConfig()
                        .getDomainByNameSpace(
                                "jabber:moblove:robber:start"),
                "jabber:moblove:robber:start");
        ALXmlCreator.sendXmppRequest(reqXml);
        showLoadingProgress();
    }

    private void hideGame() {
        resetHandViews();
        goneView(gameView);
    }

    private void updatePlayerInfo() {
        nickText.setText(App.myVcard.getNick());
        String thumbnailFileId = "";
        // Uses the first photo's thumbnail; with no photos or a null first photo, the id stays
        // empty.
        if (App.myVcard.getPhotos().size() > 0) {
            Photo p = (Photo) App.myVcard.getPhotos().get(0);
            if (p != null) {
                thumbnailFileId = App.getBareFileId(p.getThumbnailFileid());
            }
        }
        App.displayImageWithoutPlugin(thumbnailFileId, avatarView, App.cycleImageDisplayOptions);
    }

    /**
     * hand is 1 stone, 2 scissor or 3 paper, sent as text with pkId under the show namespace.
     */
    private void sendHandRequest(int hand, String pkId) {
        if (!App.isSendDataEnable()) return;
        ArrayList<AlXmlTag> alXmlTags = new ArrayList<AlXmlTag>();
        AlXmlTag tag0 = new AlXmlTag("pkid");
        tag0.setText(pkId);
        alXmlTags.add(tag0);
        AlXmlTag tag1 = new AlXmlTag("hand");
        tag1.setText(hand + "");
        alXmlTags.add(tag1);
        String reqXml = ALXmlCreator.createSetIqXml(alXmlTags,
                XmppDomainConfigure.getALXmppDomainConfig()
                        .getDomainByNameSpace(
                                "jabber:moblove:robber:show"),
                "jabber:moblove:robber:show");
        ALXmlCreator.sendXmppRequest(reqXml);
    }

    private void enableView(View view) {
        view.setEnabled(true);
    }

    private void onStatusClick(){
        // State 1 ignores clicks, so a running game cannot be restarted. State 2 only resets the
        // screen, and the next click starts a new game.
        switch (gameState){
            case 0:{
                requestStart();
                break;
            }
            case 2:{
                resetToStart();
                break;
            }
            default:{
                break;
            }
        }
    }

    private void updateBloodBar(RobberGame game) {
        // result 1 plays the win frames, any other nonzero value plays the loss frames, and 0
        // plays none.
        if (game.result != 0){
            boolean isMyTurn = game.result == 1;
            playResultEffect(isMyTurn);
        }
        // gameState becomes 2 at once, so later result replies are dropped, while the result
        // screen waits 1000 ms.
        if (game.isGameOver)
        {
            gameState = 2;
            pendingGame = game;
            mHandler.postDelayed(gameOverRunnable, 1000);
        }
        // The slot count per row comes from currentGame, taken from the state reply; this round's
        // game gives how many slots draw as full stars. For example, currentGame.myMaxBlood 5 and
        // game.myMaxBlood 3 give three red stars followed by two light ones.
        int myBlood = currentGame.myMaxBlood;
        int robberBlood = currentGame.robberMaxBlood;
        int myMaxBlood = game.myMaxBlood;
        int robberMaxBlood = game.robberMaxBlood;

        myBloodLayout.removeAllViews();
        for (int i = 0; i < myBlood; ++i) {
            ImageView bloodView = new ImageView(this);
            if (i < myMaxBlood)
            {
                bloodView.setImageResource(R.drawable.robber_red_star);
            }
            else
            {
                bloodView.setImageResource(R.drawable.robber_red_star_light);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bloodView.setLayoutParams(layoutParams);
            myBloodLayout.addView(bloodView);
        }
        robberBloodLayout.removeAllViews();
        for (int i = 0; i < robberBlood; ++i) {
            ImageView bloodView = new ImageView(this);
            if (i < robberMaxBlood)
            {
                bloodView.setImageResource(R.drawable.robber_red_star);
            }
            else
            {
                bloodView.setImageResource(R.drawable.robber_red_star_light);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bloodView.setLayoutParams(layoutParams);
            robberBloodLayout.addView(bloodView);
        }
    }

    private void scheduleResult(RobberGame data) {
        pendingGame = data;
        mHandler.postDelayed(showResultRunnable, 2000);
    }

    /**
     * Restarts the robber hand with the values 6000 and 200 and a fresh random ordering from
     * generateRobberHands.
     */
    private void startRobberHandAnimation(int last) {
        robberHandView.stopForce();
        robberHandView.loop = true;
        robberHandView.init(6000, 200, generateRobberHands(), last);
        showView(robberHandView);
        robberHandView.startForce();
    }

    private void onHandSelected(int id) {
        // When sending is disabled, the tap changes nothing: no selection, no animation and no
        // request.
        if (!App.isSendDataEnable()) return;
        // Code 1 and stillImg -1 only remain if an unlisted id reaches here; the click handler
        // passes only the three hand ids.
        int hand = 1;
        int stillImg = -1;
        switch (id){
            case R.id.hand_left:{
                hand = 1;
                handTwoButton.setSelected(false);
                handOneButton.setSelected(true);
                handThreeButton.setSelected(false);
                stillImg = R.drawable.robber_player_stone;
                break;
            }
            case R.id.hand_right:{
                hand = 2;
                handTwoButton.setSelected(true);
                handOneButton.setSelected(false);
                handThreeButton.setSelected(false);
                stillImg = R.drawable.robber_player_scissor;
                break;
            }
            case R.id.hand_top:{
                hand = 3;
                handTwoButton.setSelected(false);
                handOneButton.setSelected(false);
                handThreeButton.setSelected(true);
                stillImg = R.drawable.robber_player_paper;
                break;
            }
        }
        // The buttons stay disabled until showResultRunnable re-enables them or an error reply
        // calls resetHandViews.
        disableView(handTwoButton);
        disableView(handOneButton);
        disableView(handThreeButton);
        // Both animations start before the reply arrives, and the request goes out between them
        // with the game's pkId.
        startMyHandAnimation(stillImg);
        sendHandRequest(hand, currentGame.pkId);
        startRobberHandAnimation(0);
    }

    private void disableView(View view) {
        view.setEnabled(false);
    }

    private void playResultEffect(boolean isMyTurn) {
        if (isMyTurn)
        {
            activeEffect = winEffectOne;
            activeEffectAlt = winEffectTwo;
        }
        else
        {
            activeEffect = lossEffectOne;
            activeEffectAlt = lossEffectTwo;
        }
        showView(this.activeEffect);
        // After this delay, effectRunnable shows the second frame and later hides both.
        mHandler.postDelayed(effectRunnable, 200);
    }

    private void showGameResult(RobberGame robberGame) {
        showView(resultView);
        int tip = R.string.rank_hint2;
        int icon = R.drawable.robber_result_win;
        // result 1 shows the jindou, silver key and gold key rewards and both reward rows.
        if (robberGame.result == 1)
        {
            tip = R.string.rank_hint_win;
            icon = R.drawable.robber_result_loss;
            showText(R.id.jindou, robberGame.jindou);
            showText(R.id.silver, robberGame.silverkey);
            showText(R.id.gold, robberGame.goldkey);
            showView(R.id.result_layout_1);
            showView(R.id.result_layout_2);
        }
        else
        {
            tip = 2131624074;
            icon = R.drawable.robber_result_win;
        }

        messageText.setText(tip);
        resultIcon.setImageResource(icon);
        // The reload icon goes with gameState 2, where the next status click calls resetToStart.
        statusIcon.setImageResource(R.drawable.robber_status_reload);
    }

    private void startMyHandAnimation(int stillImg) {
        myHandView.stopForce();
        myHandView.loop = true;
        // Uses the player's image array, with the chosen hand's image as the last argument, and
        // the same 6000 and 200 values as the robber hand.
        myHandView.init(6000, 200, myHandImages, stillImg);
        showView(myHandView);
        myHandView.startForce();
    }


    // Picks the three robber hand images in a random order without repeats
    private int[] generateRobberHands(){
        Random random = new Random();
        // first fixes the opening image. The loop then redraws from 0 to 2 until last differs from
        // it, then until second differs from both. Example: first 2; draws 2 then 0 set last to
        // index 0; draws 0 then 1 set second to index 1; the result is paper, stone, scissor.
        int first = random.nextInt(3);
        int last = -1;
        int second = -1;
        int randomResult = robberHandImages[first];
        boolean result = false;
        while (!result)
        {
            int third = random.nextInt(3);
            if (last == -1) {
                last = robberHandImages[third];
                if (last == randomResult)
                {
                    last = -1;
                }
                // continue skips the second check until last is set, so each pass fills at most
                // one slot.
                continue;
            }
            if (second == -1){
                second = robberHandImages[third];
                if (second == randomResult || second == last)
                {
                    second = -1;
                    continue;
                }
            }
            // Reached only once second holds an image different from the other two, since a
            // rejected pick continues.
            result = true;
        }
        return new int[]{randomResult, last, second};
    }
}

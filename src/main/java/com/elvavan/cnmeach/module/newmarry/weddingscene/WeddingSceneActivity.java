package com.elvavan.cnmeach.module.newmarry.weddingscene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.view.ResizeLayout;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation.WeddingAnimationActivity;

import java.util.ArrayList;

import net.dalrira.MarryInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;

/**
 * The wedding room: couple avatars, chat list, bottom menu (emoji, voice, gifts, sugar and red
 * packet rain) and gift progress. Opened from the venue and after the wedding animation with the
 * loaded MarryInfo.
 */
public class WeddingSceneActivity extends TitleBarActivity implements IWeddingSceneView {

    public enum ANIMTYPE {
        WEDDING_REDPACKET, WEDDING_SUGAR
    }

    private static final String MARRY_INFO = "marry_info";

    ImageView ivWeddingSceneTopBg;
    NetworkedCacheableImageView nivWeddingSceneBridegroomAvatar;
    NetworkedCacheableImageView nivWeddingSceneBrideAvatar;
    TextView tvWeddingSceneReview;
    TextView tvGiftCountHint;
    TextView tvGiftAnimHint;
    ProgressBar pbGiftSchedule;
    RecyclerView rvWeddingSceneMsgList;
    EditText etWeddingSceneInput;
    TextView tvWeddingSceneSend;
    ImageView ivWeddingSceneEmoji;
    ImageView ivWeddingSceneRecord;
    ImageView ivWeddingSceneGift;
    ImageView ivWeddingSceneSugar;
    ImageView ivWeddingSceneFlower;
    ImageView ivWeddingSceneRedPacket;
    ResizeLayout menuItemLayout;
    FrameLayout flControlChatMenu;
    LinearLayout outClickLayout;
    ImageView ivBack;
    TextView tvWeddingSceneTitle;
    TextView tvWeddingScenePersonNum;
    ResizeLayout rlRoot;

    private Unbinder unbinder;
    private WeddingScenePresenter presenter;
    private WeddingSceneAdapter adapter;
    private MarryInfo marryInfo;
    private String marryId;
    private boolean isReview;
    private Handler handler = new Handler();

    public static void start(Context context, MarryInfo marryInfo) {
        Intent starter = new Intent(context, WeddingSceneActivity.class);
        starter.putExtra(MARRY_INFO, marryInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarActivityContentView(R.layout.wedding_scene_activity);
        hideTitleBar();
        unbinder = ButterKnife.bind(this);
        marryInfo = (MarryInfo) getIntent().getSerializableExtra(MARRY_INFO);
        presenter = new WeddingScenePresenter(this);
        adapter = new WeddingSceneAdapter(this, R.layout.wedding_scene_msg_item, new ArrayList<WeddingChatMsgInfo>(), handler);
        rvWeddingSceneMsgList.setLayoutManager(new LinearLayoutManager(this));
        rvWeddingSceneMsgList.setAdapter(adapter);
        if (marryInfo != null) {
            marryId = marryInfo.getMarryId();
            showTitle(marryInfo.getHusbandNick() + "&" + marryInfo.getWifeNick(), marryInfo.getCover());
            showBridegroomAndBrideAvatar(marryInfo.getHusbandAvatar(), marryInfo.getWifeAvatar());
            presenter.requestWeddingInteractiveGiftInfo(marryId);
            presenter.requestRedPacketRainAndSugarRainFreeCount(marryId);
        }
        hideBottomMenu();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_wedding_scene_review:
                handleReviewWedding();
                break;
            case R.id.tv_wedding_scene_send:
                showChatInfo();
                break;
            case R.id.et_wedding_scene_input:
            case R.id.out_click_layout:
                hideBottomMenu();
                break;
            case R.id.iv_wedding_scene_emoji:
                showEmojiMenu();
                break;
            case R.id.iv_wedding_scene_record:
                showRecordMenu();
                break;
            case R.id.iv_wedding_scene_gift:
            case R.id.iv_wedding_scene_flower:
                showSendGiftMenu();
                break;
            case R.id.iv_wedding_scene_sugar:
                presenter.requestCallSugarRain();
                break;
            case R.id.iv_wedding_scene_red_packet:
                presenter.requestCallRedPacketRain();
                break;
            default:
                handleMenuButtonClickEvent();
                break;
        }
    }

    @Override
    public void showChatInfo() {
        rvWeddingSceneMsgList.scrollToPosition(Math.max(adapter.getItemCount() - 1, 0));
    }

    @Override
    public void showEmojiMenu() {
        ivWeddingSceneEmoji.setSelected(!ivWeddingSceneEmoji.isSelected());
        ivWeddingSceneRecord.setSelected(false);
        handleMenuButtonStateChange(ivWeddingSceneEmoji.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecordMenu() {
        ivWeddingSceneRecord.setSelected(!ivWeddingSceneRecord.isSelected());
        ivWeddingSceneEmoji.setSelected(false);
        handleMenuButtonStateChange(ivWeddingSceneRecord.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSendGiftMenu() {
        ivWeddingSceneGift.setSelected(!ivWeddingSceneGift.isSelected());
        handleMenuButtonStateChange(ivWeddingSceneGift.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSendSugarRainDialog(int mSugarRainFreeCount, final String roomId) {
        showRainDialog("sweet", mSugarRainFreeCount, roomId);
    }

    @Override
    public void showSendRedPacketRainDialog(int mRedPacketRainFreeCount, final String roomId) {
        showRainDialog("redpacket", mRedPacketRainFreeCount, roomId);
    }

    // The price handed by the presenter is only shown; the wedding's id and the gift name are sent once confirmed.
    private void showRainDialog(final String giftName, int freeCount, final String price) {
        new AlertDialog.Builder(this)
                .setMessage(freeCount > 0 ? String.valueOf(freeCount) : String.valueOf(price))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.callRedPacketOrSugarRain(marryId, giftName);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showTitle(String title, String topBgUrl) {
        tvWeddingSceneTitle.setText(title);
    }

    @Override
    public void showBridegroomAndBrideAvatar(String bridegroomAvatarUrl, String brideAvatarUrl) {
        nivWeddingSceneBridegroomAvatar.loadImage(bridegroomAvatarUrl, true, 100.0f, null);
        nivWeddingSceneBrideAvatar.loadImage(brideAvatarUrl, true, 100.0f, null);
    }

    @Override
    public void showJoinPersonNumber(String count) {
        tvWeddingScenePersonNum.setText(count);
    }

    @Override
    public void showToastMsg(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setReviewButtonStyle(boolean isReview) {
        this.isReview = isReview;
        tvWeddingSceneReview.setSelected(isReview);
        tvWeddingSceneReview.setEnabled(isReview);
    }

    @Override
    public void showGiftProgress(String weddingId, String objectId, int isconsumer, int goalnum) {
        pbGiftSchedule.setMax(goalnum);
        pbGiftSchedule.setProgress(isconsumer);
        tvGiftCountHint.setText(isconsumer + "/" + goalnum);
    }

    @Override
    public void playGiftRainAnimation(ANIMTYPE animtype, WeddingSendGiftForHusbandAndWifeInfo weddingGiftRainEvent) {
        tvGiftAnimHint.setVisibility(View.VISIBLE);
        tvGiftAnimHint.setText(weddingGiftRainEvent.getFromNick());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvGiftAnimHint != null) {
                    tvGiftAnimHint.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    @Override
    public void handleMenuButtonClickEvent() {
        if (flControlChatMenu.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
        } else {
            showBottomMenu();
        }
    }

    @Override
    public void handleMenuButtonStateChange(int visibility) {
        if (visibility == View.VISIBLE) {
            showBottomMenu();
        } else {
            hideBottomMenu();
        }
    }

    @Override
    public void handleMenuButtonVisibility(int visibility) {
        ivWeddingSceneSugar.setVisibility(visibility);
        ivWeddingSceneFlower.setVisibility(visibility);
        ivWeddingSceneRedPacket.setVisibility(visibility);
    }

    @Override
    public void handleReviewWedding() {
        if (isReview && !TextUtils.isEmpty(marryId)) {
            WeddingAnimationActivity.start(this, marryId, WeddingAnimationActivity.FROM_WEDDING_SCENE);
        }
    }

    @Override
    public void showInsufficientBalanceDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.money_not_enough)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showBottomMenu() {
        flControlChatMenu.setVisibility(View.VISIBLE);
        outClickLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomMenu() {
        flControlChatMenu.setVisibility(View.GONE);
        outClickLayout.setVisibility(View.GONE);
    }
}

/*
 * Shows the rings of one marriage, identified by the marryId extra, in a three-column grid and
 * opens a detail popup when a cell is tapped. onCreate binds the views, builds the presenter,
 * reads the extra and sets up the grid. It then asks the presenter for data while a loading
 * indicator shows. Results come back through the ILoveRingListView callbacks: showLoveRingList
 * fills the grid and hides the indicator, and showLatestLightingAnimation opens a spinning-ring
 * dialog for the newest ring. onDestroy releases the bindings and detaches the presenter, so later
 * results no longer reach this screen.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.EasyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveRingListActivity extends TitleBarActivity implements ILoveRingListView {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by unbinder.unbind in onDestroy.
     */
    @BindView(R.id.rv_love_ring)
    RecyclerView rvLoveRing;
    private Unbinder unbinder;
    private LoveRingPresenter presenter;

    private String marryId;
    private LoveRingListAdapter adapter;
    /**
     * Empty starting list for the adapter. showLoveRingList later swaps in the presenter's list
     * through setNewData, so from then on the adapter, not this field, holds the current rows.
     */
    private List<LoveRingEntity> loveRingEntities = new ArrayList<>();


    private void initViews() {
        setCenterTextViewMessage(getString(R.string.marry_love_ring));
        setSligConfig(SligConfig.NON);
        leftUseImageButton(false);
        hideRightButton(true);
        // Three columns, so seven rings, for example, lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvLoveRing.setLayoutManager(layoutManager);
        rvLoveRing.setHasFixedSize(true);
        adapter = new LoveRingListAdapter(R.layout.item_love_ring, loveRingEntities);
        rvLoveRing.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data rather than loveRingEntities, because
                // setNewData may have replaced the list this field points to.
                List<LoveRingEntity> data = adapter.getData();
                LoveRingEntity ringEntity = data.get(position);
                //弹出恋爱戒指dialog
                showLoveRingDialog(ringEntity);
            }
        });

    }

    private void initData() {
        // The indicator is hidden only in showLoveRingList.
        showLoadingProgress();
        presenter.requestLoveRingListData(marryId);
    }


    /**
     * Passes marryId under the key that initLastIntentData reads back.
     */
    public static void start(Context context, String marryId) {
        Intent intent = new Intent(context, LoveRingListActivity.class);
        intent.putExtra("marryId", marryId);
        context.startActivity(intent);
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        marryId = getIntent().getStringExtra("marryId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "TitleBarActivity");
        setTitleBarActivityContentView(R.layout.activity_love_ring_list);
        // Binding must come before initViews, which configures rvLoveRing. The presenter and
        // marryId must both exist before initData sends the request.
        unbinder = ButterKnife.bind(this);
        presenter = new LoveRingPresenter(this);
        initLastIntentData();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears rvLoveRing. The presenter then drops this view and leaves the event bus,
        // so a reply arriving after this point is not delivered here.
        unbinder.unbind();
        presenter.onDestroy();
    }

    @Override
    public void showLatestLightingAnimation(NewLoveRingEntity newLoveRingEntity) {
        final EasyDialog dialog = new EasyDialog(this, R.layout.layout_love_ring_animation_dialog, true);
        final ImageView rotateView = (ImageView) dialog.getView(R.id.iv_love_ring_animation);
        // Sizing waits for a post so the view has been laid out and carries the layout params from
        // the dialog's layout.
        rotateView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rotateView.getLayoutParams();
                // Uses the screen height for both width and height, which makes the rotating image
                // square.
                layoutParams.height = layoutParams.width = App.screen_height;
                rotateView.setLayoutParams(layoutParams);
                // One full turn every 5000 ms, repeated without end at constant speed.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 360f);
                animator.setDuration(5000);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                // Cancelling on detach stops the endless animator once the dialog's view leaves
                // the window, however the dialog was closed.
                rotateView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        animator.cancel();
                    }
                });
                animator.start();
            }
        });

        //头像
        final NetworkedCacheableImageView picImage =
                (NetworkedCacheableImageView) dialog.getView(R.id.iv_new_love_ring_pic);

        picImage.loadImage(newLoveRingEntity.newPicId, false, 0, null, false, true);


        //名字
        TextView nameText = (TextView) dialog.getView(R.id.tv_new_love_ring_name);
        if (!TextUtils.isEmpty(newLoveRingEntity.newName)) {
            nameText.setText(newLoveRingEntity.newName);
        }

        //奖励字数
        TextView rewardText = (TextView) dialog.getView(R.id.tv_reward_line);
        if (!TextUtils.isEmpty(newLoveRingEntity.newReward)) {
            // The reward is formatted into a string resource; when it is empty, the layout's
            // default text stays.
            rewardText.setText(getString(R.string.love_ring_reward_line, newLoveRingEntity.newReward));
        }

        //关闭按钮
        View closeButton = dialog.getView(R.id.iv_close_new_love_ring);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                rotateView.clearAnimation();
            }
        });

        dialog.showDialog();
    }

    @Override
    public void showLoveRingDialog(LoveRingEntity loveRingEntity) {
        // Builds the popup from the same layout LoveRingDialog uses and fills it from the tapped
        // entity.
        final EasyDialog dialog = new EasyDialog(this, R.layout.dialog_love_ring_content, true);
        //头像
        final NetworkedCacheableImageView picImage =
                (NetworkedCacheableImageView) dialog.getView(R.id.iv_user_pic);

        picImage.loadImage(loveRingEntity.getPicId(), false, 0, null, false, true);

        //名字
        TextView nameText = (TextView) dialog.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(loveRingEntity.getName())) {
            nameText.setText(loveRingEntity.getName());
        }

        //开始时间
        TextView timeText = (TextView) dialog.getView(R.id.tv_start_time);
        if (!TextUtils.isEmpty(loveRingEntity.getTime())) {
            // Empty fields keep the layout's own text. Time and reward are wrapped in string
            // resources, while the name is shown as it is.
            timeText.setText(getString(R.string.love_ring_start_time, loveRingEntity.getTime()));
        }

        //奖励字数
        TextView rewardText = (TextView) dialog.getView(R.id.tv_reward);
        if (!TextUtils.isEmpty(loveRingEntity.getReward())) {
            rewardText.setText(getString(R.string.love_ring_reward_line, loveRingEntity.getReward()));
        }

        //关闭按钮
        View closeButton = dialog.getView(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void showLoveRingList(List<LoveRingEntity> loveRingEntities) {
        dismissLoadingProgress();
        // Replaces the grid's rows with the given list; the presenter calls this only with a
        // non-empty list.
        adapter.setNewData(loveRingEntities);
    }

}

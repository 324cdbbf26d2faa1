/*
 * Shows the current user's thrown balls in a pull-to-refresh list. Cached balls from
 * AccountManager are shown first, then a server request is sent, and its MyBall reply replaces the
 * rows. A tap clears a ball's unread count and opens its record screen. A confirmed long-press
 * sends a delete request and remembers the ball; a DeleteThrowBallEvent with code 0 then removes
 * that ball by id. The title's right button writes a bundled image to the share path once and
 * opens the share popup with it.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.dalrira.DeleteThrowBallEvent;
import net.calnovan.IQSender;

public class MyThrowBallActivity extends TitleBarActivity implements PullRefreshAndLoadMoreNewView.RankViewLoadStateListener, AdapterView.OnItemClickListener {

    private PullRefreshAndLoadMoreNewView refreshView;
    private ListView listView;
    /**
     * The same list instance is given to the adapter, so changing it and calling
     * notifyDataSetChanged redraws the rows. Ball index is list position minus 1.
     */
    private ArrayList<Ball> balls;
    private MyThrowBallAdapter adapter;
    private int selectedPosition;
    private Ball deletingBall;

    private void init() {
        refreshView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.rank_loadmorev_name);
        // Load-more is switched off here, and onLoadMore does nothing.
        refreshView.updateLoadMoreState(false);
        refreshView.disableItemClick();
        refreshView.setLoadStateListener(this);
        listView = refreshView.getListView();
        listView.setSelector(R.drawable.selector_circle);
        balls = new ArrayList<Ball>();
        adapter = new MyThrowBallAdapter(this, balls);
        refreshView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not a ball row, so ball i sits at position i + 1.
                if (position < 1) {
                    return false;
                }
                selectedPosition = position - 1;
                showDeleteDialog(balls.get(selectedPosition));
                return true;
            }
        });
    }

    private void initData() {
        ArrayList<Ball> cacheBalls = AccountManager.loadMyThrowBall();
        // A null or empty cache leaves the list empty until the server reply arrives.
        if (cacheBalls != null && cacheBalls.size() != 0) {
            balls.addAll(cacheBalls);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn:
                share();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, MyThrowBallActivity.class.getSimpleName());
        setSligConfig(SligConfig.NON);
        setTitleBarActivityContentView(R.layout.activity_mythrowball);
        setCenterTextViewMessage(R.string.str_my_throw_ball);
        leftUseImageButton(false);
        rightUseImageButton(true);
        setRightButtonImageSrc(R.drawable.share_entry);
        setRightBtnClickListener(this);
        setLeftButtonClickListener(this);
        init();
        initData();
        showLoadingProgress();
        requestMyBall();
    }

    private void requestMyBall() {
        showLoadingProgress();
        IQSender.getMyBall(App.myVcard.getIdFromJid(), "true");
    }

    public void onEventMainThread(MyBall myBall) {
        dismissLoadingProgress();
        refreshView.onLoadCompleted();
        ArrayList<Ball> tmps = myBall.balls;
        // A null or empty reply keeps whatever rows are already shown, cached ones included.
        if (tmps != null && tmps.size() != 0) {
            balls.clear();
            balls.addAll(tmps);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreNewView view) {
        if (App.isSendDataEnable()) {
            requestMyBall();
        } else {
            refreshView.onLoadCompleted();
        }
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreNewView view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 1) {
            return;
        }
        // List position 3, for example, maps to balls index 2.
        Ball ball = balls.get(position - 1);
        if (ball != null) {
            // Cleared before updateSingleRow so the redrawn row hides its unread dot. The adapter
            // parses this string as an int.
            ball.setUnread_num("0");
            adapter.updateSingleRow(listView, ball);
            Intent intent = new Intent(this, BallRecordActivity.class);
            // Putting a Ball in an Intent extra requires it to be Serializable or Parcelable.
            intent.putExtra("ball", ball);
            startMyActivity(intent);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    public void saveDrawableToSD() {
        File file = new File(ThrowBallMapActivity.shareImagePath);
        // An existing file returns early, so the image is written at most once and then reused.
        if (file.exists()) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131233095);

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(ThrowBallMapActivity.shareImagePath);
            // saved is true only when compress succeeds. A failed flush resets it below.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            // Deleting a failed or partial file lets the next call try again instead of returning
            // at the exists check.
            file.delete();
        }

    }

    public void share() {
        // Sets the inherited popup anchor view before the share popup is created.
        sharePopWindowView = getWindow().getDecorView();
        saveDrawableToSD();

        ShareDialog.createSharePopupWindow(10, this, ThrowBallMapActivity.shareImagePath, null, "50304",
                getIntent().getStringExtra("shareUrl"));
    }

    private void showDeleteDialog(final Ball ball) {
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "是否确定删除" + ball.getBall_addr()+"的这条消息记录");
        dialog.setLeftButtonName("确定");
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismissDialog();
                // Remembered before the request so the reply handler knows which row to drop.
                // Confirming a second delete before the first reply arrives replaces it.
                deletingBall = ball;
                IQSender.deleteThrowBall(ball.getBallid());
            }
        });
        dialog.setRightButtonName("取消");
        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Code 0 removes the row of the ball whose delete was last confirmed. Codes 101 and 102
     * only show a message.
     */
    public void onEventMainThread(DeleteThrowBallEvent event) {
        switch (event.code) {
            case 0:
                MyToastUtil.getInstance().showToastOnCenter("删除成功！");
                if (deletingBall != null) {
                    for (int i = 0; i < balls.size(); i++) {
                        // Ids are compared as strings through String.valueOf, and only the first
                        // match is removed.
                        if (String.valueOf(balls.get(i).getBallid()).equals(String.valueOf(deletingBall.getBallid()))) {
                            balls.remove(i);
                            break;
                        }
                    }
                }
                // Runs even when no row matched or deletingBall is null.
                adapter.notifyDataSetChanged();
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter("绣球不存在");
                break;
            case 102:
                // Case 102 has no break and falls into default, which only breaks.
                MyToastUtil.getInstance().showToastOnCenter("你不能删除此绣球");
            default:
                break;
        }
    }
}

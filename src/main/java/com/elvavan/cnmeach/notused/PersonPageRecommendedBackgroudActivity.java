/*
 * Shows a grid of recommended profile backgrounds and keeps it in step with broadcasts and
 * download callbacks. On creation the activity builds the grid adapter, seeded with the file id of
 * the current vCard background. It then registers a receiver for three actions and broadcasts
 * requests for the share text and the background list. The list arrives through
 * handleGetPersionTuijianBg and is drawn by showBackgrounds. A purchase-result broadcast marks the
 * bought background and tells the adapter which file id to highlight, while progress, failure and
 * completion callbacks from the download manager update per-file state in the adapter. The
 * receiver and the download listener are released in both finish and onDestroy.
 */
package com.elvavan.cnmeach.notused;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.PersonRecommendedBackground;
import net.calnovan.ALXmppEvent;

public class PersonPageRecommendedBackgroudActivity extends BaseActivity implements View.OnClickListener, ALHttpDownloadListener{

    private ImageButton backButton;
    private TextView titleView;
    private GridView backgroundGrid;
    private TextView emptyView;
    private PersonPageRecommendBackgroudsAdapter adapter;
    /**
     * Share text received from the share-text broadcast; it is also copied into the adapter so its
     * items see the same text.
     */
    private String shareText;

    private final String logTag = "PersonPageRecommendedBackgroudActivity";

    /**
     * Filled by registerActions just before the receiver is registered with it.
     */
    IntentFilter intentFilter = new IntentFilter();
    /**
     * Bare file id of the background to mark as in use. It starts from the vCard background in
     * initViews and is replaced after a successful purchase; it stays null if neither gives a
     * non-empty id.
     */
    private String selectedFileId = null;
    /**
     * Null until handleGetPersionTuijianBg stores the list; the purchase branch of the receiver
     * iterates it, so that branch expects the list to be loaded.
     */
    private ArrayList<PersonRecommendedBackground> recommendedBackgrounds = null;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            // Each of the three actions closes the loading dialog, including the download-icon
            // action, whose branch does nothing else.
            dismissLoadingProgress();
            if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
            } else if (action.equals(Events.NOTIFY_UI_BUY_PERSON_RECOMMEND_BACKGROUND_SUCCESS)) {
                Bundle data = arg1.getBundleExtra("data");
                // The purchase result travels as a Serializable under the key buyBackground,
                // inside the bundle extra named data.
                BuyPersonRecommendedBackground buyBackground = (BuyPersonRecommendedBackground) data.getSerializable("buyBackground");
                int backgroundId = buyBackground.getBackgroundId();
                int silver = buyBackground.getSilver();
                int errorCode = buyBackground.getErrorCode();
                String errorDesc = buyBackground.getErrorDesc();

                String selectedId = null;
                // Only a positive id, a positive silver amount and error code 0 count as a
                // success; e.g. id 12, silver 50 and code 0 mark item 12 purchased and pass the
                // bare id of its large file to the adapter.
                if (backgroundId > 0 && silver > 0) {
                    if (errorCode == 0) {
                        // Linear search by id; the loop stops at the first match, so any later
                        // item with the same id is left unmarked.
                        for (int i = 0; i < recommendedBackgrounds.size(); i++) {
                            if (backgroundId == recommendedBackgrounds.get(i).getId()) {
                                selectedId = App.getBareFileId(recommendedBackgrounds.get(i).getLargeFileid());
                                recommendedBackgrounds.get(i).setPurchased(true);
                                break;
                            }
                        }
                        if (adapter != null) {
                            // If no item matched, selectedFileId keeps its old value, but
                            // setUseEffect is still called with the null id.
                            if (!TextUtils.isEmpty(selectedId)) {
                                selectedFileId = selectedId;
                            }
                            adapter.setUseEffect(selectedId, true);
                        }
                    }
                }
                // Runs whether or not the success branch ran. Codes 801, 802 and 822 show fixed
                // toasts; for 10001 to 10004 the server's errorDesc is preferred, and a fixed
                // string is used only when it is empty. Where the default label sits does not
                // affect matching, so code 0 and unknown codes show nothing.
                switch (errorCode) {
                case 801:
                    Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(2131625920), Toast.LENGTH_SHORT).show();
                    break;
                case 802:
                    Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(2131627066), Toast.LENGTH_SHORT).show();
                    break;
                case 822:
                    Toast.makeText(PersonPageRecommendedBackgroudActivity.this, getString(2131628022), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                case 10001:
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624634));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                    break;
                case 10004:
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624299));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                    break;
                case 10002:
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625158));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                    break;
                case 10003:
                    if (TextUtils.isEmpty(errorDesc)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625076));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                    }
                    break;
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)) {
                // A missing code defaults to 0 and is treated as success.
                int code = arg1.getIntExtra("code", 0);
                if (code == 0) {
                    ALlog.d("成功拿到分享的文案咯");
                    PersonPageRecommendedBackgroudActivity.this.shareText = arg1.getStringExtra("text");
                    if (adapter != null)
                        adapter.shareText = PersonPageRecommendedBackgroudActivity.this.shareText;
                }
            }
        };
    };

    /**
     * Looks up the views, seeds selectedFileId and creates the adapter; onCreate runs this before
     * registerActions, so the adapter exists before any broadcast can reach the receiver.
     */
    private void initViews() {
        setupView(findViewById(R.id.pub_top_left_btn));
        backButton = (ImageButton) findViewById(R.id.pub_top_left_btn);
        titleView = (TextView) findViewById(R.id.title);
        backgroundGrid = (GridView) findViewById(R.id.backgroudsGridView);
        emptyView = (TextView) findViewById(R.id.bgGridViewEmpty);
        sharePopWindowView = (View) findViewById(android.support.constraint.R.id.parent);

        String backgroundIcon = App.myVcard.getIconBackground();
        String fileId = App.getBareFileId(backgroundIcon);
        // An empty bare id leaves selectedFileId null when it is handed to the adapter.
        if (!TextUtils.isEmpty(fileId)) {
            selectedFileId = fileId;
        }
        adapter = new PersonPageRecommendBackgroudsAdapter(this, selectedFileId);
        adapter.setRecyleTag(logTag);
        backgroundGrid.setAdapter(adapter);

        backButton.setOnClickListener(this);
        // The user cannot dismiss the loading dialog; the dismissLoadingProgress calls in the
        // receiver and the list handler close it.
        setLoadingProgressCancelAble(false);
    }

    private void registerActions() {
        intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_BUY_PERSON_RECOMMEND_BACKGROUND_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * After the base handling, queues the url on the shared download manager, whose callbacks
     * return to this activity once setListener(this) in onCreate has run.
     */
    @Override
    public void downLoadPicRequire(String url) {
        super.downLoadPicRequire(url);
        AlDownLoadManager.getDownloadManager().startDownload(PersonPageRecommendedBackgroudActivity.this, url, true);
    }

    @Override
    public void finish() {
        // The unregister here and the one in onDestroy are both wrapped because the normal path
        // unregisters twice, and unregistering a receiver that is no longer registered throws
        // IllegalArgumentException.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detaches this activity from the shared download manager so later callbacks no longer
        // reach it.
        AlDownLoadManager.getDownloadManager().setListener(null);
        super.finish();
    }

    @Override
    public void handleGetPersionTuijianBg(ALXmppEvent event) {
        super.handleGetPersionTuijianBg(event);
        dismissLoadingProgress();
        // Unchecked cast of the event data to the list of recommended backgrounds; showBackgrounds
        // then calls size on it.
        recommendedBackgrounds = (ArrayList<PersonRecommendedBackground>) event.getData();
        showBackgrounds();
    }
    @Override
    public void handleShareUnlock(ALXmppEvent event) {
        super.handleShareUnlock(event);
        // Response code 0 means the unlock succeeded, so the list is requested again to refresh
        // the grid.
        if (event.getResponseCode() == 0) {
            sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND));
        }
    }
    
    @Override
    public void handleWeiboShareSuccess() {
        super.handleWeiboShareSuccess();
        ALlog.d("Weibo--回调到了没，擦！");
        // Reports a share success only when this stored flag is set; it defaults to false.
        if (App.settings.getBoolean("notifyShareUnlockPersonalBgRequest", false)) {
            notifyShareSuccess("homepage");
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pub_top_left_btn) {
            closeActivity();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        setContentRes(2131428100);
        initViews();
        registerActions();
        requestShareText();
        // Sent after the receiver is registered; the reply comes back through
        // handleGetPersionTuijianBg, not through the receiver.
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND));
        // The dialog is shown only when App.isSendDataEnable is true; the request above has been
        // sent either way.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
        }
        AlDownLoadManager.getDownloadManager().setListener(this);

        // Clears a boolean setting whose key comes from a string resource; commit writes it
        // synchronously.
        App.settings.edit().putBoolean(getString(2131625170), false).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlDownLoadManager.getDownloadManager().setListener(null);
        // Trims the bitmaps tagged with logTag, the tag passed to setRecyleTag in initViews;
        // onStop trims with false and this call with true.
        App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapter.clearViewHolder();
        }
    }
    
    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode error, String err,
            ALHttpDownloadTask task) {
        // Updates the grid item keyed by the task's file id with a state text and a button
        // background, then redraws the grid.
        if (adapter != null) {
            adapter.setDownLoadStateText(task.getFileId(), getString(2131625902));
            adapter.setButtomBackGround(task.getFileId(), 2131234423);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDownloadFinish(ALHttpDownloadTask task) {
        // Same as the failure path, but it also calls setViewVisibleGone for that file before
        // redrawing.
        String fileId = task.getFileId();
        if (adapter != null) {
            adapter.setDownLoadStateText(fileId, getString(2131627109));
            adapter.setButtomBackGround(fileId, 2131234424);
            adapter.setViewVisibleGone(fileId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreDownload(String url) {
    }

    @Override
    protected void onResume() {
        // Applies setupView to the back button again on each resume, as initViews does at
        // creation.
        setupView(findViewById(R.id.pub_top_left_btn));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Trims the cached bitmaps tagged with logTag whenever the activity stops.
        App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
        super.onStop();
    }

    @Override
    public void onUpdateProcess(ALHttpDownloadTask task) {
        if (adapter != null) {
            // Forwards the task's percent for its file id; unlike the finish and failure handlers,
            // it does not call notifyDataSetChanged.
            adapter.setCurDownloadProgress(task.getFileId(), task.getDownloadPercent());
        }
    }
	
	private void closeActivity() {
        finish();
    }

    private void showBackgrounds() {
        dismissLoadingProgress();
        // With an empty list, the empty text is shown and the grid hidden; otherwise the adapter
        // takes the list and the grid is redrawn.
        if (recommendedBackgrounds.size() > 0) {
            emptyView.setVisibility(View.GONE);
            backgroundGrid.setVisibility(View.VISIBLE);
            adapter.setItems(recommendedBackgrounds);
            backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            backgroundGrid.setVisibility(View.GONE);
        }
    }
    
    private void requestShareText() {
        // Asks for the share text with isTaskTxt set; the reply reaches the receiver as
        // NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT.
        Intent request = new Intent(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
        request.putExtra("isTaskTxt", true);
        sendBroadcast(request);
    }
    /**
     * Shows a progress dialog and, in the background, counts seconds while done is true, ending
     * once more than 30 have passed; doInBackground waits only if done was set to true before it
     * runs.
     */
    private class ProcessTask extends AsyncTask<String, String, String> {
        PersonPageRecommendedBackgroudActivity activity;
        private int progressSeconds;
        private ProgressDialog progressDialog;
        public boolean done;

        /**
         * Cancels the dialog and sets the counter past the 30-second limit, so the background loop
         * ends at its next check, about a second later at most.
         */
        public void finish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            progressSeconds = 31;
        }

        @Override
        protected String doInBackground(String... paramArrayOfParams) {
            // Starting from 0, the loop sleeps 31 times (values 0 to 30) before it clears done;
            // starting from 28, it waits three more seconds.
            while (done) {
                if (progressSeconds <= 30) {
                    try {
                        Thread.sleep(1000);
                        progressSeconds++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    done = false;
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
            // The dialog is indeterminate and cancelable; its cancel listener does nothing.
            progressDialog = ProgressDialog.show(activity, activity.getString(2131627559),
                    activity.getString(2131627589), true, true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast appears only if the dialog was still open, so a prior call to finish() on
            // this task suppresses it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                Toast.makeText(activity, 2131624661, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

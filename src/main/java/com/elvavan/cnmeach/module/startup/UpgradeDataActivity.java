/*
 * Runs a one-time local data upgrade behind a progress screen, then sends the user on to the next
 * screen. startUpgrade starts an ALAsycTask. Its callback creates the chat_history table and loads
 * saved chat history into App.myDatingTask. Meanwhile progressHandler moves the bar forward by 1%
 * every 100 ms. Navigation needs both the finished task and a full bar; whichever happens last
 * calls navigateNext. navigateNext clears App.isDatabaseUpdate and posts a route code to
 * navigateHandler, which closes this screen and opens the guide, main or account screen.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.module.account.CaptchaActivity;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

public class UpgradeDataActivity extends TitleBarActivity{

    /** 进度条 */
    private ProgressBar progressBar;
    /**
     * Percentage label kept in step with progressBar, for example "42%".
     */
    private TextView progressText;
    /** 当前执行进度 */
    private int progress = 0;
    /** 任务是否执行完毕 */
    private boolean taskFinished = false;
    /** 任务执行回调*/
    private ALAsyncTaskCallback taskCallback = new ALAsyncTaskCallback() {

        @Override
        public Object onTaskFinish(Object result) {
            // Set before the progress check so that, if the bar is still below 100, the ticker
            // finds the flag when it reaches 100 and navigates itself.
            taskFinished = true;
            if (progress == 100) {
                // Drops the pending one-second recheck so the ticker cannot call navigateNext a
                // second time.
                progressHandler.removeMessages(1000);
                navigateNext();
            }
            return null;
        }

        @Override
        public Object onTaskStart(Object param) {
            ALlog.d("开始执行升级");
            //创建chat_history表
            App.dbUtil.createChatHistory();
            //加载历史消息
            loadChatHistory();
            return null;
        }
        @Override
        public Object onTaskCancel() {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, UpgradeDataActivity.class.getSimpleName());
        // Views are bound here because the ticks started by startUpgrade write to progressBar and
        // progressText.
        setupView(null);
        startUpgrade();
        setSligConfig(SligConfig.NON);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setTitleBarActivityContentView(R.layout.act_upgrade_data);
        progressBar = (ProgressBar)findViewById(R.id.pb_progress);
        progressText = (TextView)findViewById(R.id.tv_progress);
        hideTitleBar();
        progressBar.setProgress(0);
    }

    /**
     * Finishes this screen before starting the next; msg.what selects the target: 0 opens
     * MainActivity with "first" set, 4000 opens GuideActivity when App.isShowGuideActivity is true
     * and MainActivity otherwise, and 3 opens GetAccountActivity.
     */
    private Handler navigateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            finish();
            Intent intent = new Intent();
            switch (msg.what) {
                case 4000:
                    {
                        if (App.isShowGuideActivity) {
                            intent.setClass(UpgradeDataActivity.this, GuideActivity.class);
                        } else {
                            intent.setClass(UpgradeDataActivity.this, MainActivity.class);
                            intent.putExtra("first", true);
                        }
                    }
                    break;
                case 0:
                    {
                        intent.setClass(UpgradeDataActivity.this, MainActivity.class);
                        intent.putExtra("first", true);
                    }
                    break;
                case 1:
                    {
                        CaptchaActivity.start(UpgradeDataActivity.this);
                    }
                    break;
                case 2:
                    {
                        CaptchaActivity.start(UpgradeDataActivity.this);
                    }
                    break;
                case 3:
                    {
                        intent.setClass(UpgradeDataActivity.this, GetAccountActivity.class);
                    }
                    break;
            }
            startMyActivity(intent);
        }
    };

    /**
     * Back is swallowed, so the screen closes only through navigateHandler.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    private void navigateNext() {
        // Cleared so VideoIntroduceActivity.goNext stops routing to this screen.
        App.isDatabaseUpdate = false;
        // Checked first, so a logged-off user goes to the account screen even when a username is
        // still stored.
        if (App.isUserLogoff) {
            // 用户已经注销
            navigateHandler.sendEmptyMessage(3);
            return;
        }

        // With a username, first use sends code 4000 and later use code 0; without one, code 3.
        if (App.myAccount.getUsername() != null) {
            if (!App.isFirstUse) {
                navigateHandler.sendEmptyMessage(0);
            } else {
                navigateHandler.sendEmptyMessage(4000);
            }

        } else {
            navigateHandler.sendEmptyMessage(3);
        }
    }

    /**
     * The task and the first tick, 100 ms later, run independently and meet only through
     * taskFinished and progress.
     */
    private void startUpgrade() {
        //异步升级任务
        new ALAsycTask(taskCallback).execute("");
        //进度条
        progressHandler.sendEmptyMessageDelayed(1000, 100);
    }

    private void loadChatHistory() {
        // Locked on the shared list itself; history is loaded only into an empty list, so entries
        // already in memory are not added twice.
        synchronized(App.myDatingTask){
            if (App.myDatingTask.size() == 0) {
                //将历史消息加载到内存中。
                App.myDatingTask.addAll(App.dbUtil.loadAllChatHistory());
            }
        }
    }

    /**
     * Each tick adds 1 and reschedules itself 100 ms later, so the bar reaches 100 after about 10
     * s. The tick that lands on 100 schedules one check 1 s later instead. That check navigates if
     * taskFinished is set and otherwise stops ticking, leaving navigation to onTaskFinish.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (progress == 100) {
                if (taskFinished) navigateNext();
                return;
            }
            ++progress;
            if (progress <= 99){
                progressHandler.sendEmptyMessageDelayed(1000, 100);
            }else{
                //进度到达100，等待1秒后再检查任务是否完成
                progressHandler.sendEmptyMessageDelayed(1000, 1000);
            }
            progressBar.setProgress(progress);
            progressText.setText(progress+"%");
        };
    };
}

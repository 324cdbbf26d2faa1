/*
 * Shows a progress screen while the app's data is upgraded. onCreate builds a layout with a
 * progress bar and a percentage label starting at zero, then applyConfig sends a RequestTask whose
 * results go to UpgradeDataListener and queues the first message for UpgradeProgressHandler.
 * registerActions picks a starting message for UpgradeStateHandler from App-wide flags. The
 * listener and both handlers are built with this activity, and the back key does nothing while the
 * screen is open.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.network.task.DataListener;
import com.elvavan.cnmeach.newpack.network.task.RequestTask;

public class UpgradeDataActivity extends TitleBarActivity {
    private final int maxProgress = 100;
    private final int pollInterval = 1000;
    private final int timeout = 1000 * 4;
    private final int retryDelay = 1000;

    boolean upgrading = false;

    int progress = 0;
    ProgressBar progressBar;
    TextView progressText;


    private DataListener listener = new UpgradeDataListener(this);
    Handler timerHandler = new UpgradeProgressHandler(this);

    private Handler stateHandler = new UpgradeStateHandler(this);

    public UpgradeDataActivity() {
    }

    /**
     * Loads the shared App.cachedList from the database only when it is empty, so repeat calls add
     * no duplicates; the lock keeps other code that synchronizes on the same list from seeing it
     * half-filled.
     */
    final void initViews() {
        synchronized (App.cachedList) {
            if (App.cachedList.size() == 0) {
                App.cachedList.addAll(App.dbHelper.queryCachedList());
            }
        }

    }

    private void applyConfig() {
        new RequestTask(listener).request("");
        // Message 1000 reaches timerHandler after 100 ms, starting the progress updates.
        timerHandler.sendEmptyMessageDelayed(1000, 100);
    }

    /**
     * Clears App.upgradeInProgress, then picks a state: damaged data or no account gives 3, an
     * account with upgradeQueried set gives 4000, and any other account gives 0.
     */
    final void registerActions() {
        App.upgradeInProgress = false;
        if (App.dataDamaged) {
            stateHandler.sendEmptyMessage(3);
        } else if (null != App.accountManager.getAccount()) {
            if (App.upgradeQueried) {
                stateHandler.sendEmptyMessage(4000);
            } else {
                stateHandler.sendEmptyMessage(0);
            }
        } else {
            // no account available: same handling as damaged data
            stateHandler.sendEmptyMessage(3);
        }

    }

    @Override
    protected void initView(View savedInstanceState) {
        super.initView(savedInstanceState);
        inflateCustomView(R.layout.upgrading_data);
        progressBar = (ProgressBar) this.findViewById(R.id.probar);
        progressText = (TextView) this.findViewById(R.id.per);
        hideTitleLayout();
        progressBar.setProgress(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, this.getClass().getSimpleName());
        initView(null);
        applyConfig();
        setAttachment(TitleBarMode.NON);
    }

    /**
     * Left empty so that the back key cannot finish the screen mid-upgrade.
     */
    @Override
    public void onBackPressed() {
    }
}

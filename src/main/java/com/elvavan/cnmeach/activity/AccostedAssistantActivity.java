/*
 * Lets the user pick a greeting phrase and returns it to the caller. On create it registers a
 * receiver for ACCOST_WORDS_RESULT and then, if online, broadcasts a request for the word list.
 * refreshWords rebuilds the container from the shared words list, giving each row a background by
 * its position. The back key ends with a cancelled result, and the receiver is released in
 * finish() and again, guarded, in onDestroy().
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.WordItemView;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class AccostedAssistantActivity extends TitleBarActivity {
    private final String tag = "AccostedAssistant";
    private Button confirmButton;
    private LinearLayout wordContainer;
    /**
     * Package-private list that refreshWords reads; nothing in this class adds to it.
     */
    ArrayList<String> words = new ArrayList();
    private View.OnClickListener clickListener = new AccostedClickListener(this);
    private BroadcastReceiver receiver = new AccostedWordsReceiver(this);

    private void initViews() {
        setLeftImageMode(false);
        setTitleText(2131297191);
        this.wordContainer = (LinearLayout) findViewById(2131165233);
        this.confirmButton = (Button) findViewById(2131165234);
        findViewById(2131165217).setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        bindBackButton(findViewById(2131165217));
    }

    /**
     * The receiver is registered before the request is sent, so a reply cannot come back before
     * anyone is listening.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACCOST_WORDS_RESULT);
        registerReceiver(this.receiver, filter);
        if (App.isConnected()) {
            showLoading();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_ACCOST_WORDS));
        }
    }

    /**
     * Rebuilds rows by position: first gets type 0, middle rows type 2, last type 1, and a lone
     * item type -1. Three words give 0, 2, 1; two give 0, 1. An empty list leaves the container
     * untouched, and the single-item branch does not change visibility.
     */
    final void refreshWords() {
        int wordIndex;
        if (this.words.size() >= 1) {
            this.wordContainer.removeAllViews();
            if (this.words.size() > 1) {
                addWordView(0, 0);
                for (wordIndex = 1; wordIndex < this.words.size() - 1; wordIndex++) {
                    addWordView(2, wordIndex);
                }
                addWordView(1, this.words.size() - 1);
                this.wordContainer.setVisibility(View.VISIBLE);
                return;
            }
            addWordView(-1, 0);
        }
    }

    /**
     * The type only chooses the background; other types fall to the middle-row resource. Gravity
     * 17 is Gravity.CENTER. The click listener keeps the list index the row was built from.
     */
    private void addWordView(int type, int index) {
        WordItemView wordItemView = new WordItemView(this);
        switch (type) {
            case -1:
                wordItemView.setBackgroundResource(2130841030);
                break;
            case 0:
                wordItemView.setBackgroundResource(2130841021);
                break;
            case 1:
                wordItemView.setBackgroundResource(2130841027);
                break;
            default:
                wordItemView.setBackgroundResource(2130841024);
                break;
        }
        wordItemView.textView.setText((CharSequence) this.words.get(index));
        wordItemView.setGravity(17);
        wordItemView.setOnClickListener(new AccostedWordClickListener(this, index));
        this.wordContainer.addView(wordItemView);
    }

    private void returnWord(String word) {
        Intent intent = new Intent();
        intent.putExtra("WORD", word);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void finish() {
        // Finishes before unregistering; a failure to unregister is only printed, and onDestroy
        // tries again.
        super.finish();
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver may already be gone after finish(), so the call is guarded.
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            // already unregistered
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, "AccostedAssistant");
        setTitleBarContentView(2130903041);
        initViews();
        registerActions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It sets result code 0 (RESULT_CANCELED), finishes, and
        // consumes the event; other keys go to the base class.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        setResult(0);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        bindBackButton(findViewById(2131165217));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

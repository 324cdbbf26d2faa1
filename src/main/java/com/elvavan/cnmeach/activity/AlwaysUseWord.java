/*
 * Lets the user pick a phrase from two lists: sentences saved in App.database and preset words
 * fetched from the server. onStart reloads the saved sentences from the database each time, so
 * they stay current whenever the screen becomes visible. Preset words are requested by a
 * REQUEST_COMMON_WORDS broadcast when online, and a receiver registered for COMMON_WORDS_RESULT
 * gets the reply. The back key cancels. The receiver is unregistered in finish() and again in
 * onDestroy(), each call guarded.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.CustomDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.view.WordItemView;
import net.dalrira.BroadcastActions;
import net.dalrira.CommonSentence;

import java.util.ArrayList;

public class AlwaysUseWord extends TitleBarActivity {
    private final String tag = "AlwaysUseWord";
    private LinearLayout presetWordsContainer;
    /**
     * Replaced from the database on every loadUserWords call; each row's listeners keep an index
     * into this list.
     */
    ArrayList<CommonSentence> userWords = new ArrayList();
    private RelativeLayout userWordsPanel;
    private LinearLayout userWordsContainer;
    /**
     * Package-private list that refreshPresetWords reads; nothing in this class adds to it.
     */
    ArrayList<String> presetWords = new ArrayList();
    private View.OnClickListener clickListener = new AlwaysUseWordClickListener(this);
    private BroadcastReceiver receiver = new AlwaysUseWordReceiver(this);

    private void showWordMenu(CommonSentence word) {
        String[] words = new String[]{getString(2131296482), getString(2131296956)};
        if (!App.useNewDialog) {
            currentDialog = new ConfirmDialog(this, true, false, "", words, false);
            currentDialog.setOnItemClickListener(new WordMenuItemListener(this, word));
            currentDialog.show();
            return;
        }
        CustomDialog dialog2 = CustomDialog.createListDialog(this, false, words);
        dialog2.setOnItemClickListener(new WordMenuDialogListener(this, word, dialog2));
        dialog2.show();
    }

    /**
     * The user-words panel shares the click listener with the back button; the panel also acts as
     * the top row of the saved-sentence list.
     */
    private void initViews() {
        setLeftImageMode(false);
        setTitleText(2131297186);
        this.userWordsContainer = (LinearLayout) findViewById(2131165385);
        this.presetWordsContainer = (LinearLayout) findViewById(2131165388);
        this.userWordsPanel = (RelativeLayout) findViewById(2131165383);
        findViewById(2131165217).setOnClickListener(this.clickListener);
        this.userWordsPanel.setOnClickListener(this.clickListener);
        bindBackButton(findViewById(2131165217));
    }

    /**
     * The receiver is registered before the request is sent, so the reply cannot be missed; when
     * offline no request is made and no loading is shown.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.COMMON_WORDS_RESULT);
        registerReceiver(this.receiver, filter);
        if (App.isConnected()) {
            showLoading();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_COMMON_WORDS));
        }
    }

    /**
     * Clears the list first so repeated onStart calls do not duplicate rows.
     */
    private void loadUserWords() {
        this.userWords.clear();
        ArrayList<CommonSentence> sentences = App.database.getCommonSentences();
        if (sentences.size() > 0) {
            this.userWords.addAll(sentences);
        }
    }

    /**
     * With no saved sentences, the panel takes the single-item background and the container is
     * hidden (8 is View.GONE). Otherwise the panel takes the top background and every sentence row
     * but the last gets the middle type, the last the bottom type. Three sentences give 2, 2, 1
     * under the panel.
     */
    final void refreshUserWords() {
        int wordIndex;
        loadUserWords();
        if (this.presetWords == null || this.userWords.size() <= 0) {
            this.userWordsPanel.setBackgroundResource(2130841030);
            this.userWordsContainer.removeAllViews();
            this.userWordsContainer.setVisibility(8);
            return;
        }
        this.userWordsPanel.setBackgroundResource(2130841021);
        this.userWordsContainer.removeAllViews();
        for (wordIndex = 0; wordIndex < this.userWords.size() - 1; wordIndex++) {
            addUserWordView(2, wordIndex);
        }
        addUserWordView(1, this.userWords.size() - 1);
        this.userWordsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same positional scheme as the user list but without a panel: two or more words give 0, then
     * 2 for each middle row, then 1; a lone word gets -1 and visibility is left as is. A null or
     * empty list changes nothing.
     */
    final void refreshPresetWords() {
        int wordIndex;
        if (this.presetWords != null && this.presetWords.size() >= 1) {
            this.presetWordsContainer.removeAllViews();
            if (this.presetWords.size() > 1) {
                addPresetWordView(0, 0);
                for (wordIndex = 1; wordIndex < this.presetWords.size() - 1; wordIndex++) {
                    addPresetWordView(2, wordIndex);
                }
                addPresetWordView(1, this.presetWords.size() - 1);
                this.presetWordsContainer.setVisibility(View.VISIBLE);
                return;
            }
            addPresetWordView(-1, 0);
        }
    }

    /**
     * User rows get both a click and a long-click listener, each bound to the row index at build
     * time.
     */
    private void addUserWordView(int type, int index) {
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
        wordItemView.textView.setText(((CommonSentence) this.userWords.get(index)).getContent());
        wordItemView.setGravity(17);
        wordItemView.setOnClickListener(new UserWordClickListener(this, index));
        wordItemView.setOnLongClickListener(new UserWordLongClickListener(this, index));
        this.userWordsContainer.addView(wordItemView);
    }

    /**
     * Preset rows get only a click listener; the background mapping matches addUserWordView.
     */
    private void addPresetWordView(int type, int index) {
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
        wordItemView.textView.setText((CharSequence) this.presetWords.get(index));
        wordItemView.setGravity(17);
        wordItemView.setOnClickListener(new PresetWordClickListener(this, index));
        this.presetWordsContainer.addView(wordItemView);
    }

    private void returnWord(String word) {
        Intent intent = new Intent();
        intent.putExtra("WORD", word);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void finish() {
        // Unregistering after finishing; an error is printed rather than thrown, since onDestroy
        // tries again.
        super.finish();
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, "AlwaysUseWord");
        setTitleBarContentView(2130903058);
        initViews();
        registerActions();
        // The title-bar mode is set after the content view and views are ready, so it applies to
        // the inflated layout.
        setAttachment(TitleBarMode.NON);
        setTitleBarEnabled(true);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: it hides the keyboard, returns result code 0
        // (RESULT_CANCELED), finishes, and consumes the key.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        hideSoftInput();
        setResult(0);
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        bindBackButton(findViewById(2131165217));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here, not in onCreate, means sentences saved or removed while the screen was
        // hidden appear when it returns.
        refreshUserWords();
    }
}

/*
 * Shows a single-choice list for one advanced search condition: zodiac, charge or age range,
 * chosen by the "type" extra as 0, 1 or 2. onCreate calls loadView, which registers the activity
 * with App, reads "type" and the SearchCondition "data" extra, and then runs initViews.
 * loadOptions picks the matching string array and the saved selected index, and applyConfig builds
 * one tagged OptionItemView per option, all sharing a SearchOptionClickListener. registerActions
 * and showClearDialog show confirm dialogs for resetting and clearing, with listeners that are
 * given the dialog.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.OptionItemView;
import com.elvavan.cnmeach.util.ConfirmDialog;
import net.dalrira.SearchCondition;

public class SetAdvanceSearchConActivity extends TitleBarActivity {
    
    SearchCondition searchCondition;
    private String[] options;
    private LinearLayout optionContainer;
    private final String logTag="SetAdvanceSearchConActivity";
    
    private View.OnClickListener clickListener=new SearchOptionClickListener(this);
    
    /**
     * Stays 0, which means zodiac, when the "type" extra is absent.
     */
    int type=0;
    private int selectedIndex=0;
    
    /**
     * searchCondition must be non-null for types 0 to 2, because its index getter is called. The
     * chosen index only marks a row when it falls in 0..options.length-1.
     */
    private void loadOptions(int type) {
        switch (type) {
        case 0:
            options = getResources().getStringArray(
                    R.array.near_search_zodiac_value);
            selectedIndex = searchCondition.getZodiacIndex();
            break;
        case 1:
            options = getResources().getStringArray(
                    R.array.near_search_charge_value);
            selectedIndex = searchCondition.getChargeIndex();
            break;
        case 2:
            options = getResources().getStringArray(
                    R.array.near_search_age_range_value);
            selectedIndex = searchCondition.getAgeIndex();
            break;
        default:
            break;
        }
        applyConfig();
    }
    
    private void initViews() {
        inflateCustomView(R.layout.activity_set_advance_search_con);
        setTitleRes(R.string.advance_filter);
        setAttachment(TitleBarMode.NON);
        setLeftImageMode(false);
        setLeftHidden(true);
        optionContainer = (LinearLayout) findViewById(R.id.layout_options);
        loadOptions(type);
    }
    
    /**
     * Rows get the top, mid and bottom backgrounds by position; three options give top, mid,
     * bottom. A single option gets only the top background, because i == 0 is checked first. Each
     * row's tag holds its index as an Integer, so the shared click listener can tell which option
     * was picked. All rows share one LayoutParams object.
     */
    private void applyConfig() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL; 
        for (int i = 0; i < options.length; i++) {
            OptionItemView itemView = new OptionItemView(this);
            if (i == 0) {
                itemView.setBackgroundResource(R.drawable.settings_singletext_bg_selector_top);
            } else if (i == (options.length - 1)) {
                itemView.setBackgroundResource(R.drawable.settings_singletext_bg_selector_bottom);
            } else {
                itemView.setBackgroundResource(R.drawable.settings_singletext_bg_selector_mid);
            }
            itemView.setLayoutParams(params);
            itemView.setText(options[i]);
            itemView.setTag(Integer.valueOf(i));
            itemView.setOnClickListener(clickListener);
            if (selectedIndex == i) {
                itemView.markSelected();
            }
            optionContainer.addView(itemView);
        }
    }
    
    final void registerActions() {
        // Reset confirmation with an empty title. The dialog is passed to both listeners.
        ConfirmDialog dialog=new ConfirmDialog(this,false,false,"",getString(R.string.str_reset_tip));
        dialog.setConfirmButtonText(getString(R.string.str_confirm));
        dialog.setConfirmButtonBackground(R.drawable.confirm_selector);
        dialog.setOnConfirmListener(new ResetConfirmListener(this, dialog));
        dialog.setCancelButtonText(getString(R.string.str_cancel));
        dialog.setOnCancelListener(new ResetCancelListener(this,dialog));
        dialog.showDialog();
    }
    
    final void showClearDialog(){
        // Same layout as the reset dialog, but with the clear message and the clear listeners.
        ConfirmDialog dialog=new ConfirmDialog(this,false,false,"",getString(R.string.str_clear_tip));
        dialog.setConfirmButtonText(getString(R.string.str_confirm));
        dialog.setConfirmButtonBackground(R.drawable.confirm_selector);
        dialog.setOnConfirmListener(new ClearConfirmListener(this,dialog));
        dialog.setCancelButtonText(getString(R.string.str_cancel));
        dialog.setOnCancelListener(new ClearCancelListener(this,dialog));
        dialog.showDialog();
    }

    @Override
    protected void loadView(View v) {
        super.loadView(v);
        App.addActivity(this, logTag);
        readIntentData();
        initViews();
     }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        type = getIntent().getIntExtra("type", 0);
        searchCondition = (SearchCondition) getIntent().getSerializableExtra("data");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView((View) null);
    }
}

/*
 * Screen for setting a paid remark on another user. setupView binds the views, reads the extras
 * written by start, fills the UI and requests the price through IQSender. The price and the save
 * result arrive later through the two onEventMainThread handlers. The save listener validates the
 * text and sends it only when it differs from the previous remark. A successful save returns the
 * new remark to the caller under NEW_REMARKS.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.ALEditText2;

import net.dalrira.ModifyRemarksPriceEvent;
import net.calnovan.IQSender;
import net.welvelix.parser.iq.ModifyRemarksEvent;

public class ModifyRemarksActivity extends TitleBarActivity {

    /**
     * Result extra key under which the saved remark is returned with RESULT_OK.
     */
    public static final String NEW_REMARKS = "new_remarks";
    @BindView(R.id.tv_original_nick)
    TextView tvOriginalNick;
    @BindView(R.id.tv_money_modify_remarks)
    TextView tvMoney;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.et_modify_remarks)
    ALEditText2 etModifyRemarks;

    private Unbinder unbinder;
    private String lastRemarks;
    private String userName;
    private String originalNick;
    private String newRemarks;

    /**
     * Limits remarks to 7 characters and prefills the previous remark with the cursor at the end.
     */
    private void initEditText() {
        InputFilter[] filters = {new InputFilter.LengthFilter(7)};
        etModifyRemarks.setFilters(filters);
        etModifyRemarks.setSelection(etModifyRemarks.getText().length());
        if (!TextUtils.isEmpty(lastRemarks)) {
            etModifyRemarks.setText(lastRemarks);
            etModifyRemarks.setSelection(etModifyRemarks.getText().length());
        }
    }

    private void initTitleBar() {
        setCenterTextViewMessage(getString(R.string.remarks));
        leftUseImageButton(false);
        rightUseImageButton(false);
        setRightButtonName("完成");
        setLeftBtnClickListener(this);
        setRightBtnClickListener(saveClickListener);
    }

    private void initUi() {
        initTitleBar();
        initEditText();
        if (!TextUtils.isEmpty(originalNick)) {
            tvOriginalNick.setText(getString(R.string.original_nick, originalNick));
        }
    }

    /**
     * TextUtils.equals accepts nulls, so a null previous remark against a typed "abc" counts as
     * changed, while retyping the same text does not.
     */
    private boolean isRemarksChanged() {
        return !TextUtils.equals(lastRemarks, newRemarks);
    }

    private void initData() {
        showLoadingProgress();
        IQSender.getModifyRemarksPrice();
    }

    private void showInsufficientBalanceDialog() {
        RechargeDialogUtil.showRechargeTipDialog(this, "", "");
    }

    /**
     * Opens the screen for a result; these extra keys must match those read in
     * getDataFromLastActivity.
     */
    public static void start(Activity activity, int requestCode, String userName, String lastreMarks,String original_nick) {
        Intent intent = new Intent(activity, ModifyRemarksActivity.class);
        intent.putExtra("last_remarks", lastreMarks);
        intent.putExtra("user_name", userName);
        intent.putExtra("original_nick",original_nick);
        activity.startActivityForResult(intent,requestCode);
    }

    public void getDataFromLastActivity() {
        Intent intent = getIntent();
        lastRemarks = intent.getStringExtra("last_remarks");
        userName = intent.getStringExtra("user_name");
        originalNick = intent.getStringExtra("original_nick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup lives in the overridden setupView, so this call drives binding, reading extras
        // and the price request.
        setupView(null);
        enableSldFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Butter Knife bindings created in setupView.
        unbinder.unbind();
    }

    /**
     * Empty or invalid input shows a toast and keeps the screen open. An unchanged remark finishes
     * without setting a result. Otherwise the request is sent and the screen waits for
     * ModifyRemarksEvent. newRemarks is kept so that handler can return it.
     */
    View.OnClickListener saveClickListener = view -> {
        newRemarks = etModifyRemarks.getText().toString().trim();
        if (TextUtils.isEmpty(newRemarks)) {
            MyToastUtil.getInstance().showToastOnCenter("内容不能为空");
            return;
        }
        if(validateRemarks(newRemarks)){
            return;
        }
        if (isRemarksChanged()){
            showLoadingProgress();
            IQSender.modifyRrmarks(userName, newRemarks);
        }else{
            finish();
        }
    };

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        App.registerActivity(this, ModifyRemarksActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_modify_remarks);
        // Binding must follow setting the content view, and the extras must be read before initUi,
        // which prefills from them.
        unbinder = ButterKnife.bind(this);
        getDataFromLastActivity();
        initUi();
        initData();
    }

    public void onEventMainThread(ModifyRemarksPriceEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            // Builds the label from the amount plus a unit chosen by money_type; money "10" with
            // type "gold" gives "10金币", and an unknown type shows the amount alone.
            StringBuilder sb = new StringBuilder(event.money);
            String type = event.money_type;
            if ("gold".equals(type)) {
                sb.append("金币");
            } else if ("jindou".equals(type)) {
                sb.append("银币");
            }
            if (!TextUtils.isEmpty(sb)) {
                tvMoney.setText(getString(R.string.modify_remarks_money, sb));
            }
        }
    }

    public void onEventMainThread(ModifyRemarksEvent event) {
        dismissLoadingProgress();
        int errorCode = event.code;
        if (errorCode == 0) {
            // On success, a counter in settings is raised by one from its stored value (default 0)
            // and committed before the result is returned.
            App.settings.edit().putInt("class_dm_modify_remarks", App.settings.getInt("class_dm_modify_remarks", 0) + 1).commit();
            Intent intent = new Intent();
            intent.putExtra(NEW_REMARKS, newRemarks);
            setResult(RESULT_OK, intent);
            finish();
        } else if (errorCode == 2402) {
            showInsufficientBalanceDialog();
        } else if (errorCode == 2401) {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.save_nick_error));
        }
    }

    /**
     * 检查输入的备注是否合理合法
     *
     * @return true 不合法
     */
    private boolean validateRemarks(String remarks) {
        // Returns true when the remark must be rejected, after a toast giving the reason. Checks
        // run in order: the default nickname, resource forbidden words, the runtime list with
        // empty entries skipped (every string contains the empty string), then a single quote.
        String[] forbids = getResources().getStringArray(R.array.forbidden);
        if (remarks.equals(getString(R.string.str_my_default_nick))) {
            String str = getString(R.string.str_default_forbid);
            MyToastUtil.getInstance().showToastOnCenter(str);
            return true;
        }
        for (String forbid : forbids) {
            if (remarks.contains(forbid)) {
                String str = getString(R.string.str_forbid_tip);
                String newSignature = String.format(str, forbid);
                MyToastUtil.getInstance().showToastOnCenter(newSignature);
                return true;
            }
        }

        try {
            for (String forbid : App.forbiddentList) {
                if (TextUtils.isEmpty(forbid)) {
                    continue;
                }
                if (remarks.contains(forbid)) {
                    String str = getString(R.string.str_forbid_tip);
                    String newSignature = String.format(str, forbid);
                    MyToastUtil.getInstance().showToastOnCenter(newSignature);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int indexOfSingleQuate = remarks.indexOf("'");
        if (indexOfSingleQuate > -1) {
            String sing_quto_forbid = getString(R.string.forbid_single_quto);
            MyToastUtil.getInstance().showToastOnCenter(sing_quto_forbid);
            return true;
        }
        return false;
    }


}

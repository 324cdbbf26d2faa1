/*
 * Lets the user flip three on/off privacy values ("1" or "0") of the organization cached in
 * TalreraService.instance.currentOrganization, and pick one entry from a list of privacy options.
 * Each toggle method works out the new value from the cached organization and shows it on its
 * switch at once. It then stores the value in a field and sends it through sendPrivacyUpdate.
 * pendingField records which field went out, and onOrganizationEditResult uses it to copy that
 * stored field into the cache and redraw through refreshViews. refreshViews also picks the layout
 * by member role: roles 1 and 2 get the first toggle row, and any other role gets the option list.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.Organization;
import net.dalrira.OrganizationEdit;
import net.dalrira.PrivacyOption;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

/**
 * Privacy screen for the current organization. Each change is broadcast as an OrganizationEdit
 * request. The cached organization in TalreraService is updated only after onOrganizationEditResult
 * reports no error code.
 */
public class OrganizationPrivacySetting extends BaseActivity implements View.OnClickListener {
    private RelativeLayout privacyRowMain;
    private RelativeLayout privacyRowFirst;
    private ImageView firstToggle;
    private ImageView secondToggle;
    private ImageView thirdToggle;
    private MyListView optionList;
    OptionAdapter optionAdapter;
    PrivacyOption selectedOption;
    private LinearLayout optionContainer;
    private RelativeLayout privacyRowSecond;
    private final String tag = "OrganizationPrivacySetting";
    /**
     * Holds the value last requested for each field. On a successful result,
     * onOrganizationEditResult copies the field named by pendingField into the cached
     * organization, so the field must already be set when that result arrives.
     */
    String firstValue = null;
    private String secondValue = null;
    private String thirdValue = null;
    // 0: first value, 1: second value, 2: third value, 3: option
    private int pendingField = 0;

    ArrayList<PrivacyOption> options = new ArrayList<PrivacyOption>();
    /**
     * Written into the cached organization's option on a successful result for pendingField 0 or
     * 3. Neither send method assigns it, so it keeps whatever value it last held.
     */
    String pendingOption = null;

    /**
     * Created during field initialization and attached to optionList near the end of initViews.
     */
    private AdapterView.OnItemClickListener itemClickListener = new OptionClickListener(this);

    /**
     * Reads the current value from the cache, not from firstValue. Until a result updates the
     * cache, repeated taps all request the same flip. An empty value or "0" becomes "1", and
     * anything else becomes "0"; for example, a cached "1" gives "0". The switch image changes
     * before the server answers.
     */
    private void toggleFirstValue() {
        String curValue = TalreraService.instance.currentOrganization.getFirstValue();
        if (StringUtils.isEmpty(curValue)) {
            firstValue = "1";
        } else if (curValue.equals("0")) {
            firstValue = "1";
        } else {
            firstValue = "0";
        }

        if (firstValue.equals("1")) {
            firstToggle.setImageResource(R.drawable.conf_switch_on);
        } else {
            firstToggle.setImageResource(R.drawable.conf_switch_off);
        }
        sendPrivacyUpdate(firstValue, null, null);
    }

    /**
     * Uses the same flip rule as toggleFirstValue, applied to the second value. Its switch is
     * thirdToggle, which initViews binds to advance_toggle_mark_second.
     */
    private void toggleSecondValue() {
        String curValue = TalreraService.instance.currentOrganization.getSecondValue();
        if (StringUtils.isEmpty(curValue)) {
            secondValue = "1";
        } else if (curValue.equals("0")) {
            secondValue = "1";
        } else {
            secondValue = "0";
        }
        if (secondValue.equals("1")) {
            thirdToggle.setImageResource(R.drawable.conf_switch_on);
        } else {
            thirdToggle.setImageResource(R.drawable.conf_switch_off);
        }
        sendPrivacyUpdate(null, secondValue, null);
    }

    /**
     * Only non-empty arguments go into the edit. pendingField ends up naming the last non-empty
     * one in the order first, second, third, so each request should carry one value. A second
     * request sent before the first result arrives overwrites pendingField. When the user is not
     * logged in, nothing is broadcast and no loading indicator shows, but pendingField has still
     * changed.
     */
    private void sendPrivacyUpdate(String firstValue, String secondValue,
            String thirdValue) {
        OrganizationEdit edit = new OrganizationEdit();
        if (!StringUtils.isEmpty(firstValue)) {
            edit.setFirstValue(firstValue);
            pendingField = 0;
        }
        if (!StringUtils.isEmpty(secondValue)) {
            edit.setSecondValue(secondValue);
            pendingField = 1;
        }
        if (!StringUtils.isEmpty(thirdValue)) {
            edit.setThirdValue(thirdValue);
            pendingField = 2;
        }
        if (App.isLoggedIn()) {
            showLoading();
            Intent intent = new Intent(
                    BroadcastActions.ACTION_ORGANIZATION_EDIT);
            // putExtra only accepts this object if OrganizationEdit is Parcelable or Serializable.
            intent.putExtra("mmOrganizationEditReq", edit);
            sendBroadcast(intent);
        }
    }

    /**
     * The parameters shadow the fields of the same names. A successful result copies the fields
     * firstValue and pendingOption, not these arguments, so a caller has to set those fields
     * itself. The option check sits between the first and second checks. With both a first value
     * and an option, pendingField ends at 3, and a non-empty second or third value would override
     * either.
     */
    final void sendPrivacyUpdateWithOption(String firstValue, String secondValue,
            String thirdValue, String option) {
        OrganizationEdit edit = new OrganizationEdit();
        if (!StringUtils.isEmpty(firstValue)) {
            edit.setFirstValue(firstValue);
            pendingField = 0;
        }
        if (!StringUtils.isEmpty(option)) {
            edit.option = option;
            pendingField = 3;
        }

        if (!StringUtils.isEmpty(secondValue)) {
            edit.setSecondValue(secondValue);
            pendingField = 1;
        }
        if (!StringUtils.isEmpty(thirdValue)) {
            edit.setThirdValue(thirdValue);
            pendingField = 2;
        }
        if (App.isLoggedIn()) {
            showLoading();
            Intent intent = new Intent(
                    BroadcastActions.ACTION_ORGANIZATION_EDIT);
            intent.putExtra("mmOrganizationEditReq", edit);
            sendBroadcast(intent);
        }
    }

    /**
     * Does nothing for a null organization. For member roles 1 and 2, an empty value is drawn as
     * off, the same as "0". For any other role, the first row is hidden, the option list is shown,
     * and the row text of advance_toggle_main is hidden.
     */
    private void refreshViews(Organization organization) {
        if (organization != null) {
            int orgType = organization.getMemberRole();
            if (orgType == 1 || orgType == 2) {
                showView(privacyRowFirst);
                hideView(optionContainer);
                String firstValueString = organization.getFirstValue();
                if (!StringUtils.isEmpty(firstValueString)) {
                    if (firstValueString.equals("1")) {
                        firstToggle.setImageResource(R.drawable.conf_switch_on);
                    } else {
                        firstToggle.setImageResource(R.drawable.conf_switch_off);
                    }
                } else {
                    firstToggle.setImageResource(R.drawable.conf_switch_off);
                }

                // The crossed names follow the bindings in initViews. The organization's second
                // value drives thirdToggle and the row text of advance_toggle_main, while its
                // third value drives secondToggle. This matches which switch each toggle method
                // updates.
                String thirdValueString = organization.getSecondValue();
                String secondString = organization.getThirdValue();

                if (!TextUtils.isEmpty(secondString)) {
                    if (secondString.equals("1")) {
                        secondToggle.setImageResource(R.drawable.conf_switch_on);
                    } else {
                        secondToggle.setImageResource(R.drawable.conf_switch_off);
                    }
                } else {
                    secondToggle.setImageResource(R.drawable.conf_switch_off);
                }

                if (!TextUtils.isEmpty(thirdValueString)) {
                    if (thirdValueString.equals("1")) {
                        thirdToggle.setImageResource(R.drawable.conf_switch_on);
                        showRowText(R.id.advance_toggle_main);
                    } else {
                        thirdToggle.setImageResource(R.drawable.conf_switch_off);
                        hideRowText(R.id.advance_toggle_main);
                    }
                } else {
                    thirdToggle.setImageResource(R.drawable.conf_switch_off);
                    hideRowText(R.id.advance_toggle_main);
                }
            } else {
                privacyRowFirst.setVisibility(View.GONE);
                showView(optionContainer);
                hideRowText(R.id.advance_toggle_main);
            }
        }
    }

    /**
     * Uses the same flip rule for the third value. Its switch is secondToggle, bound to
     * advance_toggle_mark_third, and onClick routes taps on the advance_toggle_main row here.
     */
    private void toggleThirdValue() {
        String curValue = TalreraService.instance.currentOrganization.getThirdValue();
        if (StringUtils.isEmpty(curValue)) {
            thirdValue = "1";
        } else if (curValue.equals("0")) {
            thirdValue = "1";
        } else {
            thirdValue = "0";
        }
        if (thirdValue.equals("1")) {
            secondToggle.setImageResource(R.drawable.conf_switch_on);
        } else {
            secondToggle.setImageResource(R.drawable.conf_switch_off);
        }
        sendPrivacyUpdate(null, null, thirdValue);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentLayout(R.layout.new_group_privatesetting);
        privacyRowFirst = (RelativeLayout) findViewById(R.id.advance_toggle_first);
        privacyRowSecond = (RelativeLayout) findViewById(R.id.advance_toggle_second);
        privacyRowMain = (RelativeLayout) findViewById(R.id.advance_toggle_main);
        firstToggle = (ImageView) findViewById(R.id.advance_toggle_mark_first);
        // The second and third marks are bound crosswise: secondToggle shows the third value and
        // thirdToggle shows the second.
        secondToggle = (ImageView) findViewById(R.id.advance_toggle_mark_third);
        thirdToggle = (ImageView) findViewById(R.id.advance_toggle_mark_second);
        setClickListener(privacyRowFirst, this);
        setClickListener(privacyRowSecond, this);
        setClickListener(privacyRowMain, this);
        setClickListener(R.id.back_button, this);

        // Builds one PrivacyOption per entry of org_privacy_options, in array order. Clearing the
        // list first keeps a repeated call from doubling it.
        String[] arrays = getResources().getStringArray(
                R.array.org_privacy_options);
        options.clear();
        for (int i = 0; i < arrays.length; i++) {
            PrivacyOption option = new PrivacyOption();
            option.setName(arrays[i]);
            options.add(option);
        }
        optionList = (MyListView) findViewById(R.id.privacy_option_list);

        optionAdapter = new OptionAdapter(this, options);
        optionList.setAdapter(optionAdapter);
        // Sets the initial selection. A cached option of "1" picks index 0; otherwise a first
        // value of "1" picks index 1; otherwise index 2 is used. For example, option null and
        // first value "1" give index 1. The index 2 case needs at least three array entries for
        // options.get to succeed.
        int index = 0;
        String firstValue = TalreraService.instance.currentOrganization.getFirstValue();
        if ("1".equals(TalreraService.instance.currentOrganization.option)) {
            index = 0;
        } else if ("1".equals(firstValue)) {
            index = 1;
        } else {
            index = 2;
        }

        optionList.setSelection(index);
        options.get(index).setSelected(true);

        selectedOption = options.get(index);
        optionList.setOnItemClickListener(itemClickListener);
        optionContainer = (LinearLayout) findViewById(R.id.option_container);
    }

    @Override
    public void onOrganizationEditResult(NetResponse response) {
        super.onOrganizationEditResult(response);
        hideLoading();
        String platformError = response.getErrorCode();
        if (platformError == null) {
            switch (pendingField) {
                case 0:
                    TalreraService.instance.currentOrganization.setFirstValue(firstValue);
                    TalreraService.instance.currentOrganization.option = pendingOption;
                    break;
                case 1:
                    TalreraService.instance.currentOrganization.setSecondValue(secondValue);
                    break;
                case 2:
                    TalreraService.instance.currentOrganization.setThirdValue(thirdValue);
                    break;
                case 3:
                    TalreraService.instance.currentOrganization.setFirstValue(firstValue);
                    TalreraService.instance.currentOrganization.option = pendingOption;
                    break;
            }
            refreshViews(TalreraService.instance.currentOrganization);
        } else {
            if (platformError.equals("801")) {
                ToastManager.getInstance().showToast(
                        getString(R.string.find_members_blocked_content));
            } else if (platformError.equals("802")) {
                ToastManager.getInstance().showToast(
                        getString(R.string.find_members_error_content));
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void finish() {
        super.finish();
        releaseData();
    }

    @Override
    protected void releaseData() {
        super.releaseData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The advance_toggle_second row goes to the second-value toggle,
        // and the advance_toggle_main row goes to the third-value toggle.
        switch (v.getId()) {
            case R.id.advance_toggle_first:
                toggleFirstValue();
                break;
            case R.id.advance_toggle_second:
                toggleSecondValue();
                break;
            case R.id.advance_toggle_main:
                toggleThirdValue();
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews dereferences TalreraService.instance.currentOrganization, so it must be set
        // before this screen opens. refreshViews then needs the views that initViews found.
        super.onCreate(savedInstanceState);
        App.setCurrentPage(this, "OrganizationPrivacySetting");
        initViews(null);
        refreshViews(TalreraService.instance.currentOrganization);
        initData();
    }
}

/*
 * Lets the user send a gold red packet to a group named by the orgid extra. The send button checks
 * the form's total, count and note, shows a loading spinner and sends the request through
 * IQSender. The reply event hides the spinner and then closes the screen, opens a recharge prompt
 * or shows the server's message. setupView builds the screen and binds the views before init wires
 * the button.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import net.dalrira.SendRedPacketBean;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.IQSender;

public class SendRedPacketActivity extends TitleBarActivity {

    /**
     * Group id from the launching intent; a blank one blocks sending.
     */
    private String orgId;
    private String moneyInput;
    private String packetNumInput;
    private String packetText;
    Unbinder binder;

    @BindView(R.id.money_banner)
    MoneyBannerView moneyBanner;
    @BindView(R.id.tv_gold_tip)
    TextView tvGoldTip;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_packet_num_tip)
    TextView tvPacketNumTip;
    @BindView(R.id.et_packet_num)
    EditText etPacketNum;
    @BindView(R.id.ll_packet_layout)
    LinearLayout llPacketLayout;
    @BindView(R.id.et_packet_text)
    EditText etPacketText;
    @BindView(R.id.btn_send_red_packet)
    Button btnSendRedPacket;

    private void init() {
        orgId = getIntent().getStringExtra("orgid");
        // Wired here, after binding in setupView, because the button field is null before that.
        btnSendRedPacket.setOnClickListener((v) -> submitRedPacket());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null leaves the layout to setTitleBarActivityContentView inside setupView.
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields; binder is set in setupView, which onCreate always calls.
        binder.unbind();
    }

    /**
     * Handles the reply to sendRedPacket and first dismisses the spinner that submitRedPacket
     * showed. A null bean counts as failure; code 0 shows a toast and closes, 2201 shows the
     * recharge tip dialog, and any other code shows the server's message.
     */
    public void onEventMainThread(SendRedPacketBean bean) {
        dismissLoadingProgress();
        if (bean == null) {
            MyToastUtil.getInstance().showToastOnCenter("发送失败");
            return;
        }
        int errorCode = bean.error.code;
        switch (errorCode) {
            case 0:
                MyToastUtil.getInstance().showToastOnCenter("发送成功");
                finish();
                break;
            case 2201:
                RechargeDialogUtil.showRechargeTipDialog(SendRedPacketActivity.this, "", "");
                break;
            default:
                MyToastUtil.getInstance().showToastOnCenter(bean.error.msg);
                break;

        }

    }

    @Override
    protected void setupView(View contentView) {
        super.setupView(contentView);
        App.registerActivity(SendRedPacketActivity.this, SendRedPacketActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_send_red_packet);
        // Must follow setting the content view so the bound ids exist.
        binder = ButterKnife.bind(this);
        setCenterTextViewMessage("拼手气红包");
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        rightUseImageButton(true);
        setRightButtonImageSrc(R.drawable.help_icon);
        // The help button opens the explanation page in WebViewActivity, passed as a WebPageConfig
        // under the 'config' extra.
        setRightButtonClickListener(v -> {
            WebPageConfig config = new WebPageConfig();
            config.setUrl(VersionConfig.GOTO_RED_PACKET_EXPLAIN);

            Intent intent = new Intent();
            intent.setClass(SendRedPacketActivity.this, WebViewActivity.class);
            intent.putExtra("config", config);
            SendRedPacketActivity.this.startMyActivity(intent);
        });
        init();
    }

    /**
     * Checks fields in order and stops at the first problem with a toast: total, then count, then
     * note, then group id.
     */
    private void submitRedPacket() {
        //金钱数
        moneyInput = etMoney.getText().toString();
        if (TextUtils.isEmpty(moneyInput)) {
            MyToastUtil.getInstance().showToastOnCenter("请输入红包总金额");
            return;
        }
        // Non-numeric text parses to -1 and so fails the range check; the bounds are inclusive, so
        // 500 and 100000 pass and 499 fails.
        int money = NumericUtils.parseInt(moneyInput, -1);
        if (money < 500 || money > 100000) {
            MyToastUtil.getInstance().showToastOnCenter("请输入500～100000之间的数字");
            return;
        }
        //红包数
        packetNumInput = etPacketNum.getText().toString();
        if (TextUtils.isEmpty(packetNumInput)) {
            MyToastUtil.getInstance().showToastOnCenter("请输入红包个数");
            return;
        }
        int packetNum = NumericUtils.parseInt(packetNumInput, -1);
        // Range 1 to 40 inclusive; 0 or 41 is rejected.
        if (packetNum < 1 || packetNum > 40) {
            MyToastUtil.getInstance().showToastOnCenter("请输入1～40之间的数字");
            return;
        }
        //红包文字备注
        packetText = etPacketText.getText().toString();
        if (TextUtils.isEmpty(packetText)) {
            // An empty note is replaced by the default description rather than rejected.
            packetText = getResources().getString(R.string.default_red_packet_desc);
        }
        if (TextUtils.isEmpty(orgId)) {
            MyToastUtil.getInstance().showToastOnCenter("帮会id为空");
            return;
        }
        showLoadingProgress();
        // Sends the raw input strings, not the parsed numbers, with 'gold' as the currency.
        IQSender.sendRedPacket("gold", packetNumInput, moneyInput,
                packetText, orgId);
    }
}

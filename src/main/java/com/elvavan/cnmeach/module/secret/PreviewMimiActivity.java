/*
 * Shows one secret, identified by the "username" extra. onCreate shows a loading indicator and
 * asks IQSender for the secret. The reply, handled by onEventMainThread(SecretGetEvent), picks the
 * screen by code: 0 shows the full description, picture and report button; -1 and -2 show a toast
 * and close; -3 shows a locked preview with the gift price and a send button. Sending a gift
 * checks the balance for the gift's currency, then broadcasts a give-gift request and shows
 * loading again. The other onEventMainThread overload repeats the request, so the screen is
 * rebuilt from a fresh reply.
 */
package com.elvavan.cnmeach.module.secret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.report.ReportUserActivity;

import net.dalrira.Gifts;
import net.dalrira.SecretGetEvent;
import net.calnovan.IQSender;

public class PreviewMimiActivity extends BaseActivity {

    /**
     * money is parsed with Integer.parseInt, so a non-numeric price throws NumberFormatException.
     * When moneyType equals Gifts.MONEY_TYPE_YUANBAO the jindou balance is checked; any other type
     * checks gold. If the balance is short, a recharge dialog appears and nothing is broadcast.
     */
    private void sendGiftToUser(String props_id, String money, String moneyType) {

        int amount = Integer.parseInt(money);
        if (moneyType.equals(Gifts.MONEY_TYPE_YUANBAO)) {
            if (!MyBalanceUtils.myJindouEnough(amount)) {
                RechargeDialogUtil.showRechargeTipDialog(this, "", "     购买失败，余额不足，请充值    ");
                return;
            }
        } else {
            if (!MyBalanceUtils.myGoldEnough(amount)) {
                RechargeDialogUtil.showRechargeTipDialog(this, "", "     购买失败，余额不足，请充值    ");
                return;
            }
        }

        // The broadcast carries the prop id and a jid built as username plus "@mk" (for example
        // "abc" becomes "abc@mk"), with notice false and ismimi true. The loading indicator stays
        // up until a later event dismisses it.
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
        intent.putExtra("id", props_id);
        String username = getIntent().getStringExtra("username");
        String targetJid = username + "@mk";
        intent.putExtra("jid", targetJid);
        intent.putExtra("notice", false);
        intent.putExtra("ismimi", true);
        sendBroadcast(intent);
        showLoadingProgress();
    }


    public static void start(Context ctx, int type, String mimiName) {
        Intent intent = new Intent(ctx, PreviewMimiActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("username", mimiName);
        ctx.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here. The layout is chosen later, when the result code arrives.
        showLoadingProgress();
        IQSender.reqSecretGet(getIntent().getStringExtra("username"));
    }

    /**
     * Takes an instance of this class as the event. It shows loading again and repeats the same
     * request, so the screen is rebuilt from the next SecretGetEvent.
     */
    public void onEventMainThread(PreviewMimiActivity onMimiSendOK) {
        showLoadingProgress();
        IQSender.reqSecretGet(getIntent().getStringExtra("username"));
    }


    /**
     * Loading is dismissed for every code. Codes other than 0, -1, -2 and -3 leave the screen
     * unchanged.
     */
    public void onEventMainThread(SecretGetEvent event) {
        dismissLoadingProgress();

        int code = event.code;
        if (code == 0) {
            // setContentView replaces any layout set by an earlier event, and a new holder is
            // bound to the new views.
            setContentView(R.layout.activity_preview_mimi_desc);
            final DescViewHolder viewHolder = new DescViewHolder(getWindow().getDecorView());
            viewHolder.close.setOnClickListener(v -> finish());

            // Empty fields only hide their views. The picture still gets its click listener and an
            // image load.
            if (TextUtils.isEmpty(event.dsc)) {
                viewHolder.desc.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(event.fileid)) {
                viewHolder.pic.setVisibility(View.GONE);
            }
            // The viewer receives the fileid under both "pic_path" and "fileid".
            viewHolder.pic.setOnClickListener(v ->
            {
                Intent intent = new Intent(PreviewMimiActivity.this, ViewLargerPic.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pic_path", event.fileid);
                intent.putExtra("fileid", event.fileid);
                intent.putExtra("isIcon", false);
                startMyActivity(intent);
            });
            viewHolder.desc.setText(event.dsc);

            viewHolder.pic.loadImageByFileIdFullSize(event.fileid, 0);

            viewHolder.report.setOnClickListener(v -> {
                // Confirming opens the report screen with the bare username as jid (no "@mk"
                // suffix, unlike the gift broadcast) and report_type 2.
                final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, false, false, "", "是否举报？                                         ");
                dialogUtil.setLeftButtonName("发起举报");
                dialogUtil.setLeftKeyListener(view -> {
                    dialogUtil.dismissDialog();
                    Intent intent = new Intent(PreviewMimiActivity.this, ReportUserActivity.class);
                    String username = getIntent().getStringExtra("username");
                    intent.putExtra("jid", username);
                    intent.putExtra("report_type", 2);
                    startMyActivity(intent);
                });
                dialogUtil.setRightButtonName("我再想想");
                dialogUtil.setRightKeyListener(view -> dialogUtil.dismissDialog());
                dialogUtil.showDialog();
            });
        } else if (code == -1) {
            Toast.makeText(this, "秘密不存在", Toast.LENGTH_SHORT).show();
            finish();
        } else if (code == -2) {
            Toast.makeText(this, "秘密被封", Toast.LENGTH_SHORT).show();
            finish();
        } else if (code == -3) {
            setContentView(R.layout.activity_preview_mimi);
            final PreViewHolder viewHolder = new PreViewHolder(getWindow().getDecorView());
            viewHolder.close.setOnClickListener(v -> finish());
            if (TextUtils.isEmpty(event.fileid)) {
                viewHolder.ispic.setVisibility(View.GONE);
            }
            viewHolder.previewNum.setText(event.see_count);
            viewHolder.propName.setText(event.props_name + "就可查看");
            viewHolder.money.setText(event.money);

            // "gold".equals also handles a null money_type, which gets the coins icon like every
            // other non-gold value.
            if ("gold".equals(event.money_type)) {
                viewHolder.moneyType.setImageResource(R.drawable.icon_jindoubi);
            } else {
                viewHolder.moneyType.setImageResource(R.drawable.coins);
            }
            viewHolder.reportNum.setText(event.report_count);

            // ChatMain.isOnclickSendGift is set before the balance check, so it stays true even
            // when the check fails and no request is sent.
            viewHolder.sendGift.setOnClickListener(v -> {
                ChatMain.isOnclickSendGift = true;
                sendGiftToUser(event.props_id, event.money, event.money_type);
            });
        }

    }

    /**
     * ButterKnife.bind(this, view) uses the generated DescViewHolder binding, which requires all
     * four ids in the given view.
     */
    static class DescViewHolder {
        @BindView(R.id.close)
        ImageView close;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.pic)
        NetworkedCacheableImageView pic;
        @BindView(R.id.report)
        LinearLayout report;

        DescViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fields are filled by the generated PreViewHolder binding. The -3 branch uses all of them
     * except previewPic.
     */
    static class PreViewHolder {
        @BindView(R.id.close)
        ImageView close;
        @BindView(R.id.preview_pic)
        ImageView previewPic;
        @BindView(R.id.ispic)
        ImageView ispic;
        @BindView(R.id.preview_num)
        TextView previewNum;
        @BindView(R.id.report_num)
        TextView reportNum;
        @BindView(R.id.propName)
        TextView propName;
        @BindView(R.id.moneyType)
        ImageView moneyType;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.send_gift)
        Button sendGift;

        PreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Builds a dialog that explains the anonymous matching feature in four numbered tips. Each tip is
 * put together from text pieces that alternate between two colours: my_wealth_color for ordinary
 * wording and tab_text_on for key phrases such as "smart matching", "anonymous", "24 hours" and
 * "reported 3 times". The views are bound by field through the companion binding class. initViews
 * fills the tips and then wires the acknowledge button. Tapping that button writes false to the
 * show_first_miyou_dialog preference and then closes the dialog.
 */
package com.elvavan.cnmeach.module.miyou;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.newdialog.base.BaseDialog;

public class MiYouIntroduceDialog extends BaseDialog {
    @BindView(R.id.tv_tip1)
    BabushkaText tvTip1;
    @BindView(R.id.tv_tip2)
    BabushkaText tvTip2;
    @BindView(R.id.tv_tip3)
    BabushkaText tvTip3;
    @BindView(R.id.tv_tip4)
    BabushkaText tvTip4;
    @BindView(R.id.tv_know)
    TextView tvKnow;

    /**
     * Kept so that initViews can read colour resources for each text piece.
     */
    private Context context;

    public MiYouIntroduceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MiYouIntroduceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        // The layout resource that the base dialog inflates for this dialog. It must contain the
        // tv_tip1 to tv_tip4 and tv_know views, or binding will fail.
        return R.layout.dialog_request_permission;
    }

    @Override
    protected void initViews() {
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        // Each tip is reset before pieces are added. Pieces are shown in the order they are added,
        // and display is called after the last one.
        tvTip1.reset();
        tvTip1.addPiece(new BabushkaText.Piece.Builder("1、密友是一个")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip1.addPiece(new BabushkaText.Piece.Builder("智能匹配")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip1.addPiece(new BabushkaText.Piece.Builder("的神秘找人功能。我们会为你匹配到")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip1.addPiece(new BabushkaText.Piece.Builder("想聊天的人。")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip1.display();

        tvTip2.reset();
        tvTip2.addPiece(new BabushkaText.Piece.Builder("2、摇到的人都是")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip2.addPiece(new BabushkaText.Piece.Builder("匿名")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip2.addPiece(new BabushkaText.Piece.Builder("的，你可以无压力的交流，点击公布身份")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip2.addPiece(new BabushkaText.Piece.Builder("可以告诉对方你的真实身份。")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip2.display();

        tvTip3.reset();
        // This tip has six pieces, not four, so that "not tapping stay" and "24 hours" are both
        // highlighted apart from the text around them.
        tvTip3.addPiece(new BabushkaText.Piece.Builder("3、当双方")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip3.addPiece(new BabushkaText.Piece.Builder("没有点击留下")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip3.addPiece(new BabushkaText.Piece.Builder("时，")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip3.addPiece(new BabushkaText.Piece.Builder("24小时")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip3.addPiece(new BabushkaText.Piece.Builder("后，对方将会在列表中")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip3.addPiece(new BabushkaText.Piece.Builder("消失。")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip3.display();

        tvTip4.reset();
        tvTip4.addPiece(new BabushkaText.Piece.Builder("4、发现对方骚扰等非法行为，可以举报。如果")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip4.addPiece(new BabushkaText.Piece.Builder("成功被举报3次之后")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip4.addPiece(new BabushkaText.Piece.Builder("，对方将")
                .textColor(context.getResources().getColor(R.color.my_wealth_color))
                .build());
        tvTip4.addPiece(new BabushkaText.Piece.Builder("不能使用该功能。")
                .textColor(context.getResources().getColor(R.color.tab_text_on))
                .build());
        tvTip4.display();
        // The preference is written before dismiss, so the stored value is in place by the time
        // the dialog goes away.
        tvKnow.setOnClickListener(v -> {
            PreferenceUtils.saveBooleanVal("show_first_miyou_dialog", false);
            this.dismiss();
        });
    }
}

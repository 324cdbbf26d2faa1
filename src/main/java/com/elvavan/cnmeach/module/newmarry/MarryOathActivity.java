/*
 * Shows the two wedding vows for one marriage id. start passes the id through the Intent.
 * setupView then inflates the layout, binds the views, reads the id, shows a loading indicator and
 * sends the vow request through IQSender. For code 0, onEventMainThread hands the same
 * WeddingOathEvent to showOath, which sets the background and writes each vow as a colored name
 * prefix followed by plain text. Other codes show errorDesc as a toast.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation.WeddingOathEvent;

import net.calnovan.IQSender;

public class MarryOathActivity extends TitleBarActivity {
    Unbinder unbinder;

    @BindView(R.id.iv_wedding_venue_bg)
    ImageView ivWeddingVenueBg;
    @BindView(R.id.tv_bridegroom_oath)
    BabushkaText tvBridegroomOath;
    @BindView(R.id.tv_bride_oath)
    BabushkaText tvBrideOath;
    @BindView(R.id.rl_wedding_oath)
    ConstraintLayout rlWeddingOath;
    private String marryId;

    /**
     * Each vow view is rebuilt in the order reset, addPiece, display. The first piece joins the
     * nick with the fixed role label 【新郎】： or 【新娘】： and uses the husband or wife name color. The
     * vow piece keeps default styling.
     */
    private void showOath(WeddingOathEvent event) {
        if (event == null) {
            return;
        }
        // backpic_id is parsed with 0 as the fallback before AppUtils sets the background, the
        // same way as on the certificate screen.
        AppUtils.setWeddingBg(NumericUtils.parseInt(event.backpic_id, 0), ivWeddingVenueBg);

        tvBridegroomOath.reset();
        tvBridegroomOath.addPiece(new BabushkaText.Piece.Builder(event.bridegroomNick + "【新郎】：")
                .textColor(getResources().getColor(R.color.oath_and_bless_husname))
                .build());
        tvBridegroomOath.addPiece(new BabushkaText.Piece.Builder(event.bridegroomOath).build());
        tvBridegroomOath.display();

        tvBrideOath.reset();
        tvBrideOath.addPiece(new BabushkaText.Piece.Builder(event.brideNick + "【新娘】：")
                .textColor(getResources().getColor(R.color.oath_and_bless_wifename))
                .build());
        tvBrideOath.addPiece(new BabushkaText.Piece.Builder(event.brideOath).build());
        tvBrideOath.display();
    }

    public static void start(Context context, String marryId) {
        Intent intent = new Intent(context, MarryOathActivity.class);
        intent.putExtra("marryId", marryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void setupView(View contentView) {
        super.setupView(contentView);
        App.registerActivity(this, MarryOathActivity.class.getSimpleName());

        // The layout is set before ButterKnife.bind so that the required vow views exist when they
        // are looked up.
        setTitleBarActivityContentView(R.layout.weddingroom_activity_marry_oath);
        unbinder = ButterKnife.bind(this);
        setCenterTextViewMessage("誓言");
        marryId = getIntent().getStringExtra("marryId");
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);

        showLoadingProgress();
        IQSender.requestWeddingOath(marryId);

    }

    /**
     * The indicator is dismissed first on both paths. Any nonzero code skips showOath and shows
     * errorDesc in a centered toast.
     */
    public void onEventMainThread(WeddingOathEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            showOath(event);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }
}

/*
 * Shows one red packet: the sender's avatar and nick, its message, the viewer's grabbed amount,
 * the count and total, and a list of every share. onCreate calls setupView, which sets the layout,
 * binds recyclerView, builds the header views in initTitleBar and then runs init. When
 * from_rob_redpacket is set, init binds a RedPacketDetailBean passed in the intent. Otherwise it
 * requests the detail through IQSender and waits for onEventMainThread. The static instance refers
 * to the live activity from onCreate until onDestroy.
 */
package com.elvavan.cnmeach.module.piazza;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.luck.picture.lib.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.CheckRedPacketDetaiBean;
import net.dalrira.RedPacketDetailBean;
import net.calnovan.IQSender;

public class RedPacketDetailActivity extends TitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * These header views live in headerView, not in the activity layout, so initTitleBar finds
     * them there instead of ButterKnife.
     */
    NewTitleView titleView;
    NetworkedCacheableImageView senderAvatarView;
    RoundedImageView avatarView;
    TextView nickView;
    TextView textView;
    TextView grabMoneyView;
    TextView countView;
    RelativeLayout grabLayout;



    Unbinder unbinder;
    private String orgId;
    private String packetId;
    private List<RedPacketDetailBean.Redpacket.PackPool> packPool = new ArrayList<>();
    private boolean fromRob;
    private RedPacketDetailBean mRedPacketDetailBean;
    public static RedPacketDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        unbinder.unbind();
    }

    /**
     * Handles the reply to IQSender.requestRedPacketDetail and closes the progress shown in init.
     * A null bean shows a fetch-failure toast, error code 0 binds the bean as a
     * RedPacketDetailBean, and any other code shows the server's error message.
     */
    public void onEventMainThread(CheckRedPacketDetaiBean bean) {
        dismissLoadingProgress();
        if (bean == null){
            MyToastUtil.getInstance().showToastOnCenter("获取失败");
            return;
        }
        if (bean.error.code == 0){
            bindRedPacket(bean);
        }else {
            MyToastUtil.getInstance().showToastOnCenter(bean.error.msg);
        }
    }


    @Override
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this, RedPacketDetailActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.piazza_secretly_detial_layout);
        // Binding follows setTitleBarActivityContentView so recyclerView exists; the Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        setCenterTextViewMessage("拼手气红包");
        hideTitleBar();
        // initTitleBar must run before init, which attaches headerView to the adapter and may bind
        // data into its views at once.
        initTitleBar();
        init();

    }

    private View headerView;
    private void initTitleBar() {
        headerView = getLayoutInflater().inflate(R.layout.piazza_secretly_detail_header_layout, null);
        titleView = (NewTitleView) headerView.findViewById(R.id.new_title_view);
        titleView.setTitleText("对面红包");
        titleView.setTitleBackground(R.color.bot_bg_color);
        titleView.setTitleTextColor(getResources().getColor(R.color.white));
        titleView.setBtnBackBackGround(R.drawable.common_back_style);
        titleView.setBackOnListener(view -> {
            finish();
        });
        titleView.setRightButtonText("红包记录");
        titleView.setRightTextButtonColor(ContextCompat.getColor(App.ctx,R.color.white));
        titleView.setRightTextButtonOnClickListener(view -> {
            RedPacketRecordActivity.start(RedPacketDetailActivity.this);
        });

        avatarView = (RoundedImageView) headerView.findViewById(R.id.avatar);
        senderAvatarView = (NetworkedCacheableImageView) headerView.findViewById(R.id.sender_avatar);
        nickView = (TextView) headerView.findViewById(R.id.nick);
        textView= (TextView) headerView.findViewById(R.id.text);
        grabMoneyView= (TextView) headerView.findViewById(R.id.grab_money);
        countView  = (TextView) headerView.findViewById(R.id.count);
        grabLayout  = (RelativeLayout) headerView.findViewById(R.id.layout_grab);
    }

    private RedPacketDetailAdapter adapter;

    private void init() {
        orgId = getIntent().getStringExtra("orgid");
        packetId = getIntent().getStringExtra("packetid");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter is built over packPool, so the rows show that same list.
        adapter = new RedPacketDetailAdapter(this, R.layout.piazza_secretly_detail_item_layout,packPool);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        fromRob = getIntent().getBooleanExtra("from_rob_redpacket",false);
        if (fromRob){
            // From the grab flow the detail is already in the intent, so no request or progress is
            // needed.
            mRedPacketDetailBean = (RedPacketDetailBean) getIntent().getSerializableExtra("redpacketdetialbean");
            bindRedPacket(mRedPacketDetailBean);
        }else {
            showLoadingProgress();
            IQSender.requestRedPacketDetail(orgId,packetId);
        }

    }

    private void bindRedPacket(RedPacketDetailBean bean) {

        senderAvatarView.loadImage(App.getBareFileId(bean.getRedpacket().getAvatar()), false, 100, "");
        nickView.setText(bean.getRedpacket().getNick()+"的红包");
        avatarView.setOval(true);

        textView.setText(bean.getRedpacket().getText());
        // The grabbed-amount row appears only when is_grep is true.
        if (bean.getRedpacket().isIs_grep()){
            grabLayout.setVisibility(View.VISIBLE);
            grabMoneyView.setText(bean.getRedpacket().getGrab_money());
        }else {
            grabLayout.setVisibility(View.GONE);
        }

        countView.setText(bean.getRedpacket().getPacket_count()+"个红包共"+bean.getRedpacket().getTotal_money()+"金币");
        // Clearing packPool, the list the adapter was built over, keeps a second bind from
        // appending a duplicate set of shares.
        packPool.clear();
        adapter.addData(bean.getRedpacket().getPack_pool());


    }


}

/*
 * Shows one of two paged lists of the current user's red packet records, received or sent, chosen
 * by the page type argument. The list sits under a header showing the user's avatar, name, total
 * amount and counts. Each page request goes out through IQSender, and its reply arrives later as
 * an EventBus event handled on the main thread. Each handler ignores events that do not match this
 * page's type; otherwise it fills the header and passes the rows to handleRecords. The records
 * list keeps every loaded row, and its size is the offset of the next request, so it must grow in
 * step with what is shown.
 */
package com.elvavan.cnmeach.module.piazza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ReceiveRedPacketRecordEvent;
import net.dalrira.RedPacketRecordItemBean;
import net.dalrira.SendRedPacketRecordEvent;
import net.calnovan.IQSender;

public class RedPacketRecordFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Values for the page_type argument; each one selects which request requestRecords sends and
     * which reply event the fragment accepts.
     */
    public static final int TYPE_RECEIVE = 0;
    public static final int TYPE_SEND = 1;
    @BindView(R.id.rv_record_detail)
    RecyclerView rvRecordDetail;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which nulls rvRecordDetail
     * again.
     */
    Unbinder binder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
                                     savedInstanceState) {
        // Read first because initUI and init both branch on it; newInstance stores it under the
        // same key, so the fragment must be created through newInstance to have arguments here.
        pageType = getArguments().getInt("page_type");
        rootView = inflater.inflate(R.layout.fragment_red_packet_detail, container, false);
        mActivity = (TitleBarActivity) getActivity();
        // Binding must come before initUI, which uses rvRecordDetail straight away.
        binder = ButterKnife.bind(this, rootView);
        // Registered before init sends the first request so its reply event is not missed;
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initUI();
        init();
        return rootView;
    }

    private int pageType;
    private RedPacketRecordAdapter adapter;
    private RoundedImageView avatarImage;
    private TextView headerText;
    private TextView moneyText;
    private TextView tipText;
    private String grabCount;
    private String luckCount;
    private String grabMoney;
    private String sendMoney;
    private String sendCount;
    private int loadedPages = 0;
    /**
     * Rows asked for per request, and also the threshold handleRecords uses: a reply shorter than
     * this ends paging.
     */
    private int pageSize = 10;
    /**
     * Every row loaded so far; its size is sent as the start offset of the next page.
     */
    private List<RedPacketRecordItemBean> records = new ArrayList<>();
    /**
     * Set once a scroll-triggered load begins; it decides whether handleRecords replaces or
     * appends, and whether an error reply is reported to the adapter as a failed load-more.
     */
    private boolean loadingMore = false;
    private String smallAvatarUrl;
    private String nickName;
    private String grabTipText;
    private String sendTipText;

    /**
     * Inflated without a parent and handed to the adapter as its header; it also fills the four
     * header view fields that initUI and the event handlers write into, so it must run before
     * them.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .header_of_red_packet_record, null);
        headerText = (TextView) view.findViewById(R.id.tv_user_info);
        avatarImage = (RoundedImageView) view.findViewById(R.id.riv_user_avatar);
        moneyText = (TextView) view.findViewById(R.id.tv_total_money);
        tipText = (TextView) view.findViewById(R.id.tv_send_grab_count);
        return view;
    }

    /**
     * Uses the count of rows already held as the offset, so the first call asks for offset 0 and,
     * after one full page of 10, the next asks for offset 10 with size 10; other page types send
     * nothing.
     */
    private void requestRecords() {
        if (pageType == TYPE_RECEIVE) {
            IQSender.getReceiveRedPacketRecord("" + records.size(), "" + pageSize);
        } else if (pageType == TYPE_SEND) {
            IQSender.getSendRedPacketRecord("" + records.size(), "" + pageSize);
        }
    }

    /**
     * The only way the page type reaches onCreateView, which reads it back from the arguments
     * bundle.
     */
    public static RedPacketRecordFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        RedPacketRecordFragment fragment = new RedPacketRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        // Loads the first page; it runs after initUI so the adapter exists when the reply arrives.
        requestRecords();
    }


    @Override
    public void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecordDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecordDetail.setHasFixedSize(true);
        adapter = new RedPacketRecordAdapter(R.layout
                .item_red_packet_record, records, pageType);
        // The header is added before any data so it stays above the record rows.
        adapter.addHeaderView(createHeaderView());
        // Calls onLoadMoreRequested when the list scrolls near its end; setPreLoadNumber sets how
        // many rows before the end that happens.
        adapter.setOnLoadMoreListener(this, rvRecordDetail);
        adapter.setPreLoadNumber(10);
        rvRecordDetail.setNestedScrollingEnabled(false);

        rvRecordDetail.setAdapter(adapter);
        // Header identity comes from the logged-in user's vcard; the avatar URL is the download
        // base joined with the small avatar path.
        smallAvatarUrl = App.myVcard.getSmall_avatar();
        nickName = App.myVcard.getNick();
        App.displayImage(App.getPicDownloadUrl(false) + smallAvatarUrl, avatarImage);
        // Any type other than TYPE_RECEIVE gets the sent wording.
        if (pageType == TYPE_RECEIVE) {
            headerText.setText(getString(R.string.grabbed_users, nickName));
        } else {
            headerText.setText(getString(R.string.send_users, nickName));
        }
    }

    @Override
    public void onUpdateRequest() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rvRecordDetail, and unregistering stops later reply events from writing
        // into views that are gone.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a received-records reply. A send-page instance gets it too and does nothing, since
     * both pages listen on the same bus.
     */
    public void onEventMainThread(ReceiveRedPacketRecordEvent event) {
        if (pageType == TYPE_RECEIVE) {
            // Only code 0 carries data. On any other code the header is left unchanged, and during
            // a load-more the adapter shows a failed-load state so the user can retry.
            if (event.code == 0) {
                grabMoney = event.grab_money;
                grabCount = event.grab_count;
                luckCount = event.lunk_count;
                // Rows are handled before the header text; a blank total shows 0, and if either
                // count is blank both counts show 0.
                handleRecords(event.grablist);
                //设置总金额数
                if (!TextUtils.isEmpty(grabMoney)) {
                    moneyText.setText(grabMoney);
                } else {
                    moneyText.setText("0");
                }
                //设置抢、中奖个数
                if (!TextUtils.isEmpty(grabCount) && !TextUtils.isEmpty(luckCount)) {
                    if ("0".equals(grabCount) && "0".equals(luckCount)) {
                        grabTipText = getString(R.string.grab_count_luck_count, "0", "0");
                    } else {
                        grabTipText = getString(R.string.grab_count_luck_count, grabCount, luckCount);
                    }
                    showGrabTip(grabTipText);
                } else {
                    grabTipText = getString(R.string.grab_count_luck_count, "0", "0");
                    showGrabTip(grabTipText);
                }
            } else {
                if (loadingMore) {
                    adapter.loadMoreFail();
                }
            }
        } else {
            return;
        }


    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the request as a load-more so its reply is appended instead of replacing the list.
        loadingMore = true;
        requestRecords();
    }

    /**
     * Sets 16dp and the highlight colour on the text from index 4 up to the first '个', so the
     * formatted send_count string must put the number at index 4 and contain that character.
     */
    private void showSendTip(String sendTipText) {
        SpannableString spannableString = new SpannableString(sendTipText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(App.ctx, R.color
                .grab_luck_count_color));
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(span, 4, sendTipText.indexOf("个"), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, 4, sendTipText.indexOf("个"), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
    }

    /**
     * Styles two ranges the same way: from index 2 up to the first '个', and from just after the
     * first full-width comma '，' up to the last '个', where the two counts sit. The second range
     * gets new span objects because setting the same span object again would only move it.
     */
    private void showGrabTip(String grabTipText) {
        SpannableString spannableString = new SpannableString(grabTipText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(App.ctx, R.color
                .grab_luck_count_color));
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(span1, 2, grabTipText.indexOf("个"), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span, 2, grabTipText.indexOf("个"), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), grabTipText.indexOf("，") + 1,
                grabTipText.lastIndexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.ctx,
                R.color.grab_luck_count_color)), grabTipText.indexOf("，") + 1,
                grabTipText.lastIndexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
    }

    /**
     * Counts every reply as a page, then either replaces the rows (first load) or appends them
     * (load-more); an empty or null load-more reply adds nothing.
     */
    private void handleRecords(List<RedPacketRecordItemBean> recordList) {
        loadedPages++;
        int size = recordList == null ? 0 : recordList.size();
        if (!loadingMore) {
            // Cleared and refilled so the next offset restarts from this page's size.
            records.clear();
            if (recordList != null) {
                records.addAll(recordList);
            }
            adapter.setNewData(recordList);
        } else {
            if (size > 0) {
                records.addAll(recordList);
                adapter.addData(recordList);
            }
        }
        // A short page means there is no more data: with a page size of 10, a reply of 7 rows ends
        // paging, while exactly 10 keeps load-more active. The end footer is passed as gone on the
        // first load and shown during load-more.
        if (size < pageSize) {
            adapter.loadMoreEnd(!loadingMore);
        } else {
            adapter.loadMoreComplete();
        }

    }

    /**
     * Counterpart for sent records: ignored on the receive page; on code 0 it sets the sent count
     * tip and the total amount, showing 0 for blank values.
     */
    public void onEventMainThread(SendRedPacketRecordEvent event) {
        if (pageType == TYPE_SEND) {
            if (event.code == 0) {
                sendCount = event.send_count;
                sendMoney = event.send_money;
                handleRecords(event.sendlist);
                //设置发出个数
                if (!TextUtils.isEmpty(sendCount)) {
                    if ("0".equals(sendCount)) {
                        sendTipText = getString(R.string.send_count, "0");
                    } else {
                        sendTipText = getString(R.string.send_count, sendCount);
                    }
                    showSendTip(sendTipText);
                } else {
                    sendTipText = getString(R.string.send_count, "0");
                    showSendTip(sendTipText);
                }
                //设置总金额数
                if (!TextUtils.isEmpty(sendMoney)) {
                    moneyText.setText(sendMoney);
                } else {
                    moneyText.setText("0");
                }
            } else {
                // As in the received handler, only a failed load-more is reported to the adapter.
                if (loadingMore) {
                    adapter.loadMoreFail();
                }
            }

        }
    }

}

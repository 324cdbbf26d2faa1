/*
 * Shows a paged list of a group's members with the master pinned at the top. The group type and ID
 * arrive as intent extras; setupView binds the views, sends the request for the first page at
 * offset 0, and wires up the list, pull-to-refresh and load-more. Each reply arrives as a
 * GetGroupMembersEvent on the main thread. A reply either replaces the list (offset 0) or appends
 * a page, and a failed reply rolls the offset back. Tapping a row opens that member's profile, and
 * a RemoveGroupEvent closes the page.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvavan.cnmeach.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.IQSender;

/**
 * 群成员信息展示页面
 * 包括同门群和徒弟群
 */
public class GroupChatMembersActivity extends TitleBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Intent extra keys shared by start and init.
     */
    private static final String GROUP_TYPE = "group_type"; //群类型
    private static final String GROUP_ID = "group_id";//群JID

    private GroupChatMembersAdapter adapter;
    private List<GcMemberBean> memberList = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Offset of the page last requested. It is advanced by pageSize before each load-more request
     * and reset to 0 on refresh, so with pageSize 15 the pages go 0, 15, 30.
     */
    private int offset = 0;
    private int pageSize = 15;
    /**
     * Starts true so load-more requests are ignored until the first reply has been handled;
     * handleMembersResult clears it and nothing sets it back.
     */
    private boolean loading = true;
    /**
     * 0 selects the 同门群 title, and any other value the 徒弟群 title.
     */
    private int groupType = 0;
    private String groupId;

    private void init() {
        groupType = getIntent().getIntExtra(GROUP_TYPE, 0);
        groupId = getIntent().getStringExtra(GROUP_ID);
        if (groupType == 0) {
            setCenterTextViewMessage("同门群");
        } else {
            setCenterTextViewMessage("徒弟群");
        }
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);

        // The first page is requested before initView builds the adapter. Replies are delivered on
        // the main thread and initView runs right after in the same call, so the adapter exists
        // before the reply is handled.
        showLoadingProgress();
        IQSender.getGroupChatMemberList(groupId, offset, pageSize);

    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with this activity's list object, but handleMembersResult later
        // points memberList at the adapter's data so that clicks read the rows on screen.
        adapter = new GroupChatMembersAdapter(this, R.layout.group_chat_member_item, memberList);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Position indexes memberList, which after each result is the adapter's own data, so
        // position 0 is the master.
        adapter.setOnItemClickListener((adapter, view, position) -> NewFriendInfo.start(GroupChatMembersActivity.this, memberList.get(position).jid));
        // Asks for the next page when 5 rows remain below the visible area.
        adapter.setPreLoadNumber(5);

        swipeRefresh.setOnRefreshListener(() -> {
            // When sending is disabled, the spinner is stopped at once and the current rows are
            // kept.
            if (!App.isSendDataEnable()) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            }
            // Refresh restarts from the first page, and the reply then replaces every row.
            offset = 0;
            IQSender.getGroupChatMemberList(groupId, offset, pageSize);
        });
    }

    /**
     * 启动群成员页面
     *
     * @param context 上下文
     * @param type    群类型
     * @param groupId 群ID
     */
    public static void start(Context context, int type, String groupId) {
        Intent starter = new Intent(context, GroupChatMembersActivity.class);
        starter.putExtra(GROUP_TYPE, type);
        starter.putExtra(GROUP_ID, groupId);
        context.startActivity(starter);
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

    /**
     * Runs on the main thread for each member-list reply, whether it answers the first page, a
     * refresh or a load-more.
     */
    public void onEventMainThread(EventType.GetGroupMembersEvent event) {
        dismissLoadingProgress();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (event.code == 0) {
            handleMembersResult(event.bean);
        } else {
            // Undoes the advance made by onLoadMoreRequested so the next attempt asks for the same
            // page. For example, a failed request at offset 30 leaves offset at 15, and an offset
            // of 0 is left unchanged.
            if (offset > 0) offset -= pageSize;
            adapter.loadMoreFail();
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored until the first page has arrived.
        if (loading)
            return;
        Logger.d("---onLoadMoreRequested-------");
        offset += pageSize;
        IQSender.getGroupChatMemberList(groupId, offset, pageSize);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, GroupChatMembersActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.group_chat_members_activity);
        unbinder = ButterKnife.bind(this);
        init();
        initView();
    }

    /**
     * 处理群成员返回结果
     *
     * @param bean GroupChatMemberInfoBean
     */
    private void handleMembersResult(GroupChatMemberInfoBean bean) {
        // Any reply, even a null one, unlocks load-more.
        loading = false;
        if (bean == null) {
            if (offset > 0) offset -= pageSize;
            adapter.loadMoreFail();
            return;
        }
        ArrayList<GcMemberBean> memberList = bean.memberList;
        // Offset 0 means a first load or a refresh: the master is placed ahead of the members and
        // the page replaces all current rows. Any other offset appends the page.
        if (offset == 0) {
            memberList.add(0, bean.masterBean);
            this.memberList.clear();
            adapter.setNewData(memberList);
        } else {
            adapter.addData(memberList);
        }
        // Keeps the click handler reading the same list the adapter shows.
        this.memberList = adapter.getData();
        // 如果是最后一页就不会显示
        if (TextUtils.equals("false", bean.isMore))
            adapter.loadMoreEnd(true);
        else
            adapter.loadMoreComplete();
    }

    /**
     * 解散群成功
     * @param event 事件
     */
    public void onEventMainThread(EventType.RemoveGroupEvent event) {
        // Avoids calling finish again when the page is already closing.
        if (!isFinishing()) finish();
    }

}

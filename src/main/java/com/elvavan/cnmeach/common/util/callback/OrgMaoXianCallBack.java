package com.elvavan.cnmeach.common.util.callback;

/**
 * 类描述：组织人脉 活动 会议 项目的 毛线文章 回调监听
 */
public interface OrgMaoXianCallBack {

	/**
	 * Takes no arguments; the implementer must hold whatever state it needs.
	 */
	public void onOrgMaoXianCall();
}

/*
 * Holds per-account string keys for first-time tips, each being the current account's username
 * followed by a fixed suffix.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;

/**
 * The keys are computed once, when the class is initialized, so they keep the username
 * App.myAccount held then.
 */
public class ConstanstFrist {

	/**
	 * 第一次扔球记录
	 */
	public static String FIRST_REGISTER_USER_THROW_BALL_TIP = App.myAccount.getUsername() + "register_uer_throw_ball_tip";

	/**
	 * 第一次结婚记录
	 */
	public static String FIRST_REGISTER_USER_MARRY_TIP = App.myAccount.getUsername() + "register_uer_marry_tip";

	/**
	 * 第一次进入任务界面
	 */
	public static String FIRST_REGISTER_USER_MY_TASK_TIP = App.myAccount.getUsername() + "register_uer_my_task_tip";
}

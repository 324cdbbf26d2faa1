package net.jalvovia.get.parser.base;

import java.util.ArrayList;

import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;

/**
 * 通用网络请求返回结果回调
 */
public interface BaseHttpInfoCallback {
	/**
	 * 通用网络请求失败回调
	 */
	public void onConnectFail();
	

	
	/********************************************************/
	/**
	 * 获取最新商品的回调
	 * @param pointsLis - 最新商品对象集合
	 * @param statusCode - 操作返回的服务器状态码
	 */
	public void onGetNewGoodsList(ArrayList<PointsGood> pointsLis, int statusCode);
	
	
	/********************************************************/
	/**
	 * 获取热门商品的回调
	 * @param pointsLis - 热门商品对象集合
	 * @param statusCode - 操作返回的服务器状态码
	 */
	public void onGetHotGoodsList(ArrayList<PointsGood> pointsLis, int statusCode);
	
	
	/********************************************************/
	/**
	 * 获取任务菜单信息
	 * 按照xml字段的出现位置 
	 * @param item1
	 * @param item2
	 * @param item3
	 * @param item4
	 * @param statusCode
	 */
	public void onGetTaskMenu(TaskMenuInfo item1 ,TaskMenuInfo item2, TaskMenuInfo item3, TaskMenuInfo item4,int statusCode);
	
	
	/********************************************************/
		/**
		 * 获取普通任务列表
		 * @param missionList
		 * @param pageID
		 */
		public void onGetNormalTaskList(ArrayList<MissionInfo> missionList,int pageID);
	/**
	 * 获取任级列表的详细任务
	 * @param missionInfo
	 * @param statusCode
	 */
	public void onGetTaskLevelDetail(MissionInfo missionInfo,int statusCode);
	
	/********************************************************/
	/**
	 * 获取普通任级详细任务
	 * @param missionInfo
	 * @param statusCode
	 */
	public void onGetNormalTaskDetail(MissionInfo missionInfo,int statusCode);
	
	/********************************************************/
	/**
	 * 扩展的获取任级列表  (获取新星任务)
	 * @param missionInfoList - 任务列表
	 * @param taskBox - 任务模块信息
	 * @param statusCode - 服务器返回的状态码
	 */
	public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> missionInfoList,MissionInfo.TaskBox taskBox,int statusCode);
	
	/********************************************************/
	
	/**
	 * 获取任级普通任务列表
	 * @param missionInfoList - 任务列表
	 * @param statusCode - 服务器返回的状态码
	 */
	public void onGetTaskLevelList(ArrayList<MissionInfo> missionInfoList,int statusCode);
	
	/********************************************************/
	/**
	 * 获取任务列表(任务派送)   
	 * @param missionInfoList - 任务列表
	 * @param numberPerPage
	 * @param pageID
	 */
	public void onGetTaskList(ArrayList<MissionInfo> missionInfoList,int numberPerPage,int pageID);
	
	/********************************************************/
	/**
	 * 获取推送列表(任务派送) 
	 * @param messageList - 信息列表
	 * @param statusCode - 服务器返回的状态码
	 */
	public void onGetPushMsgList(ArrayList<Message> messageList,int statusCode);
}

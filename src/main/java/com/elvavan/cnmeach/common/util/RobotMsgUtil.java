/*
 * Schedules a short chain of delayed "request robot chat" broadcasts once started, with the
 * spacing chosen by fastMode. startRobotChat picks a random limit and calls sendNextRequest, which
 * posts a delayed message to the handler. Each delivered message sends the broadcast and calls
 * sendNextRequest again, until requestCount reaches the limit.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.common.entity.Events;

/**
 * 
 *	消息中心发送消息工具类
 */
public class RobotMsgUtil {

	/**
	 * Guards startRobotChat so a second call does not start a parallel chain; setStart can clear
	 * it.
	 */
	private boolean started = false;

    // 快发送模式下请求间隔依次为60秒、30秒、30秒
    // 非快发送模式下请求间隔依次为20秒、60秒、180秒
	private boolean fastMode = false; 
	private Context context;
	/**
	 * Counts scheduled broadcasts; it is only ever incremented, so it keeps growing across
	 * restarts.
	 */
	private int requestCount = 0;
	private int maxRequestCount = 3;
	
	public RobotMsgUtil(Context context,boolean fastMode) {
		this.context = context;
		this.fastMode = fastMode;
	}

	public boolean isStart() {
		return started;
	}

	public void setStart(boolean started) {
		this.started = started;
	}

	

	public void startRobotChat() {
		
		if(!started){
			// Math.random()*3+1 lies in [1,4), so the cast yields 1, 2 or 3; with 2 in normal mode
			// the chain sends broadcasts at 20 s and 80 s.
			maxRequestCount =  (int) (Math.random() * 3 + 1);
			sendNextRequest();
			started = true;
		}

	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs this object,
	 * which must have one.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// 发送广播
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_ROBOT_CHAT);
				context.sendBroadcast(intent);
				// 接着安排下一次请求
				sendNextRequest();
				break;
			case 102:
				sendNextRequest();
				break;
			default:
				break;
			}
		}
	};


	private void sendNextRequest() {
		ALlog.i("robot 进来MAX_REQUEST_COUNT ="+ maxRequestCount);
		// Stops the chain once as many broadcasts have been scheduled as the limit allows.
		if(requestCount >= maxRequestCount) return; 
		ALlog.i("robot RequestCount="+requestCount);
		if(fastMode){
			if(requestCount == 0){
				//第一次开始1分钟后
				handler.sendEmptyMessageDelayed(101, 60000);
			}else if(requestCount == 1){
				//第二次开始30秒后
				handler.sendEmptyMessageDelayed(101, 30000);
			}else if(requestCount == 2){
				//第三次开始30秒后
				handler.sendEmptyMessageDelayed(101, 30000);
			}
		}else{
			if(requestCount == 0){
				//第一次开始20秒后
				handler.sendEmptyMessageDelayed(101, 20000);
			}else if(requestCount == 1){
				//第二次开始1分钟后
				handler.sendEmptyMessageDelayed(101, 60000);
			}else if(requestCount == 2){
				//第三次开始3分钟后
				handler.sendEmptyMessageDelayed(101, 180000);
			}
		}
		// Incrementing after scheduling keeps the count equal to the number of posted messages.
		requestCount++;
	}


}

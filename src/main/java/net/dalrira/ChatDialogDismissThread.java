package net.dalrira;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;

/**
 * 图片查看弹出底部的按钮dialog，需要在进入到此界面延时缩回屏幕底部
 * 
 * */
public class ChatDialogDismissThread extends Thread {
	
	private static final String THIS= "ChatDialogDismissThread";
	
	private ViewGroup dialogView; //图片查看Activity
	private int COUNT = 5; //控制图片查看Activity中底部按钮的dismiss时间
	private static final int SLEPPTIME = 1000;
	public  int tdissmiss = 0;
	public static final int DIALOGUNVISIBLE=1; //message
	
	/**
	 * @param dialogView : 图片查看Activity
	 * */
	public ChatDialogDismissThread(ViewGroup dialogView) {
		super();
		this.dialogView = dialogView;
	}

	/**
	 * Does not stop the thread; it only changes the value sent in arg1.
	 */
	public void finish(){
		this.tdissmiss = 1;
	}
	
	@Override
	public void run() {
		
		// Waits COUNT × 1000 ms, 5 s by default. An interrupt cuts only one sleep short, and the
		// loop goes on.
		for ( int i = 0; i < COUNT; i++) {
			try {
				sleep(SLEPPTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Message msg=new Message();
		msg.what=DIALOGUNVISIBLE;
		// 1 once finish() has run, otherwise 0, read at send time.
		msg.arg1 = this.tdissmiss; // 是否退出该Activity
		msg.obj = dialogView;
		// mhandler is set only by the three-argument constructor. Started from the one-argument
		// constructor, there is no handler and no message is sent.
		if (mhandler != null) {
			mhandler.sendMessage(msg);
		}
	}

	private Handler mhandler = null; //交给Activity父级去处理消息
	private Handler mHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if( msg.what == DIALOGUNVISIBLE){
				if(dialogView!=null){
					boolean dismiss = (Boolean) msg.obj;
					if(dismiss && dialogView.getId() == R.id.chat_password_dialog){
						dialogView.setVisibility(View.GONE);
					}
				}
				dialogView = null;
			}
		}
	};


	/**
	 * @param dialogView : 图片查看Activity
	 * @param mhandler 接收dismiss消息的Handler
	 * @param COUNT 图片查看Activity底部按钮dismiss时间（秒）
	 * */
	public ChatDialogDismissThread(ViewGroup dialogView, Handler mhandler, int COUNT) {
		super();
		this.dialogView = dialogView;
		this.COUNT = COUNT;
		this.mhandler = mhandler;
	}
	
}

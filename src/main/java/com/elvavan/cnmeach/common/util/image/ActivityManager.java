/*
 * Keeps a static stack of BaseActivity instances and relays lifecycle events to one static
 * listener. addActivity pushes activities onto the stack, and deleteActivity finishes them and
 * removes them from it. The current activity is recorded only when a RESUME event is relayed, and
 * only while a listener is registered. Without setActivityLifeCycleListener, currentActivity stays
 * null, both isActivityOnTop checks return false, and nothing is forwarded.
 */
package com.elvavan.cnmeach.common.util.image;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.base.BaseActivity;

import java.util.Stack;

/**
 * 用于管理本地Activity栈及转发Activity生命周期事件
 */
public class ActivityManager {
	/** activity生命周期监听事件 */
	private static ActivityLifeCycleListener activityLifeCycleListener;
	private final String tag = "ActivityManager";
	public static ActivityManager instance;
	/**
	 * Created lazily by the first addActivity call; being static, it is shared by every
	 * ActivityManager instance.
	 */
	public static Stack<BaseActivity> activityStack;
	private BaseActivity currentActivity;

	/**
	 * Activity生命周期
	 */
	public static enum ActivityLifeCycleState {
		CREATE, // 创建
		START, // 启动
		RESUME, // 恢复
		PAUSE, // 暂停
		STOP, // 停止
		FINISH, // 结束
		DESTROY, // 销毁

	}

	public static interface ActivityLifeCycleListener {
		public void onActivityCreate(BaseActivity activity);

		public void onActivityStart(BaseActivity activity);

		public void onActivityResume(BaseActivity activity);

		public void onActivityPause(BaseActivity activity);

		public void onActivityStop(BaseActivity activity);

		public void onActivityFinish(BaseActivity activity);

		public void onActivityDestroy(BaseActivity activity);
	}

	/**
	 * 获取 ActivityManager 实例
	 */
	public static ActivityManager getActivityManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}

		return instance;
	}

	/**
	 * Adding the same activity twice stores it twice, and Stack.remove in deleteActivity removes
	 * only the first occurrence.
	 */
	public void addActivity(BaseActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack<BaseActivity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束并从activity栈中删除一个指定的Activity
	 * @param activity
	 */
	public void deleteActivity(BaseActivity activity) {
		if (activity != null) {
			activity.finish();
			// Requires that addActivity has already run, because the stack is created there; the
			// activity is finished before it is removed.
			activityStack.remove(activity);
		}
	}

	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return activityLifeCycleListener;
	}

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public ActivityLifeCycleState getCurrentActivityState() {
		// Requires a current activity, and currentActivity is null until a RESUME has been relayed
		// to a registered listener.
		return currentActivity.getActivityState();
	}

	/**
	 * 判断当前Activity是否在栈顶
	 * 
	 * @param activity
	 */
	public boolean isActivityOnTop(BaseActivity activity) {
		if (activity == null || currentActivity == null) {
			return false;
		} else {
			// Compares by equals against the last resumed activity, not against the top of
			// activityStack.
			return (currentActivity.equals(activity));
		}
	}

	/**
	 * 判断当前Activity是否在栈顶
	 * @param name
	 */
	public boolean isActivityOnTop(String name) {
		if (TextUtils.isEmpty(name) || currentActivity == null) {
			return false;
		} else {
			// Matches against the activity's name field, so a null or empty name gives false
			// before any comparison.
			return (name.equals(currentActivity.name));
		}
	}

	public void notifyLifeCycleStateChanged(ActivityLifeCycleState state,
			BaseActivity activity) {
		if (activityLifeCycleListener != null) {
			switch (state) {
			// 转发组件生命周期事件
			case CREATE:
				activityLifeCycleListener.onActivityCreate(activity);
				break;
			case START:
				activityLifeCycleListener.onActivityStart(activity);
				break;
			case RESUME:
				activityLifeCycleListener.onActivityResume(activity);
				// The current activity is recorded after the listener runs, so inside
				// onActivityResume getCurrentActivity still returns the previous one.
				currentActivity = activity;
				break;
			case PAUSE:
				activityLifeCycleListener.onActivityPause(activity);
				break;
			case STOP:
				activityLifeCycleListener.onActivityStop(activity);
				break;
			case FINISH:
				activityLifeCycleListener.onActivityFinish(activity);
				break;
			case DESTROY:
				activityLifeCycleListener.onActivityDestroy(activity);
				break;

			default:
				break;
			}
		}
	}

	public void setActivityLifeCycleListener(
			ActivityLifeCycleListener activityLifeCycleListener) {
		// Assigns a static field, so the listener is shared by every ActivityManager and the last
		// call wins; passing null stops all forwarding and resume tracking.
		ActivityManager.activityLifeCycleListener = activityLifeCycleListener;
	}
}

/*
 * Abstract FrameLayout base for animated scene views that holds state shared by subclasses, such
 * as the background image, an executor, the current index and a disappearance listener. Subclasses
 * must supply the animation, image loading, countdown, clearing and music methods. Its
 * constructors only forward to FrameLayout, so the protected fields keep their declared defaults
 * here.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 所有动态场景的类都需要继承这个
 */
public abstract class BaseSceneView extends FrameLayout {
	protected Context context;
	protected NetworkedCacheableImageView backgroundImageView;
	protected ImageView imageView;
	/**
	 * Three fixed resource ids, set in every instance unless a subclass reassigns them.
	 */
	protected int[] sceneImageIds = new int[] { 2131234346,
			2131234345, 2131234344 };
	protected ScheduledExecutorService scheduledExecutor;
	protected int currentIndex = 0; // 当前场景ID
	protected DynamicSceneGone dynamicSceneGoneListener;

	public abstract void startAnimation();

	public abstract void loadImage(String url);

	public abstract void startCountDown();

	public abstract void clear();

	/**
	 * Returns null until a subclass assigns backgroundImageView.
	 */
	public ImageView getBackgroundView() {
		return backgroundImageView;
	}

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void setDynamicSceneGone(DynamicSceneGone dynamicSceneGone) {
		this.dynamicSceneGoneListener = dynamicSceneGone;
	}

	public BaseSceneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseSceneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseSceneView(Context context) {
		super(context);
	}

	// 停止播放背景音乐
	public abstract void stopMusic();

	// 播放背景音乐
	public abstract void playMusic();

	// 播放指定音乐
	public abstract void playSceneMusic(String fileName);

	// 暂停播放背景音乐
	public abstract void pauseMusic();

	// 继续播放背景音乐
	public abstract void resumeMusic();

	public abstract boolean isPause();

	public abstract boolean isPlay();
	
	public abstract void goneCount();

	// 场景消失时的回调
	public interface DynamicSceneGone {
		public void onSceneGoneCallBack();
	}
}

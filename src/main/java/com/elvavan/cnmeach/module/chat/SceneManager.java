/*
 * Builds scene objects for chat backgrounds from parallel resource arrays that hold one entry, the
 * beach scene. A scene id is the string of 100 + 77 + the array index, so the only built-in id is
 * "177". getSceneById reverses that formula, and "fromphoto" yields a photo scene with no image
 * resource. The instance, the default scene and the scene list are each built on first use and
 * then reused.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.BaseScene;

public class SceneManager {
	public static final String SCENE_ROMANTIC_BEACH_BG_ID = "8";// 浪漫沙滩
	public static final String SCENE_PETTY_COFFEE_BG_ID = "9";// 小资咖啡
	public static final String SCENE_PASSION_COFFEE_BG_ID = "10";// 激情咖啡
	public static final String SCENE_JINGJING_SCHOOL_BG_ID = "11";// 静静校园
	public static final String SCENE_INNOCENT_SCHOOL_BG_ID = "12";// 单纯校园
	public static final String SCENE_WARMTH_BAR_BG_ID = "13";// 温情酒吧
	public static final String SCENE_SENSATION_BAR_BG_ID = "14";// 劲爆酒吧

	public static final String SCENE_SUNSHINE_BEACH_BG_ID = "77";// 默认阳光沙滩

	public static final String SCENE_BEACH_ARRAY = "0";
	public static final String SCENE_CAFE_ARRAY = "1";
	public static final String SCENE_SCHOOL_ARRAY = "2";
	public static final String SCENE_BAR_ARRAY = "3";

	/**
	 * The three arrays are read at the same index, so bgname must hold at least as many entries as
	 * bgimagearray for getSceneById's bound check to cover it.
	 */
	public static int[] bgimagearray = new int[] { R.drawable.beach_highres }; // 场景大图
	public static int[] iconarray = new int[] { R.drawable.sanbeach }; // 场景小图
	public static int[] bgname = new int[] { R.string.scene_beach }; // 场景名称

	private ArrayList<BaseScene> sceneList = new ArrayList<BaseScene>();

	private BaseScene defaultScene;

	private int sceneIdOffset = 77;

	private SceneManager() {

	}

	private static SceneManager instance;

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}

		return instance;
	}

	public BaseScene getDefaultScene(Context context) {
		if (defaultScene == null) {
			defaultScene = new BaseScene();
			// "77" parses to 77, so the default scene id is "177". A parse failure would fall back
			// to 0 and give "100".
			defaultScene.setItemId(100 + NumericUtils.parseInt(SCENE_SUNSHINE_BEACH_BG_ID, 0) + "");
			defaultScene.setLargeRes(bgimagearray[0]);
			defaultScene.setScenceName(context.getString(bgname[0]));
			defaultScene.setDynamic(0);
		}

		return defaultScene;
	}

	public BaseScene getSceneById(Context context, String sceneId) {
		if (sceneId.equals("fromphoto")) {
			BaseScene scene = new BaseScene();
			scene.setItemId(sceneId);
			scene.setScenceName("photo");
			scene.setDynamic(0);
			return scene;
		}

		// "177" gives 177 - 100 - 77 = 0, the beach. "178" gives 1, which is out of range and
		// returns null. A non-numeric id parses to -1 and also returns null.
		int idx = NumericUtils.parseInt(sceneId, -1) - 100 - sceneIdOffset;

		if (idx < 0 || idx >= bgimagearray.length) {
			return null;
		}

		BaseScene scene = new BaseScene();
		scene.setItemId(sceneId);
		scene.setLargeRes(bgimagearray[idx]);
		scene.setScenceName(context.getString(bgname[idx]));
		scene.setDynamic(0);
		return scene;
	}

	public ArrayList<BaseScene> getSceneList(Context context) {
		// The list is built once, and the same list object is returned to every caller, so changes
		// made by one caller are seen by the next.
		if (sceneList.size() == 0) {
			for (int idx = 0; idx < 1; idx++) {
				BaseScene scene = new BaseScene();
				scene.setScenceName(context.getString(bgname[idx]));
				scene.setLargeRes(bgimagearray[idx]);
				scene.setSmallRes(iconarray[idx]);
				scene.setDynamic(0);
				scene.setItemId((100 + sceneIdOffset + idx) + "");
				scene.setPurchased(1);
				// Every scene is marked purchased, and only the first is marked selected.
				if (idx == 0) {
					scene.setSelected(true);
				}
				sceneList.add(scene);
			}
		}

		return sceneList;
	}

}

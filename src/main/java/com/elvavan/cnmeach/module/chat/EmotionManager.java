/*
 * A lazily created singleton holds emotion packages in an insertion-ordered map keyed by package
 * id, and lets callers look up an emoji by face name or a package by id or position.
 * parseConfigFile turns the paths of packages already in the map into a list of file entries.
 * parseEmotionFile then reads each of those files with an XML pull parser, builds a ChatEmoji for
 * each emotion element, and attaches the list to the mapped package named by the package element's
 * id. The calls depend on order: packages must be in the map, then parseConfigFile, then
 * parseEmotionFile.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmotionManager {
	/**
	 * Entries built by parseConfigFile and walked by parseEmotionFile; parseConfigFile clears the
	 * list each time, so entries never pile up across calls.
	 */
	private List<EmotionFile> emotionFiles = new ArrayList<EmotionFile>();
	public static final String DEFAULT_CONFIG_FILE = "emotion_config.xml";
	/**
	 * Created on the first getInstance call; later calls return it whatever context they pass, and
	 * the constructor keeps nothing from the context.
	 */
	private static EmotionManager instance;
	String[] characterNames = {"\u9ed1\u773c\u54e5", "\u9ed1\u773c\u59b9", "\u5c0f\u4f9d", "\u840c\u840c\u718a",
			"\u70ae\u70ae\u5175", "mini\u59d0\u59b9"};
	String[] faceResourceNames = {"lv_dm_face_blackEyeBoy", "lv_dm_face_blackEyeGirl", "lv_dm_face_littleGirl",
			"lv_dm_face_lovelyBear", "lv_dm_face_artillerist", "lv_dm_face_MINISisters"};

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building one.
	 */
	public static EmotionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (EmotionManager.class) {
				if (instance == null) {
					instance = new EmotionManager(context);
				}
			}
		}
		return instance;
	}

	public static void setConfigFile(String string) {

	}

	/**
	 * The enum constant names and their text values are identical, so toString gives the same
	 * lowercase word that fromString accepts.
	 */
	public enum EmotionType {

		normal("normal"), cartoon("cartoon"), game("game");

		private String value;

		EmotionType(String value) {
			this.value = value;
		}

		/**
		 * valueOf needs the exact constant name and throws on null or unknown text; every such
		 * failure falls back to normal, e.g. "game" gives game but "Game" or null gives normal.
		 */
		public static EmotionType fromString(String str) {
			try {
				return EmotionType.valueOf(str);
			} catch (Exception e) {
				return normal;
			}
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * LinkedHashMap keeps insertion order, which gives getEmotionPackageByPosition stable
	 * positions.
	 */
	public Map<String, EmotionPackage> packages = new LinkedHashMap<String, EmotionPackage>();

	/**
	 * Returns the live map, not a copy, so a caller's changes show up in every lookup here.
	 */
	public Map<String, EmotionPackage> getAllEmtionPackage() {
		return packages;
	}

	/**
	 * Linear search over every package in map order and then over its emojis, so if a face name
	 * appears in two packages the earlier package wins; packages whose list is still null are
	 * skipped, and null means no match.
	 */
	public ChatEmoji getEmotionBykey(String facename) {
		for (Map.Entry<String, EmotionPackage> e : packages.entrySet()) {
			EmotionPackage pack = e.getValue();
			List<ChatEmoji> emos = pack.getEmos();
			for (int i = 0; emos != null && i < emos.size(); i++) {
				ChatEmoji emo = emos.get(i);
				if (facename.equals(emo.getFaceName())) {
					return emo;
				}
			}
		}
		return null;
	}

	/**
	 * Counts entries in map order, e.g. with three packages position 2 returns the third, while 3
	 * or a negative position returns null.
	 */
	public EmotionPackage getEmotionPackageByPosition(int position) {
		int i = 0;
		for (Map.Entry<String, EmotionPackage> e : packages.entrySet()) {
			if (i == position) {
				return e.getValue();
			}
			i++;
		}
		return null;
	}

	public int getEmtionCount() {

		return getAllEmtionPackage().size();
	}

	public EmotionPackage getEmtionPackage(String id) {
		if (packages == null) {
			return null;
		}
		return packages.get(id);
	}

	private EmotionManager(Context context) {
	}

	/**
	 * Reads no file: it rebuilds emotionFiles with one entry per mapped package, carrying that
	 * package's path for parseEmotionFile.
	 */
	public void parseConfigFile(Context context) {

		emotionFiles.clear();
		for (String i : packages.keySet()) {
			EmotionFile tempFile = new EmotionFile();
			tempFile.setPath(packages.get(i).getPath());
			emotionFiles.add(tempFile);
		}
	}

	public void parseEmotionFile(Context context) {
		if (emotionFiles == null) {
			return;
		}
		for (EmotionFile f : emotionFiles) {
			String fileName = f.getPath();
			// Entries with a null or empty path, or whose file does not exist, are skipped without
			// any message.
			if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
				continue;
			}
			EmotionPackage pack = null;
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(fileName);
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式
				int eventType = parser.getEventType();
				List<ChatEmoji> emojies = null;
				ChatEmoji emoji = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// One list per file; every emotion element in the file, inside or outside
						// a package element, goes into it.
						emojies = new ArrayList<ChatEmoji>();
						break;
					case XmlPullParser.START_TAG:
						// The trimmed id attribute selects an existing package from the map; this
						// code never creates a package.
						if (parser.getName().equals("package")) {
							int count2 = parser.getAttributeCount();
							for (int i = 0; i < count2; i++) {
								String name = parser.getAttributeName(i);
								if (name.equals("id")) {
									pack = packages.get(parser.getAttributeValue(i).trim());
									pack.setId(parser.getAttributeValue(i).trim());
								}
							}
						}
						if (parser.getName().equals("emotion")) {
							emoji = new ChatEmoji();
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								String name = parser.getAttributeName(i);
								if (name.equals("desc")) {
									emoji.setCharacter(parser.getAttributeValue(i).trim());
								} else if (name.equals("facename")) {
									String facename = parser.getAttributeValue(i).trim();
									// Drops the first and last characters of the trimmed value,
									// e.g. "[ok]" becomes "ok", and that stripped form is the key
									// getEmotionBykey matches.
									emoji.setFaceName(facename.substring(1, facename.length() - 1));

								} else if (name.equals("name")) {
									emoji.setName(parser.getAttributeValue(i).trim());
								} else if (name.equals("cover")) {
									emoji.setCover(parser.getAttributeValue(i).trim());
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// The emoji is added on its closing tag, after all of its attributes are
						// set on the start tag.
						if (parser.getName().equals("emotion") && emoji != null) {
							emojies.add(emoji);
						}
						if (parser.getName().equals("package") && pack != null) {
							// Attaches the file's list and puts the package back under its id,
							// replacing the entry that already maps to the same object.
							pack.setEmos(emojies);
							packages.put(pack.getId(), pack);
						}
						break;
					}
					eventType = parser.next(); // 获取下一个事件类型
				}
				pack.setEmos(emojies);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

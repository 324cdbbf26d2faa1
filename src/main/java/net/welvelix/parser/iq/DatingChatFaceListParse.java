/*
 * Splits the item elements of a face-list response into two kinds. Items with a fileid become
 * ChatFace entries in a list handed to the listener. Items with fileid1 become EmotionPackage
 * entries, registered in the EmotionManager packages map under the name cut from packet_id. At
 * document end the list is dispatched, then EmotionManager parses its config and emotion files
 * again and is posted on the default EventBus.
 */
package net.welvelix.parser.iq;

import android.os.Environment;
import android.text.TextUtils;

import com.elvavan.cnmeach.module.chat.EmotionManager;
import com.elvavan.cnmeach.module.chat.EmotionPackage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.ChatFace;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DatingChatFaceListParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "DatingChatFaceListParse";
	private final String itemTag = "item";
	private ArrayList<ChatFace> faceList;
	private ChatFace currentFace;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaDatingChatFaceList(faceList);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		super.parseIQPackage(iq, content, listener);
		// The type and listener are set after the base parseIQPackage call and before parseXml,
		// since dispatch during parsing reads the listener.
		this.type = iq.getType();
		this.listener = listener;
		faceList = new ArrayList<ChatFace>();
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
		// The manager is reloaded after the listener gets the face list and before it is posted,
		// so EventBus subscribers receive it with its files already parsed again.
		EmotionManager.getInstance(null).parseConfigFile(null);
		EmotionManager.getInstance(null).parseEmotionFile(null);
		EventBus.getDefault().post(EmotionManager.getInstance(null));
	}

	@Override
	public void processEndTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {

	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processResultStartTag(String tagName) {
		if (itemTag.equals(tagName)) {
			currentFace = new ChatFace();
			String fileId = getAttValue("fileid");
			String fileId1 = getAttValue("fileid1");
			// 分别对应普通和高级表情
			if (!TextUtils.isEmpty(fileId)) {
				currentFace.setFileid(getAttValue("fileid"));
				currentFace.setName(getAttValue("name"));
				faceList.add(currentFace);
			} else if (!TextUtils.isEmpty(fileId1)) {
				EmotionPackage packet = new EmotionPackage();
				packet.setIcon(getAttValue("fileid1"));
				packet.setName(getAttValue("name"));
				packet.setMaxIcon(getAttValue("fileid2"));
				packet.setDesc(getAttValue("desc"));
				// The key is packet_id cut just before ".zip"; for example, "abc.zip" gives "abc".
				packet.setDownLoadUrl(getAttValue("packet_id").substring(0,
						getAttValue("packet_id").indexOf(".zip")));

				// With key "abc" the path becomes the external storage root followed by
				// "/.faces/abc/abc.xml".
				packet.setPath(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/.faces/"
						+ packet.getDownLoadUrl()
						+ "/"
						+ packet.getDownLoadUrl() + ".xml");

				// 如果套餐map中没有包含此id的套餐，标识出需要下载的套餐
				EmotionPackage existPacket = EmotionManager.getInstance(null).packages
						.get(packet.getDownLoadUrl());
				// An entry already stored under the same key is kept, so the first package seen
				// for a given key wins and later duplicates are ignored.
				if (existPacket == null) {
					EmotionManager.getInstance(null).packages.put(
							packet.getDownLoadUrl(), packet);
				}
			}
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}

/*
 * Turns each item element of a result IQ into a BaseScene and hands the collected list to the
 * listener's scene-background callback at document end. Each scene holds its id, the file ids for
 * its normal, large and music files, its name, its yinbi value and its purchased flag. A new list
 * is made on each parseIQPackage call, after the base parse and after the type and listener are
 * stored.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.BaseScene;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DatingSceneBackgroudParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "DatingSceneBackgroudParse";
	private final String itemTag = "item";
	private ArrayList<BaseScene> sceneList;
	private BaseScene currentScene;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetDatingScenceBackgroud(sceneList);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String content, XmppListener listener)
			throws Exception {
		super.parseIQPackage(iq, content, listener);
		this.type = iq.getType();
		this.listener = listener;
		sceneList = new ArrayList<BaseScene>();
		super.parseXml(iq, content, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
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
			currentScene = new BaseScene();
			currentScene.setItemId(getAttValue("id"));
			currentScene.setFileid(getAttValue("fileid"));
			currentScene.setScenceName(getAttValue("name"));
			currentScene.setLargeFileid(getAttValue("largefileid"));
			currentScene.setMusicFileid(getAttValue("musicfileid"));
			// The yinbi attribute is stored as a string through setScencePiece.
			currentScene.setScencePiece(getAttValue("yinbi"));
			// Unlike the other attributes, purchased must be numeric: Integer.parseInt turns "1"
			// into 1 but throws NumberFormatException on non-numeric text, which stops the item
			// from being added.
			currentScene.setPurchased(Integer
					.parseInt(getAttValue("purchased")));
			sceneList.add(currentScene);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}

/*
 * Collects a user's photo list from a result IQ, with one Photo per photo element plus the jid
 * from a jid element, and reports both through onGetUserPhotoList when the document ends. Before
 * reporting, it may store one thumbnail id in the shared App.myVathusPicUrl field, chosen by the
 * index from App.myVcard.getvAuthPos().
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.calnovan.XmppListener;

public class RequestUserPhotosParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "RequestUserPhotosParser";
	private final String jidTag = "jid";
	private final String photoTag = "photo";
	private String jid;
	private ArrayList<Photo> photos = null;
	private Photo photo = null;

	public RequestUserPhotosParser() {
	}

	/**
	 * Reads the current photo element's attributes into a new Photo and appends it. The list keeps
	 * document order, while the index attribute is stored as given.
	 */
	private void addPhoto() {
		photo = null;
		photo = new Photo();
		photo.setThumbnailFileid(getAttValue("small_pic"));
		photo.setOrder(getAttValue("index"));
		photo.setPicFileid(getAttValue("large_pic"));
		photos.add(photo);
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener != null) {
			// cache the thumbnail of the photo at the verified position if not known yet
			if(TextUtils.isEmpty(App.myVathusPicUrl) && photos != null && photos.size() > 0 && App.myVcard.getvAuthPos() != -1 && App.myVcard.getvAuthPos() < photos.size()) {
				// For example, with three photos and a position of 2, the third photo's thumbnail
				// id is stored; a position of 3 or -1 fails the guard, and nothing is stored.
				App.myVathusPicUrl = photos.get(App.myVcard.getvAuthPos()).getThumbnailFileid();
			}
			listener.onGetUserPhotoList(jid, photos);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String packageName,
			XmppListener listener) throws Exception {

		this.listener = listener;
		photos = null;
		photos = new ArrayList<Photo>();
		jid = null;
		photo = null;
		parseXml(iq, packageName, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {

	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		if (name.equals(this.photoTag)) {
			addPhoto();
		} else if (name.equals(this.jidTag)) {
			jid = readElementText();
		}
	}

	@Override
	public void processErrorStartTag(String name) {
	}

}

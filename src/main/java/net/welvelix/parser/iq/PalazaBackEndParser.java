/*
 * Collects the fileid and soundfileid element texts of a plaza notice IQ into two lists and passes
 * both to onJxaGetPlazaBackEndNotice when the document ends. Only the set handler reads these
 * tags; the result, get and error handlers read nothing.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 广场后台通知解析
 */
public class PalazaBackEndParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private final String tag="PalazaBackEndParser";
	
	private ArrayList<String> fileIds;
	private ArrayList<String> soundFileIds;

	public PalazaBackEndParser() {
		super();
	}

	/**
	 * Holds only the text read last, and each packet clears it.
	 */
	private String currentText;
	private final String fileIdTag = "fileid";
	private final String soundFileIdTag="soundfileid";

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// Both lists are passed even when empty.
			listener.onJxaGetPlazaBackEndNotice(fileIds,soundFileIds);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppListener listener) throws Exception {
		this.listener = listener;
		currentText = null;
		// New lists per packet, so ids from an earlier notice are not repeated.
		fileIds = new ArrayList<String>();
		soundFileIds = new ArrayList<String>();
		parseXml(iq, ns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String xmlTag) {

	}

	@Override
	public void processErrorStartTag(String xmlTag) {

	}

	@Override
	public void processGetStartTag(String xmlTag) {

	}

	@Override
	public void processResultStartTag(String xmlTag) {

	}

	@Override
	public void processSetStartTag(String xmlTag) {
		if (fileIdTag.equals(xmlTag)) {
			currentText = readElementText();
			// Ids are appended in document order; duplicates are kept, as is whatever
			// readElementText returns for an empty element.
			fileIds.add(currentText);
		}else if(soundFileIdTag.equals(xmlTag)){
			currentText=readElementText();
			soundFileIds.add(currentText);
		}
	}

	@Override
	public void processStartDocument() {

	}

}

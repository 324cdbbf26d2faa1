/*
 * Implements every parse callback as an empty method, so it keeps parseIQPackage and dispatchEvent
 * from BaseIQParser2 unchanged and reacts to no tag of an IQ itself.
 */
package net.welvelix.parser.iq;

public class RecommendDataParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processErrorStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
	}

	@Override
	public void processEndTag(String name) {
	}

}

/*
 * Implements every callback of IQXmlParseEventCallback with an empty body, so parsing a response
 * here records nothing and dispatches nothing; any other behaviour is inherited from BaseIQParser.
 */
package net.welvelix.parser.iq;

public class CommitMyDatingProfileParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void processEndDocument() {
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

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processStartDocument() {

	}

}

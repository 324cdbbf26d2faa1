/*
 * Reads only the error code from a reply about an invitation and reports it through
 * onJxaGetInvicationResult; no result data is kept. parseIQPackage resets the code to 0 before
 * handing this object to parseXml, so a reply without an error element reports 0.
 * processEndDocument triggers the report.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 请帖解析类
 */
public class ParseGetInvication extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

		private int errorCode;
		private final String tagName = "PraseMarryInfo";
		private final String errorTag = "error";

		public ParseGetInvication() {

	  }

		@Override
		protected void dispatchEvent() {
				super.dispatchEvent();

				if (listener != null) {
						listener.onJxaGetInvicationResult(errorCode);
				}
		}

		@Override
		public void parseIQPackage(IQ iq, String event, XmppListener listener)
		throws Exception {
				this.listener = listener;
				errorCode = 0;
				parseXml(iq, event, this);
		}

		@Override
		public void processEndDocument() {
				dispatchEvent();
		}

		@Override
		public void processErrorStartTag(String tagName) {
				if (tagName.equals(errorTag)) {
						// Only an element named error inside the error section sets the code.
						errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
				}
		}

		@Override
		public void processResultStartTag(String tagName) {

		}

		@Override
		public void processEndTag(String tagName) {

		}

		@Override
		public void processGetStartTag(String tagName) {

		}

		@Override
		public void processSetStartTag(String tagName) {

		}

		@Override
		public void processStartDocument() {

		}
}

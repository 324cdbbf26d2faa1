/*
 * Fills an AwardInfo with daily login reward data and reports it with a result code through
 * onJxaGetLoginReward. The data covers streak days, base, grade and limit amounts for jindou and
 * glamour, today's award, VIP bonuses and the VIP level. parseIQPackage resets the code and
 * creates a fresh AwardInfo before parseXml, and processEndDocument triggers dispatch. All award
 * data is read in processSetStartTag; the result handler does nothing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.AwardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class LoginRewardParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "LoginRewardParser";
	
    private int resultCode;
    private AwardInfo awardInfo;
    
	private final String errorTag = "error";
	
    protected void dispatchEvent() {   	
    	super.dispatchEvent();
    	if (this.listener != null) {
    		listener.onJxaGetLoginReward(resultCode, awardInfo);
    	}
    }

	public void parseIQPackage(IQ iq, String iqRawData, XmppListener listener) throws Exception {
        this.listener = listener;
        resultCode = 0;
        awardInfo = null;
        awardInfo = new AwardInfo();
        parseXml(iq, iqRawData, this);
	}

	@Override
	public void processStartDocument() {
		
	}

	@Override
	public void processEndDocument() {    
        dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		if ( name.equals(errorTag) ) {
			resultCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String name) {
		
	}

	@Override
	public void processResultStartTag(String name) {
		
	}

	@Override
	public void processSetStartTag(String name) {
		if ( name.equals("keeplogin") ) {
			// Every numeric attribute here falls back to 0 when it is missing or unreadable.
			awardInfo.setKeepDays(NumericUtils.parseInt(getAttValue("days"), 0));
		} else if ( name.equals("jindou") ) {
			// The grade values are read from an attribute spelled "grads".
			awardInfo.setBaseSeliver(NumericUtils.parseInt(getAttValue("base"), 0));
			awardInfo.setGradeSeliver(NumericUtils.parseInt(getAttValue("grads"), 0));
			awardInfo.setLimitSeliver(NumericUtils.parseInt(getAttValue("limit"), 0));
		} else if ( name.equals("glamour") ) {
			awardInfo.setBaseGlamour(NumericUtils.parseInt(getAttValue("base"), 0));
			awardInfo.setGradeGlamour(NumericUtils.parseInt(getAttValue("grads"), 0));
			awardInfo.setLimitGlamour(NumericUtils.parseInt(getAttValue("limit"), 0));
		} else if ( name.equals("award") ) {
			awardInfo.setTodaySeliver(NumericUtils.parseInt(getAttValue("jindou"), 0));
			awardInfo.setTodayGlamour(NumericUtils.parseInt(getAttValue("glamour"), 0));
		} else if ( name.equals("addition") ) {
			awardInfo.setVipPercent(NumericUtils.parseInt(getAttValue("percent"), 0));
			// glamex is written straight to the public meiLiPercent field, not through a setter.
			awardInfo.meiLiPercent = NumericUtils.parseInt(getAttValue("glamex"), 0);
		} else if ("vip".equals(name)) {
			int res = NumericUtils.parseInt(getAttValue("level"), 0);
			awardInfo.setVipLevel(res);
			// Any non-zero level, negative ones included, marks the user as VIP; a level that is
			// 0, missing or unreadable clears the flag.
			if (res != 0) {
				awardInfo.setVip(true);
			} else {
				awardInfo.setVip(false);
			}
		}
	}

	@Override
	public void processEndTag(String name) {
		
	}
	
}

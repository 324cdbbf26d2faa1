/*
 * Parses a page of sworn-brotherhood groups, each item with its level, stages and members, into
 * JieYiInfo objects and posts them to the listener as a GET_LITANG_JIYYI_INFO event. The event
 * also carries the error code, a more flag and a number. An item start tag creates currentJieYi,
 * each nested fellow start tag appends a Fellow to its fellowList, and the item end tag commits
 * the group to jieYiList. Every field is reset in parseIQPackage before parsing.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.Fellow;
import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangJieYiInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String parserName = "LiTangJieYiInfoParser";
	private final String errorTag = "error";
	
	private int errorCode;
	private boolean more;
	/**
	 * Text of the number element, parsed with a 0 fallback, and sent as the event's int data.
	 */
	private int number;
	private ArrayList<JieYiInfo> jieYiList;
	
	private JieYiInfo currentJieYi;
	private Fellow currentFellow;
	
	// timeStamp is in seconds
	private String formatDateTime(long timeStamp) {
		  // The seconds value is multiplied by 1000 for Date's milliseconds; for example, 86400
		  // becomes 86,400,000 ms, one day after the epoch, shown as a year-month-day date with
		  // hours and minutes in the JVM's default time zone.
		  String date = new SimpleDateFormat("yyyy年MM月dd日  HH:mm")
		   .format(new Date(timeStamp*1000));
		  return date;
	}
	
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr,
			XmppEventListener2 listener) throws Exception {
		this.listener = listener;
		this.errorCode = 0;
		this.more = false;
		this.number = 0;
		this.jieYiList = new ArrayList<JieYiInfo>();
		
		parseXml(iq, rawXmlStr, this);
	}
	
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tag) {
		// The group is added only when its item closes, after all its fellow tags have been
		// appended.
		if("item".equals(tag)){
			jieYiList.add(currentJieYi);
		}
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)) {
			this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {
		
	}

	@Override
	public void processResultStartTag(String tag) {
		if("item".equals(tag)){
			String value = null;
			currentJieYi = new JieYiInfo();
			
			long timeStamp;
			value = getAttValue("dateline");
			// A missing or unparsable dateline gives 0 through the fallback, and then dateLine is
			// left unset instead of showing the epoch.
			timeStamp = NumericUtils.parseLong(value, 0);
			if (timeStamp != 0L) {
				currentJieYi.dateLine = formatDateTime(timeStamp);
			}
			
			currentJieYi.desc = getAttValue("desc");
			currentJieYi.jieyiId = getAttValue("id");
			currentJieYi.jieyiName = getAttValue("name");
			currentJieYi.jieyiLev = NumericUtils.parseInt(getAttValue("level"), 0);
			currentJieYi.jieyiLevName = getAttValue("levelname");
			currentJieYi.jieyiTache = getAttValue("tache");
			currentJieYi.jieyiUpTache = getAttValue("uptache");
			
			// Each item starts with an empty member list, so fellow tags must be nested inside an
			// item.
			currentJieYi.fellowList = new ArrayList<Fellow>();
		}else if("items".equals(tag)){
			if("true".equals(getAttValue("more"))){
				more = true;
			}
		}else if("number".equals(tag)){
			String num = readElementText();
			number = NumericUtils.parseInt(num, 0);
		}else if("fellow".equals(tag)){
			currentFellow = new Fellow();

			currentFellow.setJid(getAttValue("username"));
			currentFellow.setSeniority(getAttValue("seniority"));
			currentFellow.setRank(getAttValue("rank"));
			currentFellow.setSex(getAttValue("sex"));
			currentFellow.setAvatar(getAttValue("avatar"));
			currentFellow.setNick(getAttValue("nick"));
			
			currentFellow.isVauth = false;
			// Only the exact attribute value "1" marks the fellow as verified; anything else,
			// including absence, leaves it false.
			if ("1".equals(getAttValue("vauth"))) {
				currentFellow.isVauth = true;
			}
			currentFellow.setFamouslevel(getAttValue("famlev"));
			
			// Members are attached at their start tags, in document order, to whichever group is
			// current.
			currentJieYi.fellowList.add(currentFellow);
		}
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(listener != null){
			ALXmppEvent response = new ALXmppEvent(ALXmppEventType.GET_LITANG_JIYYI_INFO);
			response.setResponseCode(errorCode);
			response.setBoolean(more);
			response.setData(jieYiList);
			response.setIntData(number);
			listener.onNewXmppEventPostRequest(response);
		}
	}

	@Override
	public void processSetStartTag(String tag) {
		
	}

	@Override
	public void processStartDocument() {
		
	}

}

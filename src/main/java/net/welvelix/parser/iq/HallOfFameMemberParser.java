/*
 * Parses a page of hall-of-fame members into a list of celebrities with their medals, plus a total
 * count and a more-pages flag, and hands them to the listener's onGetMemberOfFame at document end.
 * An item start tag is read according to whether an honors element is open: inside it, the item
 * becomes a medal; outside it, the item starts a new celebrity. A celebrity is added when its item
 * closes, unless its forbidden attribute was set.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class HallOfFameMemberParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = HallOfFameMemberParser.class.getSimpleName();
	private final String itemTag = "item";
	private final String totalTag = "total";
	private final String moreTag = "more";
	private final String honorsTag = "honors";
	private ArrayList<ALMedal> medals;
	private ALCelebrity celebrity;
	private ArrayList<ALCelebrity> celebrities;
	private int total = 0;// 表示总人数
	private boolean hasMore = false; // true代表还有更多数据
	private boolean inHonors = false;

	private void parseMedal() {
		ALMedal medal = new ALMedal();
		medal.setId(getAttValue("id"));
		medal.setAvatar(getAttValue("fileid"));
		medal.setName(getAttValue("name"));
		medal.setCondition(getAttValue("desc"));
		medal.setExp(getAttValue("exp"));
		medal.setGlmour(getAttValue("glamour"));
		medals.add(medal);
	}

	private void parseCelebrity() {
		celebrity = new ALCelebrity();
		celebrity.setJid(getAttValue("jid"));
		celebrity.setAvatar(getAttValue("avatar"));
		celebrity.setNick(getAttValue("nick"));
		celebrity.setIntroduction(getAttValue("desc"));
		celebrity.setPhoto(getAttValue("photo"));
		celebrity.setFamouslevel(NumericUtils.parseInt(
				getAttValue("famouslevel"), -1));
		celebrity
				.setStar(NumericUtils.parseInt(getAttValue("starlevel"),
						0));
		celebrity.setGlory(getAttValue("glory"));
		celebrity.setBorder(getAttValue("border"));
		celebrity.setFamname(getAttValue("famname"));
		// forbidden is a field of the parser, not of the celebrity; processEndTag reads it to skip
		// this entry and then resets it.
		forbidden = BooleanUtils.parse1(getAttValue("forbidden"),
				false);
		String golden = getAttValue("golden");
		// golden is only ever set to true, and only for the exact text "1"; any other value leaves
		// the celebrity's default.
		if (!TextUtils.isEmpty(golden) && golden.equals("1")) {
			celebrity.setGolden(true);
		}
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onGetMemberOfFame(celebrities, total, hasMore);
		}
	}

	@Override
	public void parseIQPackage(IQ stanza, String xmlResponse,
			XmppListener listener) throws Exception {
		super.parseIQPackage(stanza, xmlResponse, listener);

		this.listener = listener;

		// total and hasMore start at 0 and false, so a response without those elements reports
		// none.
		total = 0;
		hasMore = false;
		celebrities = new ArrayList<ALCelebrity>();
		parseXml(stanza, xmlResponse, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String tag) {
	}

	@Override
	public void processResultStartTag(String tag) {
		if (itemTag.equals(tag)) {
			if (inHonors) {
				parseMedal();
			} else {
				parseCelebrity();
			}
		} else if (totalTag.equals(tag)) {
			String totalString = this.readElementText();
			total = NumericUtils.parseInt(totalString, 0);
		} else if (moreTag.equals(tag)) {
			String more = this.readElementText();
			if (!TextUtils.isEmpty(more)) {
				if ("true".equals(more)) {
					hasMore = true;
				}
			}
		} else if (honorsTag.equals(tag)) {
			inHonors = true;
			medals = new ArrayList<ALMedal>();
		}
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processEndTag(String tag) {
		if (itemTag.equals(tag)) {
			if (inHonors) {
				celebrity.setMedals(medals);
			} else {
				// Resetting forbidden after each celebrity keeps one forbidden entry from hiding
				// the next.
				if (!forbidden) {
					celebrities.add(celebrity);
				}
				forbidden = false;
			}
		}

		// Checked after the item branch. Medals end while this is still true, and the celebrity's
		// item end comes after honors has closed, so it takes the list branch.
		if ("honors".equals(tag)) {
			inHonors = false;
		}
	}
}

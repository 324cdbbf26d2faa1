/*
 * Builds the hall-of-fame list from a result stanza whose celebrities arrive grouped by level, and
 * posts it as a HALL_OF_FAME event. Start tags create celebrity or medal objects. End tags attach
 * medals and collect celebrities for the open group. Each group's close runs finishGroup, which
 * adds placeholders so an empty group still shows and pads a group's list to a multiple of three.
 * The per-level counts live in public static fields shared across parses and instances, and at
 * document end they are written to the database with the lack value before the event is sent.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HallOfFameForGroupParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = HallOfFameForGroupParser.class.getSimpleName();
	/**
	 * Each static flag records that a level's count has been read. Nothing in this class clears
	 * them, so only the first group seen of each level sets its count.
	 */
	public static boolean isSuperGroup;
	public static boolean isZhuZunGroup;
	public static int zhiZunNum = 0;
	public static int superNum = 0;
	public static int mingrenNum = 0;
	public static boolean isMingRenGroup;

	private final String itemTag = "item";
	private final String honorsTag = "honors";
	private final String groupTag = "group";
	private ArrayList<ALMedal> medals;
	private ALCelebrity celebrity;
	private ArrayList<ALCelebrity> celebrities;
	/**
	 * Celebrities of the group being parsed; they move into celebrities when the group element
	 * closes.
	 */
	private ArrayList<ALCelebrity> pendingCelebrities;
	private String groupName;
	private String groupLevel;
	private boolean inHonors = false;
	private boolean inGroup = false;
	private boolean hasMore = false;
	private int lackCount = 0;

	/**
	 * Runs once per closing group tag. An empty group gets three placeholders carrying only the
	 * group name and level, with the middle one marked fake. The list is then padded when its last
	 * entry holds the final index of its level (index equals that level's count minus one) and its
	 * size is not a multiple of three. For example, 4 pending entries whose last is at index
	 * mingrenNum - 1 for level 1 get 3 - 4 % 3 = 2 extra placeholders, 6 in all.
	 */
	private void finishGroup() {

		if (pendingCelebrities.size() == 0) {
			ALCelebrity fakeTag = new ALCelebrity();
			fakeTag.setGroup(groupName);
			fakeTag.setLevel(groupLevel);
			pendingCelebrities.add(fakeTag);

			ALCelebrity tempCelebrity1 = new ALCelebrity();
			tempCelebrity1.setGroup(groupName);
			tempCelebrity1.setLevel(groupLevel);
			tempCelebrity1.setFake(true);
			pendingCelebrities.add(tempCelebrity1);

			ALCelebrity tempCelebrity = new ALCelebrity();
			tempCelebrity.setGroup(groupName);
			tempCelebrity.setLevel(groupLevel);
			pendingCelebrities.add(tempCelebrity);
		}

		if (pendingCelebrities.size() > 0) {
			ALCelebrity lastCelebrity = pendingCelebrities
					.get(pendingCelebrities.size() - 1);
			// A celebrity whose famouslevel attribute is missing or not a number carries -1, falls
			// to default, and is never padded.
			int level = lastCelebrity.getFamouslevel();
			int number = 0;
			// pad the last group's list up to a multiple of three
			switch (level) {
			case 1:
				if (lastCelebrity.getIndex() == mingrenNum - 1
						&& pendingCelebrities.size() % 3 != 0) {
					number = 3 - pendingCelebrities.size() % 3;
					for (int i = 0; i < number; i++) {
						ALCelebrity tempCelebrity = new ALCelebrity();
						tempCelebrity.setGroup(groupName);
						tempCelebrity.setLevel(groupLevel);
						pendingCelebrities.add(tempCelebrity);
					}
				}
				break;
			case 2:
				if (lastCelebrity.getIndex() == superNum - 1
						&& pendingCelebrities.size() % 3 != 0) {
					number = 3 - pendingCelebrities.size() % 3;
					for (int i = 0; i < number; i++) {
						ALCelebrity tempCelebrity = new ALCelebrity();
						tempCelebrity.setGroup(groupName);
						tempCelebrity.setLevel(groupLevel);
						pendingCelebrities.add(tempCelebrity);
					}
				}
				break;
			case 3:
				if (lastCelebrity.getIndex() == zhiZunNum - 1
						&& pendingCelebrities.size() % 3 != 0) {
					number = 3 - pendingCelebrities.size() % 3;
					for (int i = 0; i < number; i++) {
						ALCelebrity tempCelebrity = new ALCelebrity();
						tempCelebrity.setGroup(groupName);
						tempCelebrity.setLevel(groupLevel);
						pendingCelebrities.add(tempCelebrity);
					}
				}
				break;
			default:
				break;
			}
			celebrities.addAll(pendingCelebrities);
		}

		// Cleared after copying so the next group starts empty.
		pendingCelebrities.clear();
	}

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
		// finishGroup compares index with the level count minus one to detect the last member of a
		// level; a missing index gives 0.
		String indexString = getAttValue("index");
		int index = NumericUtils.parseInt(indexString,
				0);
		celebrity.setIndex(index);
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// The stored counts are replaced wholesale by the static counts and lackCount from this
		// parse.
		App.dbUtil.deleteHallofFameLevelNum();
		App.dbUtil.saveHallofFameLevelNum(zhiZunNum, superNum, mingrenNum,
				lackCount);
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.HALL_OF_FAME);
			event.setResponseCode(this.responseCode);
			event.setData(celebrities);
			event.setBoolean(hasMore);
			event.setIntData(lackCount);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ stanza, String xmlResponse,
			XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(stanza, xmlResponse, listener);

		this.listener = listener;

		// Per-parse state is reset here, but the static level flags and counts are not, so they
		// carry over from earlier parses.
		celebrities = new ArrayList<ALCelebrity>();
		pendingCelebrities = new ArrayList<ALCelebrity>();
		groupName = null;
		groupLevel = null;
		inGroup = false;
		inHonors = false;
		hasMore = false;
		lackCount = 0;
		ALlog.i("---开始解析名人堂列表");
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
		} else if (honorsTag.equals(tag)) {
			inHonors = true;
			medals = new ArrayList<ALMedal>();
		} else if (groupTag.equals(tag)) {
			groupName = getAttValue("name");
			groupLevel = getAttValue("level");
			inGroup = true;
			// An unknown or non-numeric level parses to 0 and records no count.
			switch (NumericUtils.parseInt(groupLevel, 0)) {
			case 1:
				if (!isMingRenGroup) {
					isMingRenGroup = true;
					mingrenNum = NumericUtils.parseInt(
							getAttValue("count"), 0);
				}

				break;
			case 2:
				if (!isSuperGroup) {
					isSuperGroup = true;
					superNum = NumericUtils.parseInt(
							getAttValue("count"), 0);
				}
				break;
			case 3:
				if (!isZhuZunGroup) {
					isZhuZunGroup = true;
					zhiZunNum = NumericUtils.parseInt(
							getAttValue("count"), 0);
				}
				break;
			default:
				break;
			}
		} else if ("more".equals(tag)) {
			// Only the exact text "true" sets hasMore; anything else leaves it false.
			String more = this.readElementText();
			if (!TextUtils.isEmpty(more)) {
				if ("true".equals(more)) {
					hasMore = true;
				}
			}
		} else if ("lack".equals(tag)) {
			String lackStr = readElementText();
			int lack = NumericUtils.parseInt(lackStr, 0);
			lackCount = lack;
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
		// Checked before the item branch, whatever the tag. Medal items end while inHonors is
		// still true, but the celebrity's own item ends after honors has closed.
		if ("honors".equals(tag)) {
			inHonors = false;
		}

		if (itemTag.equals(tag)) {
			// Each medal's end passes the medals list to the current celebrity, so the call after
			// the last medal sees the complete list.
			if (inHonors) {
				celebrity.setMedals(medals);
			} else {
				if (inGroup) {
					// Celebrities outside any group element are dropped.
					pendingCelebrities.add(celebrity);
				}
			}
		} else if (groupTag.equals(tag)) {
			finishGroup();
			inGroup = false;
		}
	}
}

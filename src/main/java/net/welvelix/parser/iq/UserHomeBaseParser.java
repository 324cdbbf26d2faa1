/*
 * Builds one User profile from a user-info IQ response and hands it to a listener. parseIQPackage
 * resets all per-parse state, stores the listener and passes the XML to parseXml with this object
 * as the callback. Result start tags either set User fields directly or append to working lists.
 * The flags inAreaTitles, inNewTitles, inHonors, inPraise and inSaddleList decide which list a
 * shared "item" or "saddle" tag goes to, and the matching end tags attach each list to the User.
 * At document end, dispatchEvent posts a GET_USER_BASE_INFO event carrying the User and
 * responseCode.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.dalrira.ApprenticeStatus;
import net.dalrira.AreaTitle;
import net.dalrira.Car;
import net.dalrira.CustTitles;
import net.dalrira.Experience;
import net.dalrira.Gifts;
import net.dalrira.Honor;
import net.dalrira.MainPageActivityVote;
import net.dalrira.Photo;
import net.dalrira.UserPraise;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

/**
 * 用户基础信息解析 包含 用户头像 泡点 头饰 坐骑等信息
 */
public class UserHomeBaseParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * Tag name checked in processErrorStartTag; its "code" attribute becomes responseCode.
	 */
	private final String errorTag101 = "error";

	/**
	 * The User being filled; a new one is created on every parseIQPackage call and is what
	 * dispatchEvent sends.
	 */
	private User userInfo;
	private ArrayList<Photo> photos;
	private ArrayList<AreaTitle> areaTitles;
	private HashMap<String, CustTitles> custTitlesByid;
	/**
	 * Each section flag is true between its start tag and matching end tag. processResultStartTag
	 * uses the flags to route "item" tags (checked in the order area, new titles, honors, praise)
	 * and "saddle" tags.
	 */
	private boolean inAreaTitles;
	private boolean inNewTitles;
	private boolean inHonors;
	private boolean inPraise;
	private boolean inSaddleList;
	/**
	 * Working lists filled by child tags; the User receives each one only when its section's end
	 * tag is seen.
	 */
	private ArrayList<Gifts> gifts;
	private ArrayList<Honor> honors;
	private ArrayList<UserPraise> praises;
	private ArrayList<Car> cars;

	public UserHomeBaseParser() {
	}

	/**
	 * 将解析后的 userInfo 派发给监听者.
	 */
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		// With no listener, nothing is posted, but userInfo stays filled from the parse.
		if (listener == null) {
			return;
		}

		ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_BASE_INFO);
		event.setResponseCode(responseCode);
		event.setData(userInfo);

		listener.onNewXmppEventPostRequest(event);

	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		// Everything is reset before parseXml runs, so a reused parser never carries photos,
		// titles or flags over from an earlier response. responseCode starts at 0 and changes only
		// if an error tag supplies a code.
		userInfo = null;
		photos = null;
		areaTitles = null;
		custTitlesByid = null;
		inAreaTitles = false;
		inNewTitles = false;
		inHonors = false;
		inPraise = false;
		inSaddleList = false;
		gifts = null;
		honors = null;
		praises = null;
		responseCode = 0;
		userInfo = new User();
		photos = new ArrayList<Photo>();
		areaTitles = new ArrayList<AreaTitle>();
		custTitlesByid = new LinkedHashMap<String, CustTitles>();
		gifts = new ArrayList<Gifts>();
		honors = new ArrayList<Honor>();
		praises = new ArrayList<UserPraise>();
		cars = new ArrayList<Car>();
		// Kept so that dispatchEvent, reached from processEndDocument, can post the result.
		this.listener = listener;
		parseXml(iq, xml, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		// Dispatching only at document end means the event carries every section attached by
		// processEndTag.
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag101)) {
			// A missing or non-numeric code falls back to 0.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		// Each branch reads either the tag's attributes (getAttValue) or its text
		// (readElementText) into the User or into a working list.
		if ("jid".equals(tagName)) {
			userInfo.setJid(readElementText());
		} else if ("event".equals(tagName)) {
			MainPageActivityVote mpav = new MainPageActivityVote();
			mpav.setFileId(getAttValue("fileid"));
			mpav.setUrl(getAttValue("url"));
			mpav.setType(getAttValue("type"));
			mpav.setNumber(getAttValue("number"));
			mpav.setTitle(getAttValue("title"));
			mpav.setDesc(getAttValue("desc"));
			userInfo.setVote(mpav);
		} else if ("nick".equals(tagName)) {
			userInfo.setNick(readElementText());
		} else if ("province".equals(tagName)) {
			userInfo.setProvince(readElementText());
		} else if ("city".equals(tagName)) {
			userInfo.setCity(readElementText());
		} else if ("sex".equals(tagName)) {
			userInfo.setSex(readElementText());
		} else if ("masternum".equals(tagName)) {
			// Also written to the static App.masterNum, so any parse containing this tag changes
			// that shared value.
			App.masterNum = NumericUtils.parseInt(readElementText(), 0);
			userInfo.getRelation().setMasternum(App.masterNum);
		} else if ("birthday".equals(tagName)) {
			userInfo.setBirthday(readElementText());
		} else if ("height".equals(tagName)) {
			userInfo.setHeight(readElementText());
		} else if ("weight".equals(tagName)) {
			userInfo.setWeight(readElementText());
		} else if ("marriystatus".equals(tagName)) {
			userInfo.setMarriystatus(readElementText());
		} else if ("lastlogin".equals(tagName)) {
			userInfo.setLastLoginTimeStamp(NumericUtils.parseLong(
					readElementText(), 0));
		} else if ("email".equals(tagName)) {
			userInfo.setEmail(readElementText());
		} else if ("position".equals(tagName)) {
			userInfo.setPosition(readElementText());
		} else if ("online".equals(tagName)) {
			String isOnline = readElementText();
			// Empty or absent text leaves the User's online value untouched. Only the exact text
			// "false" gives offline; any other text, such as "0", gives online.
			if (!StringUtil.isEmpty(isOnline)) {
				if (isOnline.equals("false")) {
					userInfo.setOnline(false);
				} else {
					userInfo.setOnline(true);
				}
			}
		} else if ("sig".equals(tagName)) {
			userInfo.setSignature(readElementText());
		} else if ("undisturbedstatus".equals(tagName)) {
			userInfo.setUndisturbedstatus(readElementText());
		} else if ("photos".equals(tagName)) {
			// The count comes from an attribute and is stored separately, so it can differ from
			// the number of photo elements that follow.
			userInfo
					.setNumofPic(NumericUtils.parseInt(getAttValue("count"), 0));
		} else if ("photo".equals(tagName)) {
			Photo photo = new Photo();
			photo.setThumbnailFileid(getAttValue("small_pic"));
			photo.setOrder(getAttValue("index"));
			photo.setPicFileid(getAttValue("large_pic"));
			// Photos are kept in document order; vAuthPos at the photos end tag indexes this list,
			// not the "index" attribute.
			photos.add(photo);
		} else if ("avatar".equals(tagName)) {
			System.out.println("avatar头像");
			userInfo.setPicindex(getAttValue("picindex"));
			userInfo.setLarge_avatar(getAttValue("large_avatar"));
			userInfo.setSmall_avatar(getAttValue("small_avatar"));
		} else if ("status".equals(tagName)) {
			userInfo.setStatus(NumericUtils.parseInt(readElementText(), 0));
		} else if ("voiceintro".equals(tagName)) {
			String vurl = getAttValue("newurl");
			// "newurl" is preferred; "url" is used only when newurl is empty.
			if (TextUtils.isEmpty(vurl)) {
				vurl = getAttValue("url");
			}

			String vOrginalScores = getAttValue("score");
			String len = getAttValue("len");

			int vScores = 0;
			int vfreq = 0;
			int vvol = 0;
			int vTimbre = 0;
			int vTone = 0;
			// A score is accepted only when it is non-empty and all digits, so "85" gives 85,
			// while "-1" or "8.5" leave the default 0. The same rule applies to freq, vol, timbre
			// and tone below, but not to len.
			if (null != vOrginalScores && vOrginalScores.length() > 0
					&& vOrginalScores.matches("\\d*")) {
				vScores = NumericUtils.parseInt(vOrginalScores, 0);
			}
			String tmp = getAttValue("freq");
			if (null != tmp && tmp.length() > 0 && tmp.matches("\\d*")) {
				vfreq = NumericUtils.parseInt(tmp, 0);
			}

			tmp = getAttValue("vol");
			if (null != tmp && tmp.length() > 0 && tmp.matches("\\d*")) {
				vvol = NumericUtils.parseInt(tmp, 0);
			}

			tmp = getAttValue("timbre");
			if (null != tmp && tmp.length() > 0 && tmp.matches("\\d*")) {
				vTimbre = NumericUtils.parseInt(tmp, 0);
			}

			tmp = getAttValue("tone");
			if (null != tmp && tmp.length() > 0 && tmp.matches("\\d*")) {
				vTone = NumericUtils.parseInt(tmp, 0);
			}

			Voiceintro voiceintro = new Voiceintro();
			voiceintro.setVoiceFileUrl(vurl);
			voiceintro.setVoiceScore(vScores);
			voiceintro.setVoiceFreq(vfreq);
			voiceintro.setVoiceVol(vvol);
			voiceintro.setVoiceTimbre(vTimbre);
			voiceintro.setVoiceTone(vTone);
			voiceintro.setAudioLen(NumericUtils.parseInt(len, 0));
			userInfo.setVoiceintro(voiceintro);
		} else if ("exp".equals(tagName)) {
			Experience exp = new Experience();
			exp.setCur(getAttValue("cur"));
			exp.setNext(getAttValue("next"));
			exp.setLevel(getAttValue("level"));
			userInfo.setExperience(exp);
		} else if ("glamour".equals(tagName)) {
			userInfo.setGlamour(readElementText());
		} else if ("vauthed".equals(tagName)) {
			// -1 is the fallback and means no verified photo; the photos end tag relies on this
			// value.
			userInfo.setvAuthPos(NumericUtils.parseInt(getAttValue("index"), -1));
			String vauthedStatus = readElementText();
			if (vauthedStatus != null && vauthedStatus.length() > 0
					&& vauthedStatus.matches("\\d*")) {
				userInfo.setVauthed(NumericUtils.parseInt(vauthedStatus, 0));
			}
		} else if ("viplevel".equals(tagName)) {
			String viplevel = readElementText();
			// Non-empty, all-digit text is the only text applied; anything else leaves the User's
			// previous viplevel.
			if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
				userInfo.setViplevel(Integer.parseInt(viplevel));
			}
		} else if ("starlevel".equals(tagName)) {
			userInfo.setStarState(NumericUtils.parseInt(readElementText(), 0));
		} else if ("famouslevel".equals(tagName)) {
			// The fallback here is -1 rather than the 0 used by most other levels.
			userInfo.setFamouslevel(NumericUtils.parseInt(readElementText(), -1));
		}
		else if ("homepage".equals(tagName)) {
			String pic = getAttValue("pic");
			userInfo.setHomePic(pic);
			String appear = getAttValue("appear");
			userInfo.setHomeActivityAppear(NumericUtils.parseInt(appear, 0));

			String stringUtils = readElementText();
			// The element text is turned into home effects only when non-empty; pic and appear
			// come from attributes.
			if (!TextUtils.isEmpty(stringUtils)) {
				userInfo.setHomeEffects(DataUtils.parseHomeEffects(stringUtils));
			}
		}

		else if ("collectingnum".equals(tagName)) {
			String collectingnum = readElementText();
			userInfo.setCollectingnum(collectingnum);
		} else if ("apprentice".equals(tagName)) {
			ApprenticeStatus as = new ApprenticeStatus(
					NumericUtils.parseInt(readElementText(), 0));
			userInfo.setApprenticeStatus(as);
		} else if ("collectingnum".equals(tagName)) {
			String num = readElementText();
			userInfo.setCollectingnum(num);
		}
		else if ("areatitles".equals(tagName)) {
			inAreaTitles = true;
		} else if ("item".equals(tagName)) {
			// An item outside all four sections is ignored.
			if (inAreaTitles) {
				AreaTitle privateTitle = new AreaTitle();
				privateTitle.setId(NumericUtils.parseInt(getAttValue("id"), 0));
				privateTitle.setArea(getAttValue("area"));
				privateTitle.setPlaza(NumericUtils.parseInt(
						getAttValue("plaza"), 0));
				areaTitles.add(privateTitle);
			} else if (inNewTitles) {
				String fileid = getAttValue("fileid");
				String name = getAttValue("name");
				String url = getAttValue("url");
				String number = getAttValue("number");
				CustTitles custTitles = new CustTitles();
				custTitles.setFileid(fileid);
				custTitles.setName(name);
				custTitles.setUrl(url);
				custTitles.setNumber(number);
				String titleId = getAttValue("id");
				custTitles.setPlaza(getAttValue("plaza"));
				// Keyed by the id attribute in a LinkedHashMap, so titles keep document order. A
				// repeated id replaces the earlier title but keeps its original position.
				custTitlesByid.put(titleId, custTitles);
			} else if (inHonors) {
				String fileid = getAttValue("fileid");
				String light = getAttValue("light");
				Honor honor = new Honor(light, fileid);
				honors.add(honor);
			} else if (inPraise) {
				UserPraise praise = new UserPraise();
				praise.setHalloffame(getAttValue("halloffame"));
				praise.setPraiseSecond(NumericUtils.parseLong(
						getAttValue("dateline"), 0));
				// The praise text is the item's element text; dateline falls back to 0 when
				// absent.
				praise.setText(readElementText());
				praises.add(praise);
			}

		}

		else if ("stressgift".equals(tagName)) {
			Gifts stressGift = new Gifts();

			String id = getAttValue("id");
			String name = getAttValue("name");
			String fileid = getAttValue("fileid");
			String fileid2 = getAttValue("fileid2");
			String appear = getAttValue("appear");
			String senderjid = getAttValue("senderjid");
			String sendernick = getAttValue("sendernick");
			String senderavatar = getAttValue("senderavatar");

			stressGift.setId(id);
			stressGift.setName(name);
			stressGift.setFileId(fileid);
			stressGift.setFileid2(fileid2);
			stressGift.setAppear(appear);
			stressGift.setJid(senderjid);
			stressGift.setNick(sendernick);
			stressGift.setSenderavatar(senderavatar);

			// Only one special gift is kept, so a later stressgift tag replaces an earlier one.
			userInfo.setSpecGift(stressGift);

		}
		// 全球魅力值
		else if ("meililevel".equals(tagName)) {
			userInfo.setGlobalGlmour(NumericUtils.parseInt(readElementText(), 0));
		}

		// 全球女神值
		else if ("nvshenlevel".equals(tagName)) {
			userInfo.setGlobalGreet(NumericUtils.parseInt(readElementText(), 0));
		}
		// 背景
		else if ("background".equals(tagName)) {
			userInfo.setIconBackground(readElementText());
		}
		// 封面女神
		else if ("covergodness".equals(tagName)) {
			userInfo.setCovergodness(NumericUtils.parseInt(readElementText(), 0));
		} else if ("activity".equals(tagName)) {
			userInfo.setActivityName(getAttValue("name"));
			userInfo.setActivityUrl(getAttValue("url"));
		} else if ("newtitles".equals(tagName)) {
			inNewTitles = true;
		} else if ("avatar".equals(tagName)) {

		} else if ("hat".equals(tagName)) {
			userInfo.setHatImage(getAttValue("fileid"));
		} else if ("organization".equals(tagName)) {
			VcardOrg org = new VcardOrg();
			org.setId(getAttValue("id"));
			org.setName(getAttValue("name"));
			org.setLogo(getAttValue("logo"));
			org.setTitle(getAttValue("title"));
			org.setOrgtitle(getAttValue("orgtitle"));
			org.setLevel(getAttValue("level"));
			org.setLevelNum(NumericUtils.parseInt(getAttValue("levelnum"), 0));
			userInfo.setOrganization(org);
		} else if ("kge".equals(tagName)) {
			// The kge and bubble values are stored as raw attribute strings, with no numeric
			// parsing.
			userInfo.kgeFlowers = getAttValue("flowers");
			userInfo.kgetPraise = getAttValue("praise");
			userInfo.kgeCount = getAttValue("count");
			userInfo.kgeLen = getAttValue("lastlen");

			userInfo.bubble = getAttValue("bubble");
		} else if ("regtype".equals(tagName)) {
			userInfo.regType = readElementText();
		} else if ("show".equals(tagName)) {
			userInfo.showPlazaIp = getAttValue("host");
			userInfo.showPlazaPort = getAttValue("port");
			userInfo.roomId = getAttValue("roomid");
			userInfo.showLevel = getAttValue("lev");
			userInfo.showScore = getAttValue("score");
			userInfo.roomName = getAttValue("name");
		} else if ("shen".equals(tagName)) {
			// All three values go onto the same object returned by getGoldInfo.
			userInfo.getGoldInfo().setType(getAttValue("type"));
			userInfo.getGoldInfo().setLevel(
					NumericUtils.parseInt(getAttValue("level"), 0));
			userInfo.getGoldInfo().setGap(
					NumericUtils.parseInt(getAttValue("gap"), 0));
		} else if ("favorite".equals(tagName)) {
			String notename = getAttValue("notename");
			String special_focus = getAttValue("special");
			userInfo.setSpecial_focus(special_focus);
			// A blank note name leaves any existing one in place, while special is always
			// overwritten.
			if (!TextUtils.isEmpty(notename)) {
				userInfo.setNoteName(notename);
			}
			String str = readElementText();
			// Reset first so that only the exact text "true" marks the user as a favorite; null or
			// any other text gives false.
			userInfo.setIsFavorite(false);
			if (str != null && str.equals("true")) {
				userInfo.setIsFavorite(true);
			}
		} else if ("inblacklist".equals(tagName)) {
			userInfo.setInblacklist(BooleanUtils.parseTrue(readElementText()));
		} else if ("blackme".equals(tagName)) {
			userInfo.setBlackme(BooleanUtils.parseTrue(readElementText()));
		} else if ("gifts".equals(tagName)) {
			userInfo.setGiftCount(getAttValue("count"));
		} else if ("gift".equals(tagName)) {
			Gifts gift = new Gifts();
			gift.setName(getAttValue("name"));
			gift.setId(getAttValue("id"));
			gift.setType(getAttValue("type"));
			// The gift's file id is taken from the "url2" attribute.
			gift.setFileId(getAttValue("url2"));
			gift.setCount(getAttValue("count"));
			gifts.add(gift);
		} else if ("honors".equals(tagName)) {
			inHonors = true;
			userInfo.setHonorsCount(NumericUtils.parseInt(
					getAttValue("count"), 0));
		} else if ("praise".equals(tagName)) {
			inPraise = true;
			userInfo.setCustomAppraiseCount(getAttValue("count"));
		} else if ("saddle".equals(tagName)) {
			if (inSaddleList) {
				// Inside saddlelist, every saddle except the two excluded names becomes a Car.
				// Outside it, the tag sets the user's current saddle instead.
				if (!getAttValue("name").equals("PRESENCE_FEIMA")
						&& !getAttValue("name").equals("PRESENCE_SHENZHU")) {
					Car car = new Car();
					car.setcId(getAttValue("id"));
					car.setcName(getAttValue("name"));
					cars.add(car);
				}
			} else {
				userInfo.getSaddle().setSaddle(getAttValue("name"));
				userInfo.getSaddle().setSdLevel(getAttValue("level"));
			}
		} else if ("saddlelist".equals(tagName)) {
			inSaddleList = true;
		}

	}

	@Override
	public void processEndTag(String tagName) {
		// Lists reach the User only through these end tags; if a response lacks a section, the
		// User keeps its own value for it.
		if ("areatitles".equals(tagName)) {
			inAreaTitles = false;
			userInfo.setAreaTitles(areaTitles);
		} else if ("newtitles".equals(tagName)) {
			inNewTitles = false;
			userInfo.setTitles3(custTitlesByid);
		} else if ("photos".equals(tagName)) {
			// vAuthPicUrl is cleared and then set only when vAuthPos is a valid index. For
			// example, vAuthPos 2 with three photos gives the third photo's small_pic, while with
			// two photos it stays "". The vauthed tag must come before </photos> for its index to
			// be used here.
			userInfo.vAuthPicUrl = "";
			if (userInfo.getvAuthPos() != -1
					&& userInfo.getvAuthPos() < photos.size()) {
				userInfo.vAuthPicUrl = photos.get(userInfo.getvAuthPos())
						.getThumbnailFileid();
			}
			userInfo.setPhotos(photos);
		} else if ("honors".equals(tagName)) {
			inHonors = false;
			userInfo.setHonors(honors);
		} else if ("praise".equals(tagName)) {
			inPraise = false;
			userInfo.setUserCustomPraiseList(praises);
		} else if ("gifts".equals(tagName)) {
			// Gifts have no section flag because "gift" tags are not shared with other sections.
			userInfo.setGifts(gifts);
		} else if ("saddlelist".equals(tagName)) {
			inSaddleList = false;
			userInfo.setCars(cars);
		}

	}
}

/*
 * Builds a User profile from a vcard result IQ by reacting to streamed XML start and end tags,
 * then posts it as a GET_MY_VCARD_2 event. parseIQPackage resets the per-parse state and hands
 * itself to parseXml as the callback. processResultStartTag copies scalar values straight onto
 * user and appends entries to lists, while the boolean in* flags record which container element is
 * open, so shared child tags such as item and user land in the right list. processEndTag attaches
 * finished lists to user and clears those flags. processEndDocument sends the event carrying the
 * user and any error code captured by processErrorStartTag.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.module.personalinfo.InterestItem;
import com.elvavan.cnmeach.module.personalinfo.PlazaJinyanBean;
import com.elvavan.cnmeach.module.personalinfo.SimpleUser;
import com.elvavan.cnmeach.module.personalinfo.SwornInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.HashMap;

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
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * The fields hold the state of one parse and are overwritten at the start of each parseIQPackage
 * call.
 */
public class GetMyVcard2Parser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private User user;
	private ArrayList<Photo> photos;
	private ArrayList<AreaTitle> areaTitles;
	/**
	 * Keyed by each item's id attribute, so a repeated id replaces the earlier title and an item
	 * without an id is stored under a null key.
	 */
	private HashMap<String, CustTitles> custTitles;
	/**
	 * Container flags: each goes true at its start tag and false at the matching end tag, and they
	 * steer the item, user and fellow children. Several can be true at once; for item, the first
	 * true flag in the order areatitles, newtitles, honors, praise, interests decides the target.
	 */
	private boolean inAreaTitles;
	private boolean inCustTitles;
	private boolean inHonors;
	private boolean inPraise;
	private boolean inApprentices;
	private boolean inJiebai;
	private boolean inProtector;
	private boolean inInterests;
	private ArrayList<Gifts> gifts;
	private ArrayList<Honor> honors;
	private ArrayList<UserPraise> praises;
	private ArrayList<Car> cars;
	/**
	 * Allocated at the apprentices start tag rather than in parseIQPackage, and handed to user at
	 * the matching end tag.
	 */
	private ArrayList<SimpleUser> apprentices;

	@Override
	protected void dispatchEvent() {
		// The event carries responseCode, which stays 0 unless an error tag set it, together with
		// the built user, which is attached whether or not an error code was read.
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_MY_VCARD_2);
			event.setResponseCode(responseCode);
			event.setData(user);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq,
                               String bodyContent, XmppEventListener2 listener) throws Exception {
		// Flags must start false, because a flag left true from an earlier response would route
		// this response's item or user tags into the wrong list.
		user = null;
		photos = null;
		areaTitles = null;
		custTitles = null;
		inAreaTitles = false;
		inCustTitles = false;
		inHonors = false;
		inPraise = false;
		inApprentices = false;
		inJiebai = false;
		inProtector = false;
		inInterests = false;
		gifts = null;
		honors = null;
		praises = null;
		responseCode = 0;

		// New objects are created on each call, so a user already passed in an earlier event is
		// not modified by this parse.
		user = new User();
		photos = new ArrayList<Photo>();
		areaTitles = new ArrayList<AreaTitle>();
		custTitles = new HashMap<String, CustTitles>();
		gifts = new ArrayList<Gifts>();
		honors = new ArrayList<Honor>();
		praises = new ArrayList<UserPraise>();
		cars = new ArrayList<Car>();

		// Must be stored before parseXml, since dispatchEvent, reached through processEndDocument,
		// reads this field.
		this.listener = listener;
		parseXml(iq, bodyContent, this);
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String peekTag) {
		// Lists filled between a start tag and its end tag become visible on user only here.
		// photos and gifts need no flag because their children, photo and gift, have tag names of
		// their own.
		if ("areatitles".equals(peekTag)) {
			user.setAreaTitles(areaTitles);
			inAreaTitles = false;
		} else if ("newtitles".equals(peekTag)) {
			user.setTitles3(custTitles);
			inCustTitles = false;
		}else if ("photos".equals(peekTag))
			user.setPhotos(photos);
		else if ("honors".equals(peekTag)){
			user.setHonors(honors);
			inHonors = false;
		}else if ("praise".equals(peekTag)){
			user.setUserCustomPraiseList(praises);
			inPraise = false;
		}else if ("gifts".equals(peekTag))
			user.setGifts(gifts);
		else if ("apprentices".equals(peekTag)) {
			inApprentices = false;
			user.setmApprentice(apprentices);
		} else if ("jiebai".equals(peekTag)) {
			// jiebai, protector and interests children write straight into user while open, so
			// only the flag needs clearing.
			inJiebai = false;
		} else if ("protector".equals(peekTag)) {
			inProtector = false;
		}else if ("interests".equals(peekTag)){
			inInterests = false;
		}
	}

	/**
	 * Get-type and set-type start tags are ignored; only result and error start tags feed this
	 * parser.
	 */
	@Override
	public void processGetStartTag(String peekTag) {
	}

	private final String errorTag23 = "error";

	@Override
	public void processErrorStartTag(String peekTag) {
		if (peekTag.equals(errorTag23)) {
			// A missing or non-numeric code attribute falls back to 0, the same value as the reset
			// in parseIQPackage. For example, code="404" gives 404.
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processSetStartTag(String peekTag) {
	}

	@Override
	public void processResultStartTag(String peekTag) {
		// Each branch handles one element name. Tags not listed here are ignored, and attributes
		// are always read before readElementText within a branch.
		if ("jid".equals(peekTag))
		{
			user.setJid(this.readElementText());
		}
		else if ("event".equals(peekTag)) {
			MainPageActivityVote vote = new MainPageActivityVote();
			vote.setFileId(this.getAttValue("fileid"));
			vote.setUrl(this.getAttValue("url"));
			vote.setType(this.getAttValue("type"));
			vote.setNumber(this.getAttValue("number"));
			vote.setTitle(this.getAttValue("title"));
			vote.setDesc(this.getAttValue("desc"));
			user.setVote(vote);
		}else if ("nick".equals(peekTag))
		{
			user.setNick(this.readElementText());
		}
		else if ("province".equals(peekTag))
		{
			user.setProvince(this.readElementText());
		}
		else if ("city".equals(peekTag))
		{
			user.setCity(this.readElementText());
		}
		else if ("sex".equals(peekTag))
		{
			user.setSex(this.readElementText());
		}

		else if ("masternum".equals(peekTag))
		{
			// Also written to the static App.masterNum, so the value outlives this parse and is
			// shared across the app. Non-numeric text gives 0.
			App.masterNum = NumericUtils.parseInt(this.readElementText(), 0);
			user.getRelation().setMasternum(App.masterNum);
		}else if ("birthday".equals(peekTag))
		{
			user.setBirthday(this.readElementText());
		}
		else if ("height".equals(peekTag))
		{
			user.setHeight(this.readElementText());
		}
		else if ("weight".equals(peekTag))
		{
			user.setWeight(this.readElementText());
		}else if ("olc".equals(peekTag))
		{
			user.setOlc(this.readElementText());
		}
		else if ("marriystatus".equals(peekTag))
		{
			user.setMarriystatus(this.readElementText());
		}else if ("lastlogin".equals(peekTag))
		{
			// Parsed as a long with 0 as fallback, so a missing lastlogin leaves the timestamp at
			// 0.
			user.setLastLoginTimeStamp(NumericUtils.parseLong(this.readElementText(), 0));
		}
		else if ("email".equals(peekTag))
		{
			user.setEmail(this.readElementText());
		}
		else if ("position".equals(peekTag))
		{
			user.setPosition(this.readElementText());
		}
		else if ("online".equals(peekTag)) {
			String is = this.readElementText();

			// Empty or missing text leaves online unchanged. Only the exact string "false" gives
			// false, so "0" or "no" both set online to true.
			if (!StringUtil.isEmpty(is)) {
				if (is.equals("false")) {
					user.setOnline(false);
				} else {
					user.setOnline(true);
				}
			}
		}else if ("sig".equals(peekTag))
		{
			user.setSignature(this.readElementText());
		}
		else if ("undisturbedstatus".equals(peekTag))
		{
			user.setUndisturbedstatus(this.readElementText());
		}else if ("photos".equals(peekTag))
		{
			// The declared count comes from cur_count and is stored apart from the photo entries
			// collected below, so the two can differ.
			user.setNumofPic(NumericUtils.parseInt(this.getAttValue("cur_count"), 0));
		}else if ("photo".equals(peekTag)) {
			Photo photo = new Photo();
			photo.setThumbnailFileid(this.getAttValue("small_pic"));
			photo.setOrder(this.getAttValue("index"));
			photo.setPicFileid(this.getAttValue("large_pic"));
			// Photos keep document order in the list, and the index attribute is kept as an
			// unparsed string.
			photos.add(photo);
		}else if ("avatar".equals(peekTag))
		{
			user.setPicindex(this.getAttValue("picindex"));
			user.setLarge_avatar(this.getAttValue("large_avatar"));
			user.setSmall_avatar(this.getAttValue("small_avatar"));
			String is = this.readElementText();

			// The element text becomes the image file id, while the attributes carry the large and
			// small variants and the picture index.
			user.setImageFileId(is);
		}else if ("status".equals(peekTag)) {
			user.setStatus(NumericUtils.parseInt(
					this.readElementText(), 0));
		}else if ("voiceintro".equals(peekTag)) {
			String oldUrl = this.getAttValue("url");
			String url = this.getAttValue("newurl");
			// newurl wins whenever it is non-empty; otherwise the older url attribute is used,
			// which may itself be null.
			if (TextUtils.isEmpty(url)) {
				url = oldUrl;
			}
			String queality_score = this.getAttValue("score");
			String len = this.getAttValue("len");

			// Each numeric attribute reaches parseInt only if it is non-empty and all digits, and
			// anything else stays 0. For example, score="85" gives 85, but "-3" or "7.5" give 0.
			int score = 0;
			if (queality_score != null && queality_score.length() > 0
					&& queality_score.matches("\\d*")) {
				score = NumericUtils.parseInt(queality_score, 0);
			}
			String freq = this.getAttValue("freq");
			int _freq = 0;
			if (freq != null && freq.length() > 0 && freq.matches("\\d*")) {
				_freq = NumericUtils.parseInt(freq, 0);
			}
			String vol = this.getAttValue("vol");
			int _vol = 0;
			if (vol != null && vol.length() > 0 && vol.matches("\\d*")) {
				_vol = NumericUtils.parseInt(vol, 0);
			}
			String timbre = this.getAttValue("timbre");
			int _timbre = 0;
			if (timbre != null && timbre.length() > 0
					&& timbre.matches("\\d*")) {
				_timbre = NumericUtils.parseInt(timbre, 0);
			}
			String tone = this.getAttValue("tone");
			int _tone = 0;
			if (tone != null && tone.length() > 0 && tone.matches("\\d*")) {
				_tone = NumericUtils.parseInt(tone, 0);
			}
			Voiceintro vInt = new Voiceintro();
			vInt.setVoiceFileUrl(url);
			vInt.setVoiceScore(score);
			vInt.setVoiceFreq(_freq);
			vInt.setVoiceVol(_vol);
			vInt.setVoiceTimbre(_timbre);
			vInt.setVoiceTone(_tone);
			// len has no digit guard and goes straight to parseInt with 0 as fallback.
			vInt.setAudioLen(NumericUtils.parseInt(len, 0));

			user.setVoiceintro(vInt);
		}else if ("exp".equals(peekTag)) {
			Experience experience = new Experience();
			experience.setCur(this.getAttValue("cur"));
			experience.setNext(this.getAttValue("next"));
			experience.setLevel(this.getAttValue("level"));

			user.setExperience(experience);
		}else if ("glamour".equals(peekTag)) {
			user.setGlamour(this.readElementText());
		}else if ("vauthed".equals(peekTag)) {
			// Index falls back to -1 when missing or non-numeric. vauthed is set only when the
			// text is all digits; otherwise it keeps its previous value.
			user.setvAuthPos(NumericUtils.parseInt(this.getAttValue("index"), -1));
			user.vAuthPicUrl = this.getAttValue("url");

			String vAuth = this.readElementText();

			if (vAuth != null && vAuth.length() > 0 && vAuth.matches("\\d*")) {
				user.setVauthed(NumericUtils.parseInt(vAuth, 0));
			}
		}else if ("viplevel".equals(peekTag)) {
			String vip = this.readElementText();
			if (!StringUtil.isEmpty(vip) && vip.matches("\\d*")) {
				// Integer.parseInt is used directly on digit-only text, so a digit string beyond
				// the int range throws NumberFormatException out of the callback.
				user.setViplevel(Integer.parseInt(vip));
			}
		}else if ("starlevel".equals(peekTag))
		{
			user.setStarState(NumericUtils.parseInt(this.readElementText(),0));
		}else if ("famouslevel".equals(peekTag))
		{
			// Falls back to -1 rather than 0 when the text is missing or non-numeric.
			user.setFamouslevel(NumericUtils.parseInt(this.readElementText(),-1));
		}else if ("homepage".equals(peekTag)) {
			String pic = this.getAttValue("pic");
			user.setHomePic(pic);
			String appear = this.getAttValue("appear");
			user.setHomeActivityAppear(NumericUtils.parseInt(appear, 0));

			String id = this.readElementText();
			// An empty or missing id leaves both the parsed effects and the raw id untouched.
			// Otherwise both are stored from the same text.
			if (!TextUtils.isEmpty(id)) {
				user.setHomeEffects(DataUtils.parseHomeEffects(id));
				user.setHomeEffectId(id);
			}
		}else if  ("collectingnum".equals(peekTag)){
			user.setCollectingnum(this.readElementText());
		}else if ("apprentice".equals(peekTag)) {
			user.setApprenticeStatus(new ApprenticeStatus(NumericUtils.parseInt(this.readElementText(), 0)));
		}
		else if ("apprentices".equals(peekTag)) {
			inApprentices = true;
			// A new list is created at each apprentices start tag, so a second apprentices block
			// replaces the first list rather than extending it.
			apprentices = new ArrayList<SimpleUser>();
		}else if ("collectingnum".equals(peekTag))
		{
			user.setCollectingnum(this.readElementText());
		}else if ("areatitles".equals(peekTag))
		{
			inAreaTitles = true;
		}				
		else if ("item".equals(peekTag)) {
			// item has no meaning on its own; with none of the five flags true, the element is
			// skipped.
			if (inAreaTitles){
				AreaTitle areaTitle = new AreaTitle();
				areaTitle.setId(NumericUtils.parseInt(this.getAttValue("id"),0));
				areaTitle.setArea(this.getAttValue("area"));
				areaTitle.setPlaza(NumericUtils.parseInt(this.getAttValue("plaza"),0));
				areaTitles.add(areaTitle);
			}
			else if (inCustTitles) {
				String fileid = this.getAttValue("fileid");
				String name = this.getAttValue("name");
				String url = this.getAttValue("url");
				String number = this.getAttValue("number");
				CustTitles custTitle = new CustTitles();
				custTitle.setFileid(fileid);
				custTitle.setName(name);
				custTitle.setUrl(url);
				custTitle.setNumber(number);
				String id = this.getAttValue("id");
				custTitle.setPlaza(this.getAttValue("plaza"));
				// Titles are keyed by id, and plaza is stored as a raw string, unlike AreaTitle,
				// which parses it as an int.
				custTitles.put(id, custTitle);
			}
			else if(inHonors){
				String fileid = this.getAttValue("fileid");
				String lightStr = this.getAttValue("light");
				Honor honor = new Honor(lightStr, fileid);
				honors.add(honor);
			}
			else if (inPraise)
			{
				UserPraise praise = new UserPraise();
				praise.setHalloffame(this.getAttValue("halloffame"));
				praise.setPraiseSecond(NumericUtils.parseLong(this.getAttValue("dateline"), 0));
				// The text is read after the halloffame and dateline attributes. dateline is
				// parsed as a long with 0 fallback.
				praise.setText(this.readElementText());
				praises.add(praise);
			}else if (inInterests)
			{
				InterestItem item = new InterestItem();
				item.setId(NumericUtils.parseInt(this.getAttValue("id"), 0));
				item.setName(this.getAttValue("name"));
				// Interests are appended to the list held by user rather than to a parser field,
				// so no end-tag step is needed.
				user.getmInterestItems().add(item);
			}
		}

		else if ("stressgift".equals(peekTag)){
			Gifts gift = new Gifts();
			String id = this.getAttValue("id");
			String name = this.getAttValue("name");
			String fileid = this.getAttValue("fileid");
			String fileid2 = this.getAttValue("fileid2");
			String appear = this.getAttValue("appear");
			String senderjid = this.getAttValue("senderjid");
			String sendernick = this.getAttValue("sendernick");
			String senderavatar = this.getAttValue("senderavatar");
			gift.setId(id);
			gift.setName(name);
			gift.setFileId(fileid);
			gift.setFileid2(fileid2);
			gift.setAppear(appear);
			gift.setJid(senderjid);
			gift.setNick(sendernick);
			gift.setSenderavatar(senderavatar);
			// Only one special gift is kept; a later stressgift element replaces an earlier one.
			user.setSpecGift(gift);
		}
		else if ("meililevel".equals(peekTag)) {
			user.setGlobalGlmour(NumericUtils.parseInt(this.readElementText(),0));
		}else if ("nvshenlevel".equals(peekTag)) {
			user.setGlobalGreet(NumericUtils.parseInt(this.readElementText(),0));
		}
		else if ("background".equals(peekTag)) {
			user.setIconBackground(this.readElementText());
		}
		else if ("covergodness".equals(peekTag)) {
			user.setCovergodness(NumericUtils.parseInt(this.readElementText(),0));
		}
		else if ("activity".equals(peekTag)) {
			user.setActivityName(this.getAttValue("name"));
			user.setActivityUrl(this.getAttValue("url"));
		}
		else if ("newtitles".equals(peekTag)) {
			inCustTitles = true;
		}
		else if ("avatar".equals(peekTag)) {

		} else if ("hat".equals(peekTag)) {
			user.setHatImage(this.getAttValue("fileid"));
		} else if ("org".equals(peekTag)) {
			VcardOrg org = new VcardOrg();
			org.setId(this.getAttValue("id"));
			org.setName(this.getAttValue("name"));
			user.setOrganization(org);
		} else if ("kge".equals(peekTag)) {
			user.kgeFlowers = this.getAttValue("flowers");
			user.kgetPraise = this.getAttValue("praise");
			user.kgeCount = this.getAttValue("count");
			user.kgeLen = this.getAttValue("lastlen");
			user.bubble = this.getAttValue("bubble");
		} else if ("regtype".equals(peekTag)) {
			String attValue = this.readElementText();
			user.regType = attValue;
		}else if ("show".equals(peekTag)) {
			user.showPlazaIp = this.getAttValue("host");
			user.showPlazaPort = this.getAttValue("port");
			user.roomId = this.getAttValue("roomid");
			user.showLevel = this.getAttValue("lev");
			user.showScore = this.getAttValue("score");
			user.roomName = this.getAttValue("name");
		}else if ("shen".equals(peekTag)) {
			// All three values go into the GoldInfo object owned by user. level and gap fall back
			// to 0.
			user.getGoldInfo().setType(this.getAttValue("type"));
			user.getGoldInfo().setLevel(NumericUtils.parseInt(this.getAttValue("level"), 0));
			user.getGoldInfo().setGap(NumericUtils.parseInt(this.getAttValue("gap"), 0));
		}else if ("favorite".equals(peekTag)) {
			String remark = this.getAttValue("notename");
			String specialFocus = this.getAttValue("special");
			// The special attribute is stored even when missing, but an empty notename is skipped
			// so an earlier note name is kept.
			user.setSpecial_focus(specialFocus);
			if (!TextUtils.isEmpty(remark)) {
				user.setNoteName(remark);
			}
			String isFavorite = this.readElementText();
			// Reset to false first, so anything other than the exact text "true", including
			// missing text, gives false.
			user.setIsFavorite(false);
			if (isFavorite != null && isFavorite.equals("true")) {
				user.setIsFavorite(true);
			}
		} else if ("inblacklist".equals(peekTag)) {
			String inBlacklist = this.readElementText();
			user.setInblacklist(BooleanUtils.parseTrue(inBlacklist));
		}else if ("blackme".equals(peekTag)) {
			String blackMe = this.readElementText();
			user.setBlackme(BooleanUtils.parseTrue(blackMe));
		} else if ("gifts".equals(peekTag)) {

			// The count attribute is stored as a string, separate from the gift entries collected
			// from gift children.
			user.setGiftCount(this.getAttValue("count"));
		} else if ("gift".equals(peekTag)) {
			Gifts gift = new Gifts();
			String name = this.getAttValue("name");
			String id = this.getAttValue("id");
			String type = this.getAttValue("type");
			String url2 = this.getAttValue("url2");
			String count = this.getAttValue("count");
			gift.setName(name);
			gift.setId(id);
			gift.setType(type);
			gift.setFileId(url2);
			gift.setCount(count);

			gifts.add(gift);
		} else if ("honors".equals(peekTag)) {
			// The declared count is stored apart from the honors list, so it need not match the
			// number of item children.
			user.setHonorsCount(NumericUtils.parseInt(this.getAttValue("count"),0));
			inHonors = true;
		} else if ("praise".equals(peekTag)) {
			user.setCustomAppraiseCount((this.getAttValue("count")));
			inPraise = true;
		}else if ("hotdegree".equals(peekTag)) {
			String hotdegree = this.getAttValue("value");
			user.setHotdegree(hotdegree);
		}else if ("fans_count".equals(peekTag)) {
			int fansNum = NumericUtils.parseInt(this.readElementText(), 0);
			user.setFans_count(fansNum);
			// collectingnum is overwritten with the same number as text, e.g. 42 becomes "42".
			// Whichever of fans_count and collectingnum appears later wins.
			user.setCollectingnum(fansNum + "");
		}else if ("relation".equals(peekTag)) {
			String relation = this.readElementText();
			user.setRelation(BooleanUtils.parse1(relation, false));
		}else if ("favoured".equals(peekTag)) {
			String favored = this.readElementText();
			user.setFavoured(NumericUtils.parseInt(favored, 0));
		}
		else if ("user".equals(peekTag)) {

			// The two checks are independent ifs, so a user element read while both apprentices
			// and protector are open is added to both.
			if (inApprentices) {

				SimpleUser su = new SimpleUser();
				su.setJid(this.getAttValue("jid"));
				su.setAvatar(this.getAttValue("avatar"));
				String famlevelStr = this.readElementText();
				int famlevel = NumericUtils.parseInt(famlevelStr, -1);
				su.setFamlevel(famlevel);
				apprentices.add(su);
			}

			if (inProtector) {
				// This local User shadows the field. It describes the protector only, and its
				// level and days go to its own relation.
				User user = new User();
				user.setJid(this.getAttValue("jid"));
				user.setmAvatar(this.getAttValue("avatar"));
				user.getRelation().setLevel(NumericUtils.parseInt(this.getAttValue("level"), 0));
				user.getRelation().setProtectDays(NumericUtils.parseInt(this.getAttValue("days"),0));
				// this.user reaches the profile being built, whose relation collects protectors in
				// document order.
				this.user.getRelation().getProtectorList().add(user);
			}
		} else if ("master".equals(peekTag)) {
			SimpleUser master = new SimpleUser();
			master.setJid(this.getAttValue("jid"));
			master.setNick(this.getAttValue("nick"));
			master.setAvatar(this.getAttValue("avatar"));
			master.setViplevel(NumericUtils.parseInt(this.getAttValue("viplevel"),-1));
			master.setHalloffame(NumericUtils.parseInt(this.getAttValue("halloffame"),0));
			master.setStar(NumericUtils.parseInt(this.getAttValue("star"),0));
			master.setOrganizationname(this.getAttValue("organizationname"));
			master.setBirthday(this.getAttValue("birthday"));
			master.setVauthed(NumericUtils.parseInt(this.getAttValue("vauthed"),-1));
			user.setmMaster(master);
		} else if ("jiebai".equals(peekTag)) {
			// The SwornInfo is created here, before any fellow children, which depend on it
			// already being set on user.
			inJiebai = true;
			SwornInfo info = new SwornInfo();
			info.setId(this.getAttValue("id"));
			info.setName(this.getAttValue("name"));
			info.setStatus(this.getAttValue("status"));
			info.setCallname(this.getAttValue("callname"));

			info.setIsaddnew(NumericUtils.parseInt(this.getAttValue("isaddnew"), 0));
			info.setIsmodiinfo(NumericUtils.parseInt(this.getAttValue("ismodinfo"), 0));
			info.setIsmejoin(NumericUtils.parseInt(this.getAttValue("ismejoin"), 0));

			user.setmSwornInfo(info);
		}else if ("fellow".equals(peekTag)) {
			// Fellows outside an open jiebai are ignored, which also avoids touching a SwornInfo
			// that may not exist yet.
			if (inJiebai) {
				SimpleUser fellow = new SimpleUser();
				fellow.setAvatar(this.getAttValue("avatar"));

				fellow.setIsjoin(NumericUtils.parseInt(this.getAttValue("isjoin"), 0));

				user.getmSwornInfo().getFellows().add(fellow);
			}
		}
		else if ("protector".equals(peekTag)) {
			inProtector = true;
			String mine = this.getAttValue("mine");
			// mine and other are read as booleans with false as fallback, and protectlev falls
			// back to 0.
			user.getRelation().setMineProtect(BooleanUtils.parse1(mine, false));

			String other = this.getAttValue("other");
			user.getRelation().setOtherProtect(BooleanUtils.parse1(other, false));

			String level = this.getAttValue("protectlev");
			user.getRelation().setLevel(NumericUtils.parseInt(level, 0));
		}else if ("marry".equals(peekTag)) {
			user.getRelation().setMarryId(this.getAttValue("id"));
			user.getRelation().setMarStatus(NumericUtils.parseInt(this.getAttValue("status"),0));
			user.getRelation().setMarryLevel(NumericUtils.parseInt(this.getAttValue("level"),0));
			user.getRelation().setLoverJid(this.getAttValue("lover"));
			user.getRelation().setLoverAvatar(this.getAttValue("avatar"));
			user.getRelation().setLoverActor(this.getAttValue("actor"));
		}else if ("chatsences".equals(peekTag)) {
			String chatSences = this.readElementText();
			user.chatsences = NumericUtils.parseInt(chatSences, 0);
		}else if ("interests".equals(peekTag))
		{
			inInterests = true;
		}
		//车的信息
		else if ("car".equals(peekTag)) {
			Car car = new net.dalrira.Car();
			car.setFileid(this.getAttValue("fileid"));
			car.setCarid(this.getAttValue("carid"));
			car.setIs_copilot(this.getAttValue("is_copilot"));
			car.setcName(this.getAttValue("carname"));
			car.setCarnum(this.getAttValue("carnum"));
			car.setCarnum_type(this.getAttValue("carnum_type"));

			cars.add(car);
			// The same list instance is reassigned to user after each car, so user sees every car
			// parsed so far.
			user.setCars(cars);
		}
		//家庭标题
		else if ("cusfam".equals(peekTag)) {
			user.border = this.getAttValue("border");
			user.famname = this.getAttValue("famname");
		}
		//幻影饰品
		else if ("apendant".equals(peekTag)) {
			user.setApendantName(this.getAttValue("props_name"));
			user.setApendantCount(NumericUtils.parseInt(this.getAttValue("count"),0));
		}
		//广场禁言
		else if ("plaza_jinyan".equals(peekTag)) {
			PlazaJinyanBean plazaJinyanBean = new PlazaJinyanBean();
			plazaJinyanBean.setIs_jinyan(this.getAttValue("is_jinyan"));
			plazaJinyanBean.setJinyan_money(this.getAttValue("jinyan_money"));
			plazaJinyanBean.setJinyan_money_type(this.getAttValue("jinyan_money_type"));
			user.setPlazaJinyanBean(plazaJinyanBean);
		}
		else if ("notename".equals(peekTag)) {
			// Set unconditionally, even to empty text, unlike the notename attribute on favorite.
			// Whichever of the two comes later decides the note name.
			user.setNoteName(this.readElementText());
		}

	}
}

/*
 * Routes each incoming XMPP IQ packet to a handler chosen by its namespace string, passing along
 * the packet's raw XML. The constructor fills two maps from namespace to a shared parser instance.
 * The primary map holds IQPackageCallback parsers that report to an XmppListener, and the
 * secondary map holds IQPackageCallback2 parsers that report to an XmppEventListener2. The
 * four-argument getIQParser queues each IQ on a five-thread pool, where it tries four handlers in
 * turn: IMUtils.mappingXml, then the annotation-driven Simple XML binding in mappingXml that
 * publishes through FastIQ, then the primary map, then the secondary map. The first step that
 * claims the IQ ends the chain. Primary parses lock their parser object, and secondary parses lock
 * this object.
 */
package net.calnovan;

import com.elvavan.cnmeach.common.FastIQ;
import com.elvavan.cnmeach.common.NameSpace;
import com.elvavan.cnmeach.module.newmarry.weddinghall.WeddingHallParser;
import com.elvavan.cnmeach.voip.IMUtils;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.welvelix.parser.iq.ActiveMedalIQParser;
import net.welvelix.parser.iq.ActivityVote;
import net.welvelix.parser.iq.AdBannerIqParser;
import net.welvelix.parser.iq.AddCopilotParser;
import net.welvelix.parser.iq.AddSpcialParser;
import net.welvelix.parser.iq.AddSwornMember;
import net.welvelix.parser.iq.AdvanceSearchParser;
import net.welvelix.parser.iq.AppPraiseParser;
import net.welvelix.parser.iq.ApprenticeEixtGroupParser;
import net.welvelix.parser.iq.ApprenticeParser;
import net.welvelix.parser.iq.BallPopRankParser;
import net.welvelix.parser.iq.BallRecordParser;
import net.welvelix.parser.iq.BeUseSkillParser;
import net.welvelix.parser.iq.BindEmailIqParser;
import net.welvelix.parser.iq.BindEmailSendAgainIqParser;
import net.welvelix.parser.iq.BindPhoneIqParser;
import net.welvelix.parser.iq.BuyDatingSceneBackgroudParse;
import net.welvelix.parser.iq.BuyInvitationParse;
import net.welvelix.parser.iq.BuyLuckHeartIqParser;
import net.welvelix.parser.iq.BuySceneParser;
import net.welvelix.parser.iq.CanWithMeSwornParse;
import net.welvelix.parser.iq.CarAddOilParser;
import net.welvelix.parser.iq.CencelDivorceParse;
import net.welvelix.parser.iq.ChargeIndexInfoParser;
import net.welvelix.parser.iq.ChatGiftAnimParser;
import net.welvelix.parser.iq.ChatSceneListParser;
import net.welvelix.parser.iq.ChatTwoMinNoReplyParser;
import net.welvelix.parser.iq.CheckAdsWallResultParser;
import net.welvelix.parser.iq.CheckCustomGiftDetailParser;
import net.welvelix.parser.iq.CheckHorseMatchStateParser;
import net.welvelix.parser.iq.CheckPhoneExistParser;
import net.welvelix.parser.iq.CheckPlazaAnimtionStateParser;
import net.welvelix.parser.iq.CheckRobberInfoParser;
import net.welvelix.parser.iq.ChooiceCardDynamicParser;
import net.welvelix.parser.iq.ChooiceCardJoinParser;
import net.welvelix.parser.iq.ChooiceCardParser;
import net.welvelix.parser.iq.CommitMyDatingProfileParser;
import net.welvelix.parser.iq.CreateLiaobaParser;
import net.welvelix.parser.iq.CreateShowRoomParser;
import net.welvelix.parser.iq.ShowZoneHomeInfoParser;
import net.welvelix.parser.iq.ShowZoneThreeRankParser;
import net.welvelix.parser.iq.CreatePhoneVerifyCodeParser;
import net.welvelix.parser.iq.DaTiExitParser;
import net.welvelix.parser.iq.DaTiRightParser;
import net.welvelix.parser.iq.DatingChatFaceListParse;
import net.welvelix.parser.iq.DatingSceneBackgroudParse;
import net.welvelix.parser.iq.DelSpcialParser;
import net.welvelix.parser.iq.DeleteKgeSongParser;
import net.welvelix.parser.iq.DeleteMarryPillowTalkParser;
import net.welvelix.parser.iq.DeletePackagePropsParser;
import net.welvelix.parser.iq.DeleteThrowBallParser;
import net.welvelix.parser.iq.DivorceIqParser;
import net.welvelix.parser.iq.DuimianF1DataParser;
import net.welvelix.parser.iq.ExitChatbarParser;
import net.welvelix.parser.iq.ExpansionPackageParser;
import net.welvelix.parser.iq.FastDatingPartnerParser;
import net.welvelix.parser.iq.FeedBackIQPackactParser;
import net.welvelix.parser.iq.FillDatingParser;
import net.welvelix.parser.iq.FlowerballRankingParser;
import net.welvelix.parser.iq.FlowerballTrendsAddParser;
import net.welvelix.parser.iq.FlowerballTrendsGetParser;
import net.welvelix.parser.iq.ForbiddenWordParser;
import net.welvelix.parser.iq.FreeFastDatingChanceParser;
import net.welvelix.parser.iq.FreeMagicCntParser;
import net.welvelix.parser.iq.FreeSugarAndRedParse;
import net.welvelix.parser.iq.GameParkHotHintParser;
import net.welvelix.parser.iq.Get360RewardParser;
import net.welvelix.parser.iq.GetCustomGiftBackgrounParser;
import net.welvelix.parser.iq.GetCustomGiftsListParser;
import net.welvelix.parser.iq.GetEditPersonIntroResult;
import net.welvelix.parser.iq.GetGroupChatListParser;
import net.welvelix.parser.iq.GetGroupChatMembersParser;
import net.welvelix.parser.iq.GetGroupChatPageInfoParser;
import net.welvelix.parser.iq.GetGroupHomePageParser;
import net.welvelix.parser.iq.GetGroupMemberInfoParser;
import net.welvelix.parser.iq.GetGroupNumsParser;
import net.welvelix.parser.iq.GetHongbaoTimeParser;
import net.welvelix.parser.iq.GetHotVoiceMessage;
import net.welvelix.parser.iq.GetInviteCodeParser;
import net.welvelix.parser.iq.GetKeyAttentionIQParser;
import net.welvelix.parser.iq.GetKgeDetailsParser;
import net.welvelix.parser.iq.GetKgePersonalDetailsParser;
import net.welvelix.parser.iq.GetLoginAwardParser;
import net.welvelix.parser.iq.GetLookIQParser;
import net.welvelix.parser.iq.GetMiYouInfoParser;
import net.welvelix.parser.iq.GetMiYouMiniVcardParser;
import net.welvelix.parser.iq.GetModifyRemarksPriceParser;
import net.welvelix.parser.iq.GetMyInfoParser;
import net.welvelix.parser.iq.GetMyVcard2Parser;
import net.welvelix.parser.iq.GetNearbyIQParser;
import net.welvelix.parser.iq.GetNewFind2InfoParser;
import net.welvelix.parser.iq.GetOrgBoxInfoParser;
import net.welvelix.parser.iq.GetOrganizationBlackList;
import net.welvelix.parser.iq.GetOrganizationFundsList;
import net.welvelix.parser.iq.GetOrganizationsActiveProgressPaser;
import net.welvelix.parser.iq.GetRecommendOrgParser;
import net.welvelix.parser.iq.GetSearchOrgParser;
import net.welvelix.parser.iq.GetSwornCondition;
import net.welvelix.parser.iq.GetSwornStatus;
import net.welvelix.parser.iq.GetThrowBallParser;
import net.welvelix.parser.iq.GetVipCenterInfoParser;
import net.welvelix.parser.iq.GetWeddingCerParse;
import net.welvelix.parser.iq.GiftSenderParser;
import net.welvelix.parser.iq.GlobalGlmourIqParser;
import net.welvelix.parser.iq.GlobalPopularIqParser;
import net.welvelix.parser.iq.HallOfFameForGroupParser;
import net.welvelix.parser.iq.HallOfFameMemberParser;
import net.welvelix.parser.iq.HeadWidgetSettingListParser;
import net.welvelix.parser.iq.HeadWidgetSettingParser;
import net.welvelix.parser.iq.HelpVideoParser;
import net.welvelix.parser.iq.HomeDataParser;
import net.welvelix.parser.iq.HorseMatchRankParser;
import net.welvelix.parser.iq.HorseMatchStatusParser;
import net.welvelix.parser.iq.HorseStakeinParser;
import net.welvelix.parser.iq.HotOrgParser;
import net.welvelix.parser.iq.IQPackageCallback;
import net.welvelix.parser.iq.IQPackageCallback2;
import net.welvelix.parser.iq.InBlackListNoticeParser;
import net.welvelix.parser.iq.InterestedUserParser;
import net.welvelix.parser.iq.InvateUserToOrgParser;
import net.welvelix.parser.iq.InvitationInfoParse;
import net.welvelix.parser.iq.InviteGuestsParse;
import net.welvelix.parser.iq.InviteInGroupParser;
import net.welvelix.parser.iq.JoinInGroupParser;
import net.welvelix.parser.iq.JoinWeddingIqParser;
import net.welvelix.parser.iq.JoinWeddingPaoMaDengParser;
import net.welvelix.parser.iq.KeyAttentionIQParser;
import net.welvelix.parser.iq.KgeHistoryParser;
import net.welvelix.parser.iq.LastWeekTotalMileageListParse;
import net.welvelix.parser.iq.LiTangJieYiInfoParser;
import net.welvelix.parser.iq.LiTangJieYiRankListParser;
import net.welvelix.parser.iq.LiTangWedRankListParser;
import net.welvelix.parser.iq.LikePeopleIqParser;
import net.welvelix.parser.iq.LimitGiftParser;
import net.welvelix.parser.iq.LockLoveBallParser;
import net.welvelix.parser.iq.LoginAwardGetNewParser;
import net.welvelix.parser.iq.LoginAwardNewParser;
import net.welvelix.parser.iq.LoginAwardRepairNewParser;
import net.welvelix.parser.iq.LoginRewardParser;
import net.welvelix.parser.iq.LookCityLocationIqParser;
import net.welvelix.parser.iq.LookLocationAllIqParser;
import net.welvelix.parser.iq.LookMyLocationIqParser;
import net.welvelix.parser.iq.LotterySuccess;
import net.welvelix.parser.iq.LoveHomeIqParser;
import net.welvelix.parser.iq.LoveRingListParser;
import net.welvelix.parser.iq.MarrageHeCiParser;
import net.welvelix.parser.iq.MarrageHeCiUpdateParser;
import net.welvelix.parser.iq.MarriageCertificateParser;
import net.welvelix.parser.iq.MarriageMemorryParser;
import net.welvelix.parser.iq.MarriageRankParser;
import net.welvelix.parser.iq.MarryCertificateParser;
import net.welvelix.parser.iq.MarryInfoIqParser;
import net.welvelix.parser.iq.MarryPituresParser;
import net.welvelix.parser.iq.MarryPropsListParse;
import net.welvelix.parser.iq.MedalIQPackactParser;
import net.welvelix.parser.iq.MemberDetailParser;
import net.welvelix.parser.iq.MiYouYaoyiYaoParser;
import net.welvelix.parser.iq.MiniVcardParser;
import net.welvelix.parser.iq.ModifyGroupHeadParser;
import net.welvelix.parser.iq.ModifyRemarksParser;
import net.welvelix.parser.iq.MyAttentionSettingIqParser;
import net.welvelix.parser.iq.MyFriendsParser;
import net.welvelix.parser.iq.MyFriendsVerParser;
import net.welvelix.parser.iq.MyHorseMatchRecordParser;
import net.welvelix.parser.iq.MyHotRankInfoParser;
import net.welvelix.parser.iq.MyIntecateFriendParse;
import net.welvelix.parser.iq.MyMeachLifeParser;
import net.welvelix.parser.iq.MyPackageListParser;
import net.welvelix.parser.iq.NewChargeAmountListParser;
import net.welvelix.parser.iq.NewPeopleIqParser;
import net.welvelix.parser.iq.NewThrowBallNumParser;
import net.welvelix.parser.iq.NotifyShareDoneParser;
import net.welvelix.parser.iq.OpenOrgBoxParser;
import net.welvelix.parser.iq.OrgAddLabelParser;
import net.welvelix.parser.iq.OrgConfigInfoParser;
import net.welvelix.parser.iq.OrgDeleteLabelParser;
import net.welvelix.parser.iq.OrgListParser;
import net.welvelix.parser.iq.OrgSetZhaoMuParser;
import net.welvelix.parser.iq.OrgZhaoMuInfoParser;
import net.welvelix.parser.iq.OrgZhaoMuListParser;
import net.welvelix.parser.iq.OrganizationActiveRankParser;
import net.welvelix.parser.iq.OrganizationAllRankParser;
import net.welvelix.parser.iq.OrganizationHotRankParser;
import net.welvelix.parser.iq.OrganizationRequestTouTiaoParser;
import net.welvelix.parser.iq.OrganizationTouTiaoThemesParser;
import net.welvelix.parser.iq.OrganizationWeiWangRankParser;
import net.welvelix.parser.iq.OrganizationsCochairmanAppointParser;
import net.welvelix.parser.iq.OrganizationsCochairmanRelieveParser;
import net.welvelix.parser.iq.OrganizationsCreateParser;
import net.welvelix.parser.iq.OrganizationsDissolveParser;
import net.welvelix.parser.iq.OrganizationsEditParser;
import net.welvelix.parser.iq.OrganizationsExitParser;
import net.welvelix.parser.iq.OrganizationsGetAllParser;
import net.welvelix.parser.iq.OrganizationsHonorsParser;
import net.welvelix.parser.iq.OrganizationsInforParser;
import net.welvelix.parser.iq.OrganizationsJionAgreeParser;
import net.welvelix.parser.iq.OrganizationsJionParser;
import net.welvelix.parser.iq.OrganizationsJionRejectParser;
import net.welvelix.parser.iq.OrganizationsJionRequestParser;
import net.welvelix.parser.iq.OrganizationsJionSuccessParser;
import net.welvelix.parser.iq.OrganizationsKickoutParser;
import net.welvelix.parser.iq.OrganizationsMembersListParser;
import net.welvelix.parser.iq.OrganizationsOtherMessageTipParser;
import net.welvelix.parser.iq.OrganizationsPlazaNewMessageParser;
import net.welvelix.parser.iq.OrganizationsPlazaPriceParser;
import net.welvelix.parser.iq.OrganizationsRecommendBackgroudsParser;
import net.welvelix.parser.iq.OrganizationsReqlistParser;
import net.welvelix.parser.iq.OrganizationsSignedParser;
import net.welvelix.parser.iq.OrganizationsSpecificQueryParser;
import net.welvelix.parser.iq.PackageExpansionPriceParser;
import net.welvelix.parser.iq.PalazaBackEndParser;
import net.welvelix.parser.iq.ParseAddOrganizationBlackListResult;
import net.welvelix.parser.iq.ParseFastInviteData;
import net.welvelix.parser.iq.ParseGetInvication;
import net.welvelix.parser.iq.ParseGetMyProtectUserList;
import net.welvelix.parser.iq.ParseGetProtectInfo;
import net.welvelix.parser.iq.ParseGetProtectorList;
import net.welvelix.parser.iq.ParseGetTaskShareText;
import net.welvelix.parser.iq.ParseLookOverInvication;
import net.welvelix.parser.iq.ParseOrgPlazaShutUp;
import net.welvelix.parser.iq.ParseOrgnizationVip;
import net.welvelix.parser.iq.ParseProtectPriceList;
import net.welvelix.parser.iq.ParsePublishNoticeResult;
import net.welvelix.parser.iq.ParseRemoveOrganizationBlackListResult;
import net.welvelix.parser.iq.ParseRemoveProtect;
import net.welvelix.parser.iq.ParseUpGradeProtectLevel;
import net.welvelix.parser.iq.ParseMasterAndApprenticeStatus;
import net.welvelix.parser.iq.ParseTheApprenticeBegList;
import net.welvelix.parser.iq.ParseHandleTheApprenticeBeg;
import net.welvelix.parser.iq.ParseMyApprenticeList;
import net.welvelix.parser.iq.ParseMyApprenticeInformation;
import net.welvelix.parser.iq.ParseApprenticeToGraduate;
import net.welvelix.parser.iq.ParseUseProtect;
import net.welvelix.parser.iq.PersonBuyRecommedBackgroundIQParser;
import net.welvelix.parser.iq.PersonRecommedBackgroundIQParser;
import net.welvelix.parser.iq.PickLoveBallParser;
import net.welvelix.parser.iq.PickThrowBallParser;
import net.welvelix.parser.iq.PlazaBuyPropParser;
import net.welvelix.parser.iq.PlazaExitParser;
import net.welvelix.parser.iq.PlazaFontToolParser;
import net.welvelix.parser.iq.PlazaFlowerPriceListParser;
import net.welvelix.parser.iq.PlazaSendFlowerParser;
import net.welvelix.parser.iq.PlazaSenderListParser;
import net.welvelix.parser.iq.PlazaTruewordsRecommendParser;
import net.welvelix.parser.iq.PlazaVoicePraiseParser;
import net.welvelix.parser.iq.PointRecommendSystemMsgParser;
import net.welvelix.parser.iq.PraiseAppParser;
import net.welvelix.parser.iq.PraseMarryInfo;
import net.welvelix.parser.iq.ProposeDetailParse;
import net.welvelix.parser.iq.RankDataParser;
import net.welvelix.parser.iq.ReceiveGiftSettingListParser;
import net.welvelix.parser.iq.ReceiveGiftSettingParser;
import net.welvelix.parser.iq.ReceiveRedPacketRecordParser;
import net.welvelix.parser.iq.RecommendDataParser;
import net.welvelix.parser.iq.RemoveCopilotParser;
import net.welvelix.parser.iq.RemoveGroupMemberParser;
import net.welvelix.parser.iq.RenMingOrgBossParser;
import net.welvelix.parser.iq.RequestAgreeOrRefuseSwornIsSuccess;
import net.welvelix.parser.iq.RequestCancelSwornInvite;
import net.welvelix.parser.iq.RequestDaTiParser;
import net.welvelix.parser.iq.RequestExitSwornParse;
import net.welvelix.parser.iq.RequestJinLanPuParser;
import net.welvelix.parser.iq.RequestMultiDatingPartnerParser;
import net.welvelix.parser.iq.RequestMyDatingProfileParser;
import net.welvelix.parser.iq.RequestSwornBrokenParser;
import net.welvelix.parser.iq.RequestSwornCompleteParser;
import net.welvelix.parser.iq.RequestSwornDetailsParser;
import net.welvelix.parser.iq.RequestSwornNameParser;
import net.welvelix.parser.iq.RequestSwornRankParser;
import net.welvelix.parser.iq.RequestSwornRedPacketParser;
import net.welvelix.parser.iq.RequestSwornStyleParser;
import net.welvelix.parser.iq.RequestUserPhotosParser;
import net.welvelix.parser.iq.PraiseUserParser;
import net.welvelix.parser.iq.OptionalPraiseParser;
import net.welvelix.parser.iq.ResetWeddingCdParse;
import net.welvelix.parser.iq.ResponseDivorceParse;
import net.welvelix.parser.iq.ResponseProposeParse;
import net.welvelix.parser.iq.RobberGameParser;
import net.welvelix.parser.iq.RobberStatParser;
import net.welvelix.parser.iq.RspOrgInviteParser;
import net.welvelix.parser.iq.SendHongbaoParser;
import net.welvelix.parser.iq.SendLoveMsgIqParser;
import net.welvelix.parser.iq.SendProposeParse;
import net.welvelix.parser.iq.SendRedPacketRecordParser;
import net.welvelix.parser.iq.SetDefaultSceneParser;
import net.welvelix.parser.iq.SetRankLocationIqParser;
import net.welvelix.parser.iq.SettingMyAttentionIqParser;
import net.welvelix.parser.iq.SkillListParser;
import net.welvelix.parser.iq.SpeedPassionListParser;
import net.welvelix.parser.iq.StoneUserListParse;
import net.welvelix.parser.iq.LookSincerityStoneParse;
import net.welvelix.parser.iq.SubmitWeddingCerParse;
import net.welvelix.parser.iq.SubscribeCarNoticeParser;
import net.welvelix.parser.iq.TaskCompleteNotifyParser;
import net.welvelix.parser.iq.ThrowAwayBallParser;
import net.welvelix.parser.iq.TuiJianKuangParser;
import net.welvelix.parser.iq.UpdateLocalGiftsParser;
import net.welvelix.parser.iq.UpgradeCarParser;
import net.welvelix.parser.iq.UploadAvatarParser;
import net.welvelix.parser.iq.UploadOurMarryHomeCoverParser;
import net.welvelix.parser.iq.UseHolyWaterParser;
import net.welvelix.parser.iq.UsePackagePropsParser;
import net.welvelix.parser.iq.UseSkillParser;
import net.welvelix.parser.iq.UserCarChangeNoticeParser;
import net.welvelix.parser.iq.UserCenterParser;
import net.welvelix.parser.iq.UserHomeAchievementParser;
import net.welvelix.parser.iq.UserHomeBaseParser;
import net.welvelix.parser.iq.UserHomeRelationParser;
import net.welvelix.parser.iq.VauthUserParser;
import net.welvelix.parser.iq.VoiceCallPriceListParser;
import net.welvelix.parser.iq.VoiceCallPriceSetParser;
import net.welvelix.parser.iq.WeddingChangeRingIqParser;
import net.welvelix.parser.iq.WeddingChatMsgIqParser;
import net.welvelix.parser.iq.WeddingChatMsgServerIqParser;
import net.welvelix.parser.iq.WeddingEffectsParser;
import net.welvelix.parser.iq.WeddingExitIqParser;
import net.welvelix.parser.iq.WeddingFinishIqParser;
import net.welvelix.parser.iq.WeddingGiftInfoIqParser;
import net.welvelix.parser.iq.WeddingGiftListParse;
import net.welvelix.parser.iq.WeddingGiftProcessParser;
import net.welvelix.parser.iq.WeddingGiftRankParser;
import net.welvelix.parser.iq.WeddingGreetPriceParser;
import net.welvelix.parser.iq.WeddingGuestNumIqParser;
import net.welvelix.parser.iq.WeddingHistoryMsgIqParser;
import net.welvelix.parser.iq.WeddingListParser;
import net.welvelix.parser.iq.WeddingMeiLiParse;
import net.welvelix.parser.iq.WeddingOathParser;
import net.welvelix.parser.iq.WeddingPaoMaDengParser;
import net.welvelix.parser.iq.WeddingSendGiftForGuestIqParser;
import net.welvelix.parser.iq.WeddingSendGiftForHusbandAndWifeIqParser;
import net.welvelix.parser.iq.WeddingStatusIqParser;
import net.welvelix.parser.iq.WeddingTakeRedPacketAndSugarIqParser;
import net.welvelix.parser.iq.WeddingVenueParser;
import net.welvelix.parser.iq.WeddingVipCommingIQParser;
import net.welvelix.parser.iq.WeddingYesIDoIqParser;
import net.welvelix.parser.iq.WeiboBindIQParser;
import net.welvelix.parser.iq.WeiboUnBindIQParser;
import net.welvelix.parser.iq.WithMyFriendSwornParse;
import net.welvelix.parser.iq.ZhiZunForbidParser;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class XmppParseConfigue {

	/**
	 * Primary table from IQ namespace to parser. Each value is one long-lived instance, reused for
	 * every IQ of that namespace. It is filled by registerIQParseMethod during construction and
	 * read from pool threads inside the runnable built by the four-argument getIQParser. Keys are
	 * compared with String.equals, so a namespace must match character for character, including
	 * case and prefix.
	 */
	private HashMap<String, IQPackageCallback> iqCallbacks = new HashMap<String, IQPackageCallback>();

    /**
     * Secondary table, consulted only when the primary table has no entry for the namespace. Its
     * values take an XmppEventListener2 instead of an XmppListener, so an IQ routed here reports
     * to the xout argument and never to listener. It is filled by registerSecondaryIQParsers
     * during construction.
     */
    private HashMap<String, IQPackageCallback2> iqCallbacks2 = new HashMap<String, IQPackageCallback2>();

	/**
	 * Five worker threads run every submitted parse, so up to five IQs may be in flight at once.
	 * Their results can reach the listeners in a different order from the order the IQs were
	 * submitted. The field is package-private, so other code in net.calnovan can also hand work to
	 * this pool.
	 */
	Executor executor = Executors.newFixedThreadPool(5);

	/**
	 * Both tables must be complete before the first getIQParser call, and the constructor
	 * guarantees that by filling them here, primary first. The order between the two calls does
	 * not change any lookup, since each method writes only its own map.
	 */
	public XmppParseConfigue() {
		registerIQParseMethod();
        registerSecondaryIQParsers();
	}

    /**
     * 二级IQ解析器，在一级解析器中找不到对应namespace时使用
     */
    private void registerSecondaryIQParsers() {

        // Every value put here must implement IQPackageCallback2, which the map's type enforces at
        // compile time; a parser written against IQPackageCallback belongs in
        // registerIQParseMethod instead. HashMap.put overwrites, so a later put with an identical
        // key would replace the earlier parser.
        iqCallbacks2.put("jabber:moblove:gift:list:modify", new UpdateLocalGiftsParser());


        iqCallbacks2.put("jabber:iq:pet:get:showpet", new GetShowpetParser());

        iqCallbacks2.put("jabber:iq:pet:ani:conf", new AniConfParser());

        // Only the namespace carried by the IQ selects the parser. The XML body is not inspected
        // at lookup time, so two IQs with the same namespace always reach the same parser
        // instance.
        iqCallbacks2.put("jabber:vcard:users:day:activity", new DayActivityParser());

        iqCallbacks2.put("jabber:plaza:showing:list", new UsersAniParser());

        iqCallbacks2.put("jabber:plaza:showing:use", new SelectAniParser());

        iqCallbacks2.put("jabber:iq:moblove:friends:weixin", new FriendsWeixinParser());

        iqCallbacks2.put("jabber:iq:moblove:photo:edit", new PhotoEditParser());

        iqCallbacks2.put("jabber:iq:moblove:props:chatgift:recommend", new ChatgiftRecommendParser());

        iqCallbacks2.put("jabber:master:invite:apprentice", new InviteApprenticeParser());

        iqCallbacks2.put("jabber:iq:moblove:chat:secret:props", new SecretPropsParser());

        iqCallbacks2.put("jabber:iq:moblove:chat:secret:set", new SecretSetParser());

        iqCallbacks2.put("jabber:iq:moblove:chat:secret:get", new SecretGetParser());

        iqCallbacks2.put("jabber:iq:moblove:chat:secret:report", new SecretReportParser());

        iqCallbacks2.put("jabber:master:invite:accept", new InviteAcceptParser());

        iqCallbacks2.put("jabber:iq:friends:give:coins", new GiveCoinsParser());

        // This key lacks the "jabber:" prefix that most keys carry. Because lookup is exact, it
        // matches only an IQ whose namespace is written exactly this way.
        iqCallbacks2.put("iq:moblove:master:users:recommend", new UsersRecommendParser());

        iqCallbacks2.put("jabber:iq:master:apprentice:runaway", new ApprenticeRunawayParser());

        iqCallbacks2.put("jabber:iq:master:apprentice:fire", new ApprenticeFireParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard2:getvisit", new Vcard2GetvisitParser());

        // Parsers in this table, such as the marriage request parsers from here on, report through
        // the XmppEventListener2 passed as xout. Putting a namespace in this table rather than the
        // primary one is what chooses that listener.
        iqCallbacks2.put("jabber:moblove:marriage:request:send", new SendProposeParse());

        iqCallbacks2.put("jabber:iq:moblove:login:ads", new LoginAdsParse());

        iqCallbacks2.put("jabber:moblove:marriage:request:info", new ProposeDetailParse());

        iqCallbacks2.put("jabber:moblove:marriage:response", new ResponseProposeParse());

        iqCallbacks2.put("jabber:moblove:marriage:wedding:info", new GetWeddingCerParse());

        iqCallbacks2.put("jabber:moblove:marriage:invitation:price", new InvitationInfoParse());

        iqCallbacks2.put("jabber:moblove:marriage:invitation:buy", new BuyInvitationParse());

        iqCallbacks2.put("jabber:moblove:marriage:wedding:submit", new SubmitWeddingCerParse());

        iqCallbacks2.put("jabber:moblove:marriage:invitation:send", new InviteGuestsParse());

        iqCallbacks2.put("jabber:moblove:marriage:quickinv:list", new ParseFastInviteData());

        iqCallbacks2.put("jabber:moblove:marriage:invitation:datail", new ParseLookOverInvication());

        iqCallbacks2.put("jabber:moblove:marriage:data", new PraseMarryInfo());

        iqCallbacks2.put("jabber:moblove:marriage:divorce:response", new ResponseDivorceParse());

        iqCallbacks2.put("jabber:moblove:wedding:timeglamour", new WeddingMeiLiParse());

        iqCallbacks2.put("jabber:moblove:wedding:cd:reset", new ResetWeddingCdParse());

        iqCallbacks2.put("jabber:moblove:marriage:divorce:cancel", new CencelDivorceParse());

        iqCallbacks2.put("jabber:iq:marriage:gifts:list", new WeddingGiftListParse());

        iqCallbacks2.put("jabber:moblove:marriage:rain:freecount", new FreeSugarAndRedParse());

        iqCallbacks2.put("jabber:moblove:wedding:vip:coming", new WeddingVipCommingIQParser());

        iqCallbacks2.put("jabber:iq:marriage:gifts:rank", new WeddingGiftRankParser());

        iqCallbacks2.put("jabber:moblove:wedding:animsg:all", new JoinWeddingPaoMaDengParser());

        iqCallbacks2.put("jabber:moblove:wedding:animsg:push", new WeddingPaoMaDengParser());

        iqCallbacks2.put("jabber:moblove:wedding:special:effect", new WeddingEffectsParser());

        iqCallbacks2.put("jabber:iq:vcard:recommend:backgrounds", new PersonRecommedBackgroundIQParser());

        // The empty braces create an anonymous subclass with an empty body, so this entry parses
        // exactly as LookCityLocationIqParser does. The same holds for every other new X(){} entry
        // in both tables.
        iqCallbacks2.put("jabber:talrera:location:area", new LookCityLocationIqParser(){});

        iqCallbacks2.put("jabber:iq:email:sendagain", new BindEmailSendAgainIqParser(){});

        iqCallbacks2.put("jabber:talrera:invite", new GetInviteCodeParser(){});

        iqCallbacks2.put("jabber:iq:weibo:sina:bind", new WeiboBindIQParser(){});

        iqCallbacks2.put("jabber:iq:weibo:sina:unbind", new WeiboUnBindIQParser(){});

        iqCallbacks2.put("jabber:iq:email:bind", new BindEmailIqParser(){});

        iqCallbacks2.put("jabber:iq:plaza:truewords:recommend", new PlazaTruewordsRecommendParser(){});

        iqCallbacks2.put("jabber:iq:moblove:orghonors:list", new OrganizationsHonorsParser(){});

        iqCallbacks2.put("jabber:iq:organizations:signed", new OrganizationsSignedParser(){});

        iqCallbacks2.put("jabber:iq:dating:get:partner", new FastDatingPartnerParser(){});

        iqCallbacks2.put("jabber:iq:chance:add:useprop", new UseHolyWaterParser(){});

        iqCallbacks2.put("jabber:iq:chance:add", new PickLoveBallParser(){});

        iqCallbacks2.put("jabber:iq:chance:remain", new FreeFastDatingChanceParser(){});

        iqCallbacks2.put("jabber:iq:flowerball:ranking", new FlowerballRankingParser(){});

        // Two namespaces share OrganizationsEditParser. The edit key gets an anonymous-subclass
        // instance and the welcome-word key below gets a plain instance, so they are distinct
        // objects that parse the same way.
        iqCallbacks2.put("jabber:iq:organizations:edit", new OrganizationsEditParser(){});

        iqCallbacks2.put("jabber:iq:organizations:welcome:word", new OrganizationsEditParser());

        iqCallbacks2.put("jabber:iq:organizations:active:redpacket:rain:info", new GetOrganizationsActiveProgressPaser());

        iqCallbacks2.put("jabber:iq:organizations:cochairman:relieve", new OrganizationsCochairmanRelieveParser(){});

        iqCallbacks2.put("jabber:iq:organizations:cochairman:appoint", new OrganizationsCochairmanAppointParser() {
        });

        iqCallbacks2.put("jabber:iq:organizations:members:list", new OrganizationsMembersListParser() {
        });

        iqCallbacks2.put("jabber:iq:organizations:specific:query", new OrganizationsSpecificQueryParser() {
        });

        iqCallbacks2.put("jabber:iq:organizations:reqlist", new OrganizationsReqlistParser() {
        });

        iqCallbacks2.put("jabber:iq:organizations:create", new OrganizationsCreateParser() {
        });

        iqCallbacks2.put("jabber:iq:organizations:getall", new OrganizationsGetAllParser() {
        });

        iqCallbacks2.put("jabber:iq:apprentice:list:other", new ApprenticeParser(){
        });

        iqCallbacks2.put("jabber:iq:moblove:mymeachlife", new MyMeachLifeParser() {
        });

        iqCallbacks2.put("jabber:iq:moblove:hall:of:fame:spec", new MemberDetailParser() {
        });

        iqCallbacks2.put("jabber:iq:moblove:honors:item:light", new ActiveMedalIQParser() {
        });

        iqCallbacks2.put("jabber:iq:moblove:honors:list", new MedalIQPackactParser());

        iqCallbacks2.put("jabber:iq:organizations:search", new GetSearchOrgParser());

        iqCallbacks2.put("jabber:iq:kgerank:users", new GetKgeDetailsParser());

        iqCallbacks2.put("jabber:iq:plaza:speak:forbid", new ZhiZunForbidParser());

        iqCallbacks2.put("jabber:iq:plaza:songs:list", new GetKgePersonalDetailsParser());

        iqCallbacks2.put("jabber:moblove:horsematch:status", new CheckHorseMatchStateParser());

        iqCallbacks2.put("jabber:moblove:horsematch:rank", new HorseMatchRankParser());

        iqCallbacks2.put("jabber:moblove:horsematch:record", new MyHorseMatchRecordParser());

        iqCallbacks2.put("jabber:moblove:horsematch:stakein", new HorseStakeinParser());

        // The ":sub" namespace extends the status key above by a suffix but still needs its own
        // entry. Lookup never matches by prefix, so without this line such IQs would find no
        // secondary parser.
        iqCallbacks2.put("jabber:moblove:horsematch:status:sub", new HorseMatchStatusParser());

        iqCallbacks2.put("jabber:moblove:wedding:greet:send", new MarrageHeCiParser());

        iqCallbacks2.put("jabber:moblove:wedding:greet:new", new MarrageHeCiUpdateParser());

        iqCallbacks2.put("jabber:moblove:wedding:greet:price", new WeddingGreetPriceParser());

        iqCallbacks2.put("jabber:moblove:charge:home", new ChargeIndexInfoParser());

        iqCallbacks2.put("jabber:moblove:charge:amount:list", new NewChargeAmountListParser());

        iqCallbacks2.put("jabber:iq:moblove:ranking:mydata", new MyHotRankInfoParser());

        // This key is spelled "organzations", unlike the "organizations" keys, and lookup is
        // exact. This parser therefore runs only for IQs carrying that spelling; the rspinvite,
        // recruit, free redbag and sign repair keys below use the same spelling.
        iqCallbacks2.put("jabber:iq:organzations:setadmin", new RenMingOrgBossParser());

        iqCallbacks2.put("jabber:iq:moblove:selfcenter", new UserCenterParser());

        iqCallbacks2.put("jabber:iq:moblove:ranking:recvgifts", new GiftSenderParser());

        iqCallbacks2.put("jabber:iq:moblove:friends", new MyFriendsParser());

        // MyFriendsParser handles the userinfo:mass namespace as well as the friends namespace
        // above, through a second, separate instance.
        iqCallbacks2.put("jabber:iq:moblove:userinfo:mass", new MyFriendsParser());

        iqCallbacks2.put("jabber:iq:moblove:minivcard", new MiniVcardParser());

        iqCallbacks2.put("jabber:iq:moblove:friends:ver", new MyFriendsVerParser());

        iqCallbacks2.put("jabber:iq:plaza:songs:history", new KgeHistoryParser());

        iqCallbacks2.put("jabber:iq:dating:get:multipartner", new RequestMultiDatingPartnerParser());

        iqCallbacks2.put("jabber:moblove:marriage:pairs", new WeddingListParser());

        iqCallbacks2.put("jabber:moblove:robber:start", new RobberStatParser());

        iqCallbacks2.put("jabber:moblove:robber:show", new RobberGameParser());

        iqCallbacks2.put("jabber:moblove:robber:status", new CheckRobberInfoParser());

        iqCallbacks2.put("jabber:moblove:share:done", new NotifyShareDoneParser());

        iqCallbacks2.put("jabber:moblove:knowledgecontest:info", new RequestDaTiParser());

        iqCallbacks2.put("jabber:moblove:knowledgecontest:right", new DaTiRightParser());

        iqCallbacks2.put("jabber:moblove:knowledgecontest:exit", new DaTiExitParser());

        iqCallbacks2.put("jabber:moblove:orgbox:info", new GetOrgBoxInfoParser());

        iqCallbacks2.put("jabber:moblove:orgbox:open", new OpenOrgBoxParser());

        iqCallbacks2.put("jabber:iq:adswall:selected", new CheckAdsWallResultParser());

        // Four registercheck namespaces each get their own CreatePhoneVerifyCodeParser instance:
        // this one, createpasswdverifycode, phoneresetpasswd and checkverifycode. The phone
        // existence check between them uses CheckPhoneExistParser instead.
        iqCallbacks2.put("jabber:iq:registercheck:createverifycode", new CreatePhoneVerifyCodeParser());

        iqCallbacks2.put("jabber:iq:registercheck:createpasswdverifycode", new CreatePhoneVerifyCodeParser());

        iqCallbacks2.put("jabber:iq:registercheck:phoneresetpasswd", new CreatePhoneVerifyCodeParser());

        iqCallbacks2.put("jabber:iq:registercheck:phone", new CheckPhoneExistParser());

        iqCallbacks2.put("jabber:iq:registercheck:checkverifycode", new CreatePhoneVerifyCodeParser());

        iqCallbacks2.put("jabber:iq:chat:forbiddenword", new ForbiddenWordParser());

        iqCallbacks2.put("jabber:iq:organzations:rspinvite", new RspOrgInviteParser());

        iqCallbacks2.put("jabber:iq:moblove:blacklist:change", new InBlackListNoticeParser());

        iqCallbacks2.put("jabber:iq:moblove:loginprocess:dynamic:pic", new DynamicPicParser());

        iqCallbacks2.put("jabber:iq:moblove:dailyrecom", new TuiJianKuangParser());

        iqCallbacks2.put("jabber:iq:organzations:recruit:home", new OrgZhaoMuInfoParser());

        iqCallbacks2.put("jabber:iq:organzations:recruit:list", new OrgZhaoMuListParser());

        iqCallbacks2.put("jabber:iq:organzations:recruit:send", new OrgSetZhaoMuParser());

        iqCallbacks2.put("jabber:iq:moblove:rankingnew:list", new RankDataParser());

        // WeddingHallParser comes from the module package rather than the parser.iq package. It is
        // still stored in this table, so it must implement IQPackageCallback2 like the rest.
        iqCallbacks2.put("jabber:moblove:marriage:curweddings", new WeddingHallParser());

        iqCallbacks2.put("jabber:moblove:marriage:rank", new LiTangWedRankListParser());

        iqCallbacks2.put("jabber:moblove:intimate:record", new LiTangJieYiRankListParser());

        iqCallbacks2.put("jabber:moblove:intimate:list", new LiTangJieYiInfoParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:relation", new UserHomeRelationParser());

        iqCallbacks2.put("jabber:iq:kge:hot", new KgeHotParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:home", new UserHomeBaseParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:achievement", new UserHomeAchievementParser());

        iqCallbacks2.put("jabber:moblove:home:all", new HomeDataParser());

        // This key and the media fetch key below use the spelling "moblve". Since lookup is exact,
        // they do not match namespaces spelled "moblove".
        iqCallbacks2.put("jabber:moblve:vauth:users:latest", new VauthUserParser());

        iqCallbacks2.put("jabber:moblove:home:interest", new InterestedUserParser());

        iqCallbacks2.put("jabber:moblve:media:fetch", new HelpVideoParser());

        iqCallbacks2.put("jabber:iq:moblove:recusers:lastlogin", new RecommendDataParser());

        iqCallbacks2.put("jabber:iq:search:nearby", new GetNearbyIQParser());

        iqCallbacks2.put("jabber:iq:moblove:favorites:attention:request",new GetKeyAttentionIQParser());

        iqCallbacks2.put("jabber:iq:moblove:favorites:key:attention",new KeyAttentionIQParser());

        iqCallbacks2.put("jabber:iq:registercheck:bindphone", new BindPhoneIqParser());

        // The saddle ranking keys here, and the saddle sub, state and addgas keys below, carry no
        // "jabber:" prefix, while the saddle upgrade key does. Each must appear exactly as the
        // IQ's namespace does.
        iqCallbacks2.put("moblove:saddle:rank:mileage", new DuimianF1DataParser());

        iqCallbacks2.put("moblove:saddle:rank:passive", new SpeedPassionListParser());

        iqCallbacks2.put("moblove:saddle:rank:mileage:lastweek", new LastWeekTotalMileageListParse());

        iqCallbacks2.put("jabber:moblove:saddle:upgrade", new UpgradeCarParser());

        iqCallbacks2.put("moblove:saddle:sub", new SubscribeCarNoticeParser());

        iqCallbacks2.put("moblove:saddle:state", new UserCarChangeNoticeParser());

        iqCallbacks2.put("jabber:iq:moblove:bag:props:request", new MyPackageListParser());

        iqCallbacks2.put("jabber:iq:moblove:bag:cellprice", new PackageExpansionPriceParser());

        iqCallbacks2.put("moblove:saddle:addgas", new CarAddOilParser());

        iqCallbacks2.put("jabber:iq:moblove:bag:addcells", new ExpansionPackageParser());

        iqCallbacks2.put("moblove:chatsences:list", new ChatSceneListParser());

        iqCallbacks2.put("jabber:iq:moblove:bag:bagdelete", new DeletePackagePropsParser());

        iqCallbacks2.put("jabber:iq:moblove:bag:effective", new UsePackagePropsParser());

        iqCallbacks2.put("moblove:chatsences:defaultset", new SetDefaultSceneParser());

        iqCallbacks2.put("moblove:chatsences:buy", new BuySceneParser());

        iqCallbacks2.put("jabber:moblove:skill:list", new SkillListParser());

        iqCallbacks2.put("jabber:moblove:skill:use", new UseSkillParser());

        iqCallbacks2.put("jabber:moblove:skill:put:notify", new BeUseSkillParser());

        iqCallbacks2.put("jabber:iq:moblove:praiseapp", new PraiseAppParser());

        iqCallbacks2.put("jabber:iq:moblove:hall:of:fame:list:level", new HallOfFameForGroupParser());

        iqCallbacks2.put("jabber:search:users:online", new GetLookIQParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:edit", new UploadAvatarParser());

        iqCallbacks2.put("jabber:iq:organzations:free:redbag", new GetHongbaoTimeParser());

        iqCallbacks2.put("jabber:iq:moblove:uservcard1", new GetMyInfoParser());

        iqCallbacks2.put("jabber:iq:moblove:uservcard2", new GetMyVcard2Parser());

        iqCallbacks2.put("jabber:props:vipinfo", new GetVipCenterInfoParser());

        iqCallbacks2.put("jabber:moblove:car:props:check", new CheckIsBuy());

        iqCallbacks2.put("jabber:moblove:car:buy:check", new CopilotCheck());

        iqCallbacks2.put("jabber:moblove:car:copilot:del", new RemoveCopilotParser());

        iqCallbacks2.put("jabber:moblove:car:copilot:set", new AddCopilotParser());

        iqCallbacks2.put("jabber:moblove:wedding:rank", new MarriageRankParser());

        iqCallbacks2.put("jabber:moblove:marriage:certificate", new MarriageCertificateParser());

        iqCallbacks2.put("jabber:props:newuser:reward:prop", new getRewardPropparser());

        iqCallbacks2.put("jabber:moblove:wedding:statc", new MarriageMemorryParser());

        iqCallbacks2.put("jabber:moblove:ball:receive", new PickThrowBallParser());

        iqCallbacks2.put("jabber:moblove:ball:receive:get", new GetThrowBallParser());

        iqCallbacks2.put("jabber:moblove:ball:throwball:kick", new ThrowAwayBallParser());

        iqCallbacks2.put("jabber:moblove:ball:ballpool:get", new BallPoolParser());

        iqCallbacks2.put("jabber:moblove:ball:throwball:get", new MyBallParser());

        iqCallbacks2.put("jabber:moblove:ball:throw", new ThrowParser());

        iqCallbacks2.put("jabber:iq:collect:mylist", new CollectMylistParser());

        iqCallbacks2.put("jabber:iq:collect:add", new CollectAddParser());

        iqCallbacks2.put("jabber:iq:collect:delete", new CollectDeleteParser());

        iqCallbacks2.put("jabber:moblove:ball:ranking", new BallPopRankParser());

        iqCallbacks2.put("jabber:moblove:ball:record", new BallRecordParser());

        iqCallbacks2.put("jabber:moblove:userball:del", new DeleteThrowBallParser());

        iqCallbacks2.put("jabber:moblove:ballmsg:unread", new NewThrowBallNumParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard2:reddot", new GameParkHotHintParser());

        iqCallbacks2.put("jabber:search:chat:recommend:user", new ChatTwoMinNoReplyParser());

        iqCallbacks2.put("jabber:search:point:recommend:systemmsg", new PointRecommendSystemMsgParser());

        iqCallbacks2.put("jabber:moblove:gift:chat:animation", new ChatGiftAnimParser());

        iqCallbacks2.put("jabber:iq:organizations:add:label", new OrgAddLabelParser());

        iqCallbacks2.put("jabber:iq:organizations:del:label", new OrgDeleteLabelParser());

        iqCallbacks2.put("jabber:iq:organizations:conf", new OrgConfigInfoParser());

        iqCallbacks2.put("jabber:iq:organizations:hot:org", new HotOrgParser());

        iqCallbacks2.put("jabber:iq:organizations:get:orglist", new OrgListParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:chatgift:list", new ReceiveGiftSettingListParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:chatgift:set", new ReceiveGiftSettingParser());

        iqCallbacks2.put("jabber:iq:login:sign:reward:list", new LoginAwardNewParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:sign:reward:repair", new LoginAwardRepairNewParser());

        iqCallbacks2.put("jabber:iq:moblove:vcard:sign:reward:get", new LoginAwardGetNewParser());

        iqCallbacks2.put("jabber:props:plaza:buy:prop:list", new PlazaBuyPropParser());

        iqCallbacks2.put("jabber:iq:goodpraise:pop", new AppPraiseParser());

        iqCallbacks2.put("jabber:iq:plaza:songs:delete", new DeleteKgeSongParser());

        iqCallbacks2.put("jabber:iq:moblove:avartar:pendant:list", new HeadWidgetSettingListParser());

        iqCallbacks2.put("jabber:iq:moblove:avartar:pendant:effect", new HeadWidgetSettingParser());

        iqCallbacks2.put("jabber:iq:moblove:message:telprice", new VoiceCallPriceListParser());

        iqCallbacks2.put("jabber:iq:moblove:message:telprice:set", new VoiceCallPriceSetParser());

        iqCallbacks2.put("jabber:iq:organzations:sign:repair", new FillDatingParser());

        iqCallbacks2.put("jabber:iq:orgredpacket:redpacket:grablist", new ReceiveRedPacketRecordParser());

        iqCallbacks2.put("jabber:iq:orgredpacket:redpacket:sendlist", new SendRedPacketRecordParser());

        iqCallbacks2.put("jabber:iq:moblove:favorites:notename:price", new GetModifyRemarksPriceParser());

        iqCallbacks2.put("jabber:iq:moblove:favorites:notename", new ModifyRemarksParser());

        iqCallbacks2.put("jabber:iq:miyou:minivcard", new GetMiYouMiniVcardParser());

        // SecretReportParser also serves the chat secret report namespace above. Each put creates
        // a separate instance, so the two namespaces get different objects, although every
        // secondary parse is serialized by the lock on this object anyway.
        iqCallbacks2.put("jabber:iq:accusation:charge", new SecretReportParser());

        iqCallbacks2.put("jabber:iq:miyou:keep", new MiYouKeepParser());

        iqCallbacks2.put("jabber:iq:miyou:yaoyiyao", new MiYouYaoyiYaoParser());

        iqCallbacks2.put("jabber:iq:miyou:miyouinfo", new GetMiYouInfoParser());

        iqCallbacks2.put("jabber:iq:discover:home", new GetNewFind2InfoParser());

        iqCallbacks2.put("jabber:moblove:marriage:filed:info", new WeddingVenueParser());

        iqCallbacks2.put("jabber:moblove:wedding:effect:process", new WeddingGiftProcessParser());

        iqCallbacks2.put("jabber:moblove:marriage:cover", new UploadOurMarryHomeCoverParser());

        iqCallbacks2.put("jabber:moblove:marriage:swear", new WeddingOathParser());

        iqCallbacks2.put("jabber:moblove:marriage:lovezone:dynamic:del", new DeleteMarryPillowTalkParser());

        iqCallbacks2.put("jabber:moblove:marriage:photo", new MarryPituresParser());

        iqCallbacks2.put("jabber:moblove:marriage:getcertificate", new MarryCertificateParser());

        iqCallbacks2.put("jabber:moblove:groupchat:list", new GetGroupChatListParser());

        iqCallbacks2.put("jabber:moblove:groupchat:page", new GetGroupHomePageParser());

        iqCallbacks2.put("jabber:iq:plaza:groupchat:quit:group", new ApprenticeEixtGroupParser());

        iqCallbacks2.put("jabber:iq:plaza:groupchat:price:list", new GetGroupChatPageInfoParser());

        iqCallbacks2.put("jabber:moblove:groupchat:data", new GetGroupMemberInfoParser());

        iqCallbacks2.put("jabber:moblove:groupchat:avatar", new ModifyGroupHeadParser());

        iqCallbacks2.put("jabber:moblove:groupchat:groups", new GetGroupNumsParser());

        iqCallbacks2.put("jabber:moblove:groupchat:member:list", new GetGroupChatMembersParser());

        iqCallbacks2.put("jabber:moblove:groupchat:invite", new InviteInGroupParser());

        iqCallbacks2.put("jabber:moblove:groupchat:add", new JoinInGroupParser());

        iqCallbacks2.put("jabber:iq:plaza:groupchat:masterquit:group", new RemoveGroupMemberParser());

        iqCallbacks2.put("jabber:moblove:marriage:tujian:list", new LoveRingListParser());

        // The chatbar keys have no "jabber" prefix and only two or three colon-separated parts;
        // they are matched like any other key, by exact equality.
        iqCallbacks2.put("chatbar:create", new CreateLiaobaParser());

        iqCallbacks2.put("chatbar:quit", new ExitChatbarParser());

        iqCallbacks2.put("chatbar:redpacket:send", new SendHongbaoParser());

        iqCallbacks2.put("jabber:moblove:task:notify", new TaskCompleteNotifyParser());

        // The show zone of an older version (branch.activity.ShowZoneMainTempActivity).
        iqCallbacks2.put("jabber:moblove:showinfo:home", new ShowZoneHomeInfoParser());

        iqCallbacks2.put("jabber:moblove:showinfo:rank", new ShowZoneThreeRankParser());

        // This is the last secondary entry. Nothing here can shadow a primary entry: the two maps
        // are separate, and for a namespace present in both, the primary one is checked first and
        // always wins.
        iqCallbacks2.put("jabber:moblove:showinfo:create", new CreateShowRoomParser());

    }
	
	/**
	 * 异步解析IQ：依次尝试注解映射、一级解析器，找不到时交给二级解析器
	 * @param iq
	 * @param xml
	 * @param listener
	 * @param xout
	 */
	public synchronized void getIQParser(final IQ iq,final String xml,final XmppListener listener, final XmppEventListener2 xout) {
		// The work is wrapped so that the caller's thread only queues it. The synchronized
		// modifier on this method therefore holds the lock on this object just long enough to call
		// execute, not for the parse itself. All four parameters are final so that the anonymous
		// Runnable can capture them.
		Runnable runnable = new Runnable() {
			public void run() {
                // IMUtils.mappingXml gets the first chance, receiving only the namespace and raw
                // XML. A true result is taken to mean the IQ was handled, and nothing below runs
                // for it.
                if (!IMUtils.mappingXml(iq.getNameSpace(), xml)) {
                    // The annotation mapping below is next. A true result also ends handling,
                    // including the case where a class matched but reading its XML failed, since
                    // mappingXml still returns true then.
                    if (!mappingXml(iq, xml)) {
                        // Once a primary-table entry is found, the chain ends here: the secondary
                        // table is never consulted for this IQ, whatever the parser does. For a
                        // namespace listed in both tables, this branch always wins.
                        if (iqCallbacks.get(iq.getNameSpace()) != null) {
                            IQPackageCallback packageCallback = iqCallbacks.get(iq.getNameSpace());
                            try {
                                // An exception thrown by the primary parser is printed, and the
                                // IQ is not retried in the secondary map. The listener then gets
                                // nothing from this class. One parser serves its namespace and keeps
                                // a parse's state in its fields, so it parses one IQ at a time.
                                synchronized (packageCallback) {
                                    // Holding the parser's own monitor serializes parses for one
                                    // map entry but lets parsers for different entries run in
                                    // parallel on the pool's threads. Keys mapped to separate
                                    // instances of one class, such as the two plaza price keys,
                                    // therefore do not block each other.
                                    packageCallback.parseIQPackage(iq, xml, listener);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Control falls through to the secondary table via the three-argument
                            // overload, passing xout. Its boolean result is dropped, so an IQ
                            // matched by no step at all is ignored without any report. That
                            // overload is synchronized on this object, so secondary parses run one
                            // at a time across all pool threads. Until each one returns, any
                            // caller submitting a new IQ through the four-argument method waits.
                            getIQParser(iq,xml,xout);
                        }

                    }
                }
			}
		};
		// This returns at once. The outcome reaches the caller only through listener, through
		// xout, or through FastIQ for annotation-mapped IQs, never as a return value.
		executor.execute(runnable);

	}

    /**
     * Binds the IQ's inner XML to an annotated class and publishes the object through FastIQ. It
     * returns true as soon as one class's NameSpace desc equals the IQ's namespace, whether or not
     * the read succeeded. It returns false when no class matches, or when something before the
     * read throws. Non-Exception Throwables land in the second catch and also give false, without
     * being printed.
     */
    public boolean mappingXml(final IQ iqpacket,final String content){
        try{
            // The body is cut out between the first '>' and the first "</iq>". For "<iq
            // type='result'><query xmlns='x'><n>1</n></query></iq>", the first '>' closes the iq
            // start tag, so xml becomes "<query xmlns='x'><n>1</n></query>". If the content has no
            // "</iq>", as with a self-closing <iq/>, indexOf gives -1 and substring throws. A null
            // content also throws. In both cases the outer catch turns the failure into false.
            String xml = content.substring(content.indexOf(">") + 1, content.indexOf("</iq>"));
            AnnotationStrategy strategy = new AnnotationStrategy();

            // A fresh AnnotationStrategy and Persister are built on every call, so no serializer
            // object is shared between pool threads. AnnotationStrategy lets a mapped class pick
            // its own Simple XML converter through the @Convert annotation.
            Serializer serializer = new Persister(strategy);

            // Each class name registered in FastIQ.mapEvent is loaded and checked in turn until
            // one matches. If two classes declare the same desc, the one reached first in the key
            // set's iteration order wins and the other never sees the IQ.
            for(String clsname:FastIQ.mapEvent.keySet()){
                // Class.forName also initializes the class on first load. A failure here exits the
                // loop into the outer catch, so classes later in the key set are not tried for
                // this IQ.
                Class cls = Class.forName(clsname);
                // A class without the NameSpace annotation is skipped rather than treated as a
                // failure, and the search moves on to the next name.
                if(cls.isAnnotationPresent(NameSpace.class)){
                    NameSpace namespace =(NameSpace)cls.getAnnotation(NameSpace.class);
                    // The annotation's desc is compared with equals against the IQ namespace, the
                    // same exact matching the two parser tables use.
                    if(namespace.desc().equals(iqpacket.getNameSpace())){
                        try {
                            // The third argument, false, turns off Simple XML's strict mode. XML
                            // elements and attributes with no matching field in cls are then
                            // ignored instead of failing the read. The resulting object is
                            // published under the class name that keys mapEvent.
                            FastIQ.postPublish(clsname, serializer.read(cls, xml, false));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // This return sits outside the inner try, so a failed read still counts as
                        // handled. Such an IQ goes no further, to neither the primary nor the
                        // secondary table.
                        return true;
                    }
                }
            }
        }catch (Exception e){
            // This is reached when the substring, a Class.forName or an annotation lookup throws.
            // The whole search stops, and the method returns false so that the primary and
            // secondary tables get their turn.
            e.printStackTrace();
        }catch (Throwable e){

        }

        // Reached when no class in mapEvent declared this namespace, or after an exception or
        // other Throwable ended the search.
        return false;
    }

	/**
	 * Fills the primary table. Each put creates a new parser instance, so calling this again would
	 * replace every entry with fresh objects. The constructor calls it once, before
	 * registerSecondaryIQParsers.
	 */
	public void registerIQParseMethod(){
        // Parsers placed here implement IQPackageCallback and report to the XmppListener given to
        // the four-argument getIQParser. A namespace listed here is never looked up in the
        // secondary table, even if its parser throws.
        iqCallbacks.put("jabber:iq:moblove:hall:of:fame:list", new HallOfFameMemberParser(){});

        iqCallbacks.put("jabber:iq:moblove:ranking:popular:total", new GlobalPopularIqParser(){});

        iqCallbacks.put("jabber:iq:moblove:ranking:glamour:total", new GlobalGlmourIqParser(){});

        iqCallbacks.put("jabber:iq:login:process:topbanner2", new AdBannerIqParser(){});

        iqCallbacks.put("jabber:iq:organizations:infor", new OrganizationsInforParser(){});

        iqCallbacks.put("jabber:iq:organizations:kickout", new OrganizationsKickoutParser(){});

        iqCallbacks.put("jabber:iq:organizations:dissolve", new OrganizationsDissolveParser(){});

        iqCallbacks.put("jabber:iq:organizations:join", new OrganizationsJionParser(){});

        iqCallbacks.put("jabber:iq:organizations:join:request", new OrganizationsJionRequestParser(){});

        iqCallbacks.put("jabber:iq:organizations:join:agree", new OrganizationsJionAgreeParser(){});

        iqCallbacks.put("jabber:iq:organizations:join:success", new OrganizationsJionSuccessParser(){});

        iqCallbacks.put("jabber:iq:organizations:exit", new OrganizationsExitParser(){});

        iqCallbacks.put("jabber:iq:organizations:join:reject", new OrganizationsJionRejectParser(){});


        // OrganizationsPlazaPriceParser serves both the price-list key and its ":notify" variant,
        // each with its own anonymous-subclass instance. A price-list parse and a notify parse
        // therefore hold different locks and can run at the same time.
        iqCallbacks.put("jabber:iq:plaza:org:price:list", new OrganizationsPlazaPriceParser(){});

        iqCallbacks.put("jabber:iq:plaza:org:price:list:notify", new OrganizationsPlazaPriceParser(){});

        iqCallbacks.put("jabber:iq:plaza:newmessage", new OrganizationsPlazaNewMessageParser(){});

        iqCallbacks.put("jabber:iq:plaza:newmessage:tip", new OrganizationsOtherMessageTipParser(){});

        iqCallbacks.put("jabber:iq:plaza:font:tool", new PlazaFontToolParser(){});

        iqCallbacks.put("jabber:iq:plaza:exit", new PlazaExitParser(){});

        iqCallbacks.put("jabber:iq:organizations:recommend:backgrounds", new OrganizationsRecommendBackgroudsParser(){});
        
        iqCallbacks.put("jabber:moblove:gift:limit", new LimitGiftParser() {});
        
        // AdvanceSearchParser is registered, as two instances, for both the advanced search
        // namespace and the plain "jabber:iq:search" namespace. Each needs its own key, because
        // the shorter one is not matched by prefix.
        iqCallbacks.put("jabber:iq:search:advanced", new AdvanceSearchParser(){});
        iqCallbacks.put("jabber:iq:search", new AdvanceSearchParser(){});
        
        iqCallbacks.put("jabber:iq:flowerball:trends:get", new FlowerballTrendsGetParser(){});
        
        iqCallbacks.put("jabber:iq:flowerball:trends:add", new FlowerballTrendsAddParser(){});
        
        iqCallbacks.put("jabber:iq:dating:infor:query", new RequestMyDatingProfileParser(){});
        
        iqCallbacks.put("jabber:iq:moblove:favorites:add:special", new AddSpcialParser() {});

        iqCallbacks.put("jabber:iq:dating:backgrounds:list",new DatingSceneBackgroudParse(){});
        
        iqCallbacks.put("jabber:iq:dating:backgrounds:buy",new BuyDatingSceneBackgroudParse(){});
        
        iqCallbacks.put("jabber:face:list",new DatingChatFaceListParse(){});
        
        iqCallbacks.put("jabber:iq:moblove:favorites:del:special", new DelSpcialParser() {});
        
        iqCallbacks.put("jabber:talrera:get:location", new LookMyLocationIqParser(){});
        
        iqCallbacks.put("jabber:talrera:set:location", new SetRankLocationIqParser(){});
        
        // This key is distinct from the secondary key "jabber:talrera:location:area". The ":all"
        // namespace is served from the primary map.
        iqCallbacks.put("jabber:talrera:location:area:all",
                new LookLocationAllIqParser(){});
        
        // From here on, most entries use plain instances instead of empty anonymous subclasses.
        // Both forms give one shared parser object per key and parse the same way.
        iqCallbacks.put("jabber:iq:flowerball:pickup:lock",
                new LockLoveBallParser());
        
        iqCallbacks.put("jabber:iq:chance:useprop:list",
                new BuyLuckHeartIqParser());
        
        // Classes whose names lack a Parser suffix, like this one and ActivityVote below, are
        // still stored as IQPackageCallback values, which the map's type requires.
        iqCallbacks.put("jabber:iq:eventaward:open",
                new LotterySuccess());
        
        iqCallbacks.put("jabber:iq:meachact:join",
                new ActivityVote());

        iqCallbacks.put("jabber:iq:vcard:backgrounds:buy", new PersonBuyRecommedBackgroundIQParser());

        iqCallbacks.put("jabber:iq:plaza:voice:favor", new PlazaSendFlowerParser());

        iqCallbacks.put("jabber:iq:plaza:voice:favor:userlist", new PlazaSenderListParser());

        iqCallbacks.put("jabber:iq:plaza:voice:favor:pricelist", new PlazaFlowerPriceListParser());

        // The "jabber:moblove:intimate" namespaces are split between the tables. These keys sit
        // here, while the intimate record and intimate list keys are in the secondary table, so
        // their results reach different listeners.
        iqCallbacks.put("jabber:moblove:intimate:toots", new MyIntecateFriendParse());

        iqCallbacks.put("jabber:moblove:intimate:validusers", new CanWithMeSwornParse());

        iqCallbacks.put("jabber:moblove:intimate:invite", new WithMyFriendSwornParse());

        iqCallbacks.put("jabber:iq:moblove:vcard:photos", new RequestUserPhotosParser());
        iqCallbacks.put("jabber:iq:moblove:praise", new PraiseUserParser());
        iqCallbacks.put("jabber:iq:moblove:praise:optional", new OptionalPraiseParser());

        iqCallbacks.put("jabber:moblove:intimate:totem", new RequestJinLanPuParser());

        iqCallbacks.put("jabber:moblove:intimate:modname", new RequestSwornNameParser());

        iqCallbacks.put("jabber:moblove:intimate:detail", new RequestSwornDetailsParser());

        iqCallbacks.put("jabber:moblove:intimate:senority", new RequestSwornRankParser());

        iqCallbacks.put("jabber:moblove:intimate:rite", new RequestSwornStyleParser());

        iqCallbacks.put("jabber:moblove:intimate:finish", new RequestSwornCompleteParser());

        iqCallbacks.put("jabber:moblove:intimate:broken", new RequestSwornBrokenParser());

        iqCallbacks.put("jabber:moblove:intimate:envelope", new RequestSwornRedPacketParser());

        iqCallbacks.put("jabber:moblove:intimate:cancel", new RequestCancelSwornInvite());

        iqCallbacks.put("jabber:moblove:intimate:reply", new RequestAgreeOrRefuseSwornIsSuccess());

        iqCallbacks.put("jabber:moblove:intimate:quit", new RequestExitSwornParse());

        iqCallbacks.put("jabber:moblove:intimate:replynotify", new GetSwornStatus());

        iqCallbacks.put("jabber:iq:plaza:tweetlist:hotvoices", new GetHotVoiceMessage());

        iqCallbacks.put("jabber:moblove:intimate:addmember", new AddSwornMember());

        iqCallbacks.put("jabber:moblove:intimate:restrict", new GetSwornCondition());

        iqCallbacks.put("jabber:iq:organizations:visitant", new ParseOrgnizationVip());

        iqCallbacks.put("jabber:iq:organizations:notice", new ParsePublishNoticeResult());

        iqCallbacks.put("jabber:iq:organizations:forbid:speak", new ParseOrgPlazaShutUp());

        iqCallbacks.put("jabber:iq:organizations:blacklist:get", new GetOrganizationBlackList());

        iqCallbacks.put("jabber:iq:organizations:fundgold:list", new GetOrganizationFundsList());

        iqCallbacks.put("jabber:iq:organizations:blacklist:add", new ParseAddOrganizationBlackListResult());

        iqCallbacks.put("jabber:iq:organizations:blacklist:del", new ParseRemoveOrganizationBlackListResult());

        iqCallbacks.put("jabber:iq:plaza:presence:effect:query", new CheckPlazaAnimtionStateParser());

        iqCallbacks.put("jabber:moblove:turncard:commit", new ChooiceCardParser());

        iqCallbacks.put("jabber:moblove:turncard:dynamic", new ChooiceCardDynamicParser());

        iqCallbacks.put("jabber:moblove:turncard:join", new ChooiceCardJoinParser());

        iqCallbacks.put("jabber:iq:organizations:orgrank:glory", new OrganizationWeiWangRankParser());
        iqCallbacks.put("jabber:iq:organizations:orgrank:active", new OrganizationActiveRankParser());
        iqCallbacks.put("jabber:iq:organizations:orgrank:flowers", new OrganizationHotRankParser());
        iqCallbacks.put("jabber:iq:organizations:rank:getall", new OrganizationAllRankParser());
        iqCallbacks.put("jabber:iq:organizations:rank:headline:themes", new OrganizationTouTiaoThemesParser());
        iqCallbacks.put("jabber:iq:organizations:rank:headline:apply", new OrganizationRequestTouTiaoParser());

        iqCallbacks.put("jabber:iq:plaza:voice:praise", new PlazaVoicePraiseParser());

        iqCallbacks.put("jabber:moblove:gift:custom:list", new GetCustomGiftsListParser());

        iqCallbacks.put("jabber:moblove:gift:custom:detail", new CheckCustomGiftDetailParser());

        iqCallbacks.put("jabber:moblove:gift:custom:backpic", new GetCustomGiftBackgrounParser());

        iqCallbacks.put("jabber:moblove:operation:360regreward", new Get360RewardParser());

        iqCallbacks.put("jabber:iq:moblove:individual:edit", new GetEditPersonIntroResult());

        iqCallbacks.put("jabber:moblove:description:words", new ParseGetTaskShareText());

        // Every loveprotect namespace in this class is registered in this table, including the
        // setting get and modify keys further down, so each of them reports to listener.
        iqCallbacks.put("jabber:moblove:loveprotect:price", new ParseProtectPriceList());

        iqCallbacks.put("jabber:moblove:loveprotect:enable", new ParseUseProtect());

        iqCallbacks.put("jabber:moblove:loveprotect:dissolve", new ParseRemoveProtect());

        iqCallbacks.put("jabber:moblove:loveprotect:info", new ParseGetProtectInfo());

        iqCallbacks.put("jabber:moblove:loveprotect:list:in", new ParseGetProtectorList());

        iqCallbacks.put("jabber:moblove:loveprotect:list:out", new ParseGetMyProtectUserList());

        iqCallbacks.put("jabber:moblove:loveprotect:upgrade", new ParseUpGradeProtectLevel());

        // The "jabber:iq:master" keys here report to listener. The apprentice runaway and
        // apprentice fire keys are in the secondary table and report to xout, even though they
        // share the "jabber:iq:master:apprentice" prefix with the list, info and graduate keys
        // here.
        iqCallbacks.put("jabber:iq:master:status", new ParseMasterAndApprenticeStatus());

        iqCallbacks.put("jabber:iq:master:beg:list", new ParseTheApprenticeBegList());

        iqCallbacks.put("jabber:iq:master:beg:handle", new ParseHandleTheApprenticeBeg());

        iqCallbacks.put("jabber:iq:master:apprentice:list", new ParseMyApprenticeList());

        // The same class serves both the apprentice info and master info namespaces. It is built
        // with false here and true on the next entry, and that flag is the only difference between
        // the two registrations.
        iqCallbacks.put("jabber:iq:master:apprentice:info", new ParseMyApprenticeInformation(false));

        iqCallbacks.put("jabber:iq:master:master:info", new ParseMyApprenticeInformation(true));

        iqCallbacks.put("jabber:iq:master:apprentice:graduate", new ParseApprenticeToGraduate());

        iqCallbacks.put("jabber:iq:recmmend:interest", new LikePeopleIqParser());

        iqCallbacks.put("jabber:iq:recmmend:latest", new NewPeopleIqParser());

        iqCallbacks.put("jabber:moblove:loveprotect:setting:get", new MyAttentionSettingIqParser());

        iqCallbacks.put("jabber:moblove:loveprotect:setting:modify", new SettingMyAttentionIqParser());

        iqCallbacks.put("jabber:moblove:marriage:lovezone", new MarryInfoIqParser());

        iqCallbacks.put("jabber:moblove:marriage:divorce", new DivorceIqParser());

        // The lovezone dynamic list key and the send key below are here, but the dynamic del key
        // is in the secondary table. A delete result therefore goes to xout rather than listener.
        iqCallbacks.put("jabber:moblove:marriage:lovezone:dynamic:list", new LoveHomeIqParser());

        iqCallbacks.put("jabber:moblove:marriage:lovezone:dynamic:send", new SendLoveMsgIqParser());

        // Wedding join, live message, exit, status, confirm, over, gift rain, ring and
        // guest-change keys are registered here. The wedding rank, greet, effect and vip coming
        // keys are in the secondary table, so results for one wedding screen can arrive on either
        // listener.
        iqCallbacks.put("jabber:moblove:wedding:join", new JoinWeddingIqParser());

        iqCallbacks.put("jabber:moblove:wedding:livemsg:send", new WeddingChatMsgIqParser());

        iqCallbacks.put("jabber:moblove:wedding:exit", new WeddingExitIqParser());

        iqCallbacks.put("jabber:moblove:wedding:livemsg", new WeddingChatMsgServerIqParser());

        iqCallbacks.put("jabber:moblove:wedding:doing", new WeddingStatusIqParser());

        iqCallbacks.put("jabber:moblove:wedding:confirm", new WeddingYesIDoIqParser());

        iqCallbacks.put("jabber:moblove:wedding:over", new WeddingFinishIqParser());

        iqCallbacks.put("jabber:moblove:wedding:giftrain", new WeddingSendGiftForHusbandAndWifeIqParser());

        iqCallbacks.put("jabber:moblove:wedding:giftrain:take", new WeddingTakeRedPacketAndSugarIqParser());

        iqCallbacks.put("jabber:moblove:wedding:sendgift", new WeddingSendGiftForGuestIqParser());

        iqCallbacks.put("jabber:moblove:wedding:ring:give", new WeddingChangeRingIqParser());

        iqCallbacks.put("jabber:moblove:wedding:livemsg:list", new WeddingHistoryMsgIqParser());

        iqCallbacks.put("jabber:moblove:wedding:gift:price", new WeddingGiftInfoIqParser());

        iqCallbacks.put("jabber:moblove:wedding:user:change", new WeddingGuestNumIqParser());

        iqCallbacks.put("jabber:moblove:marriage:stone:users", new StoneUserListParse());

        iqCallbacks.put("jabber:moblove:marriage:stone:info", new LookSincerityStoneParse());

        iqCallbacks.put("jabber:moblove:marriage:props:list", new MarryPropsListParse());

        // The invitation request key is here, while the invitation price, buy, send and detail
        // keys are in the secondary table and report to xout.
        iqCallbacks.put("jabber:moblove:marriage:invitation:request", new ParseGetInvication());

        iqCallbacks.put("jabber:iq:moblove:login:award", new LoginRewardParser());

        iqCallbacks.put("jabber:iq:moblove:login:award:take", new GetLoginAwardParser());

        iqCallbacks.put("jabber:iq:organizations:freeredpkt", new FreeMagicCntParser());

        iqCallbacks.put("jabber:iq:organizations:recommend", new GetRecommendOrgParser());

        iqCallbacks.put("jabber:iq:organizations:invite", new InvateUserToOrgParser());

        iqCallbacks.put("jabber:iq:suggest", new FeedBackIQPackactParser());

        iqCallbacks.put("jabber:iq:dating:infor:commit", new CommitMyDatingProfileParser());

        // This is the last primary entry; the table is complete when the method returns, and
        // registerSecondaryIQParsers fills the other map next.
        iqCallbacks.put("jabber:iq:moblove:fileid:notify", new PalazaBackEndParser());
    }
	
	
	/**
	 * 增加额外的 IQ解析器，如果请求的namespace在上面的map中都找不到的话
	 * @param iq
	 * @param xml
	 * @param xout
	 * @return boolean 是否找到了对应的IQ解析器并解析成功
	 */
	public synchronized boolean getIQParser(final IQ iq,final String xml, final XmppEventListener2 xout) {
		// Only the secondary table is searched here; whether the primary table was tried first is
		// up to the caller. This method holds the monitor of this object, the same one the
		// four-argument overload uses, so only one secondary parse runs at a time even with five
		// pool threads calling in.
		if(iqCallbacks2.get(iq.getNameSpace())!= null){
            IQPackageCallback2 packageCallback = iqCallbacks2.get(iq.getNameSpace());
            try {
                // The parser receives xout, the XmppEventListener2, never the XmppListener. It
                // runs on the calling thread, which is a pool thread for IQs routed from the
                // four-argument overload.
                packageCallback.parseIQPackage(iq, xml,xout);
                // true means only that the parser returned without throwing; whatever it produced
                // reaches the caller through xout.
                return true;
            } catch (Exception e) {
                // An exception from the parser is printed and reported as false.
                e.printStackTrace();
                return false;
            }
        }else{
            // An unknown namespace gives false without touching xout.
            return false;
        }
	}
}

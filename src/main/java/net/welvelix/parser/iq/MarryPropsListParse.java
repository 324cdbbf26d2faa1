/*
 * Parses a marriage props list reply and reports it through the listener's onJxaGetMarryPropsList
 * callback rather than through EventBus. parseIQPackage stores the listener, resets the error code
 * and creates five empty lists, then passes itself to parseXml. Each result item element becomes a
 * MarryProps, which is sorted into one list by its type attribute, and an error element sets the
 * code. At end of document the code and all five lists go to the listener, even when the lists are
 * empty.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MarryProps;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 获取结婚道具 装备
 */
public class MarryPropsListParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String logTag = "MarryPropsListParse";
    /**
     * Name of the error element that processErrorStartTag matches.
     */
    private final String errorTag51 = "error";

    private int errorCode;
    /**
     * One list per prop category; all five are recreated for each stanza so items from an earlier
     * reply are not reported again.
     */
    private ArrayList<MarryProps> styleList;
    private ArrayList<MarryProps> dressList;
    private ArrayList<MarryProps> ringList;
    private ArrayList<MarryProps> backpicList;
    private ArrayList<MarryProps> giftList;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // With no listener no callback is made, although parsing still runs.
        if (listener != null) {
            listener.onJxaGetMarryPropsList(errorCode, styleList, dressList,
                    ringList, backpicList, giftList);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppListener listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        styleList = null;
        dressList = null;
        ringList = null;
        styleList = new ArrayList<MarryProps>();
        dressList = new ArrayList<MarryProps>();
        ringList = new ArrayList<MarryProps>();
        backpicList = new ArrayList<MarryProps>();
        giftList = new ArrayList<MarryProps>();

        parseXml(iq, eventType, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String currentTag) {

    }

    @Override
    public void processSetStartTag(String currentTag) {

    }

    @Override
    public void processErrorStartTag(String currentTag) {
        if (currentTag.equals(errorTag51)) {
            // A missing or non-numeric code gives 0.
            errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }

    }

    @Override
    public void processResultStartTag(String currentTag) {
        if (currentTag.equals("item")) {
            final MarryProps season = new MarryProps();
            season.setId(getAttValue("id"));
            season.setName(getAttValue("name"));
            season.setPic(getAttValue("pic"));
            season.setCurprice(getAttValue("curprice"));
            season.setDiscount(getAttValue("discount"));
            // A moneytype of exactly "gold" maps to 0, and any other value maps to 1.
            if (getAttValue("moneytype").equals("gold")) {
                season.setMoneyType(0);
            } else {
                season.setMoneyType(1);
            }
            season.setPrice(getAttValue("price"));
            season.setPrivilege(getAttValue("privilege"));
            // Only the types STYLE, DRESS_NEW, RING, GIFT and BACKPIC_NEW are kept, compared
            // exactly and case-sensitively; an item of any other type is built and then dropped.
            if (getAttValue("type").equals("STYLE"))
                styleList.add(season);
            else if (getAttValue("type").equals("DRESS_NEW")) {
                dressList.add(season);
            } else if (getAttValue("type").equals("RING"))
                ringList.add(season);
            else if (getAttValue("type").equals("GIFT"))
                giftList.add(season);
            else if (getAttValue("type").equals("BACKPIC_NEW"))
                backpicList.add(season);
        }
    }

    @Override
    public void processEndTag(String currentTag) {

    }
}

/*
 * Parses a gift-catalogue IQ into a list of Gifts and a list of GiftCategory entries, and hands
 * both to the listener once the document ends. parseIQPackage resets the response code and both
 * lists, then parseXml drives the callbacks: item, desc, desc2 and kind elements arrive through
 * the set start-tag callback, and an error element's code arrives through the error one. A Gifts
 * object is built on each item start tag, filled by any desc or desc2 children, and appended on
 * the item end tag, while categories are appended at once. processEndDocument triggers
 * dispatchEvent, which passes the code and both lists to onUpdateLocalGiftsRequest.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UpdateLocalGiftsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList<Gifts> giftList;
    private ArrayList<GiftCategory> categoryList;
    /**
     * Gift being filled between an item start tag and its end tag; desc and desc2 write into
     * whichever gift this holds at that moment.
     */
    private Gifts currentGift;

    public UpdateLocalGiftsParser() {
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            listener.onUpdateLocalGiftsRequest(responseCode, giftList, this.categoryList);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
        this.responseCode = 0;
        this.giftList = null;
        this.categoryList = null;
        // Fresh lists on each call, so the lists handed to the listener by an earlier parse are
        // not cleared or added to by a later one.
        this.giftList = new ArrayList();
        this.categoryList = new ArrayList();
        this.listener = listener;
        parseXml(iq, ns, this);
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
        if (name.equals("error")) {
            this.responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(String name) {
    }

    @Override
    public void processGetStartTag(String name) {
    }

    @Override
    public void processSetStartTag(String name) {
        if (name.equals("item")) {
            this.currentGift = new Gifts();
            this.currentGift.setId(getAttValue("id"));
            this.currentGift.setFileId(getAttValue("url2"));
            this.currentGift.setName(getAttValue("name"));
            this.currentGift.setPrice(getAttValue("price"));
            this.currentGift.setPriceVip1(getAttValue("vip1price"));
            this.currentGift.setPriceVip2(getAttValue("vip2price"));
            this.currentGift.setPriceVip3(getAttValue("vip3price"));
            this.currentGift.setType(getAttValue("type"));
            this.currentGift.setExchangeRate(getAttValue("exchangecount"));
            this.currentGift.setPrecious(getAttValue("precious"));
            this.currentGift.setPoints(getAttValue("points"));
            this.currentGift.setCategoryId(getAttValue("kind"));
            // Boolean attributes are compared against the exact string "true", so a missing
            // attribute (null) or any other value gives false.
            this.currentGift.setIsTimerGift("true".equals(getAttValue("timer")));
            this.currentGift.setLimit("true".equals(getAttValue("limit")));

            this.currentGift.setHotLevel(getAttValue("index"));
            this.currentGift.setSell(getAttValue("sale"));
            this.currentGift.setMingren("true".equals(getAttValue("mingren")));
            this.currentGift.setHot("true".equals(getAttValue("hot")));
            this.currentGift.setMoneyType(getAttValue("moneytype"));
            this.currentGift.setIs_buy(getAttValue("is_buy"));

            String customize = getAttValue("customize");
            // These flags turn on only for the exact value "1"; for any other value the setter is
            // not called and the gift keeps the value Gifts starts with.
            if (!TextUtils.isEmpty(customize) && "1".equals(customize)) {
                this.currentGift.setCustomGift(true);
            }

            String mar = getAttValue("mar");
            if (!TextUtils.isEmpty(mar) && "1".equals(mar)) {
                this.currentGift.setMarry(true);
            }

            String disCountFlag = getAttValue("is_discount");
            if (!TextUtils.isEmpty(disCountFlag) && "1".equals(disCountFlag)) {
                this.currentGift.setDiscount(true);
            }
            this.currentGift.setDiscountScale(getAttValue("discount"));
            // Both discount times use the current time in whole seconds as the fallback value,
            // e.g. 5,000 ms since the epoch becomes 5.
            this.currentGift.setDiscountEnd(NumericUtils.parseLong(getAttValue("discount_end"), System.currentTimeMillis() / 1000));
            this.currentGift.setDiscountBegin(NumericUtils.parseLong(getAttValue("discount_begin"), System.currentTimeMillis() / 1000));

            this.currentGift.setBackpic(getAttValue("backpic"));
        } else if ("desc".equals(name)) {
            this.currentGift.setDesc(readElementText());
        } else if ("desc2".equals(name)) {
            this.currentGift.setDesc2(readElementText());
        } else if (name.equals("kind")) {
            GiftCategory giftCategory = new GiftCategory();

            giftCategory.setId(getAttValue("id"));
            giftCategory.setName(getAttValue("desc"));
            giftCategory.setFileid(getAttValue("pic2"));
            giftCategory.setFileid2(getAttValue("pic3"));

            this.categoryList.add(giftCategory);
        }
    }

    @Override
    public void processEndTag(String name) {
        if ("item".equals(name)) {
            // Appending on the end tag rather than the start tag lets nested desc and desc2 text
            // land on the gift before it is listed.
            this.giftList.add(this.currentGift);
        }
    }

}

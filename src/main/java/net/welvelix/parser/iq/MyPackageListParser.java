/*
 * Parses a backpack listing into one Package. The baginfo element supplies the capacity and used
 * cell counts, and each item element becomes a PackageGoods appended to the list. parseIQPackage
 * creates the Package and clears responseCode before parseXml drives the callbacks. An error
 * element's code is recorded, and the end of the document sends the code and the Package together
 * as a GET_PACKAGE_LIST event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.PackageGoods;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class MyPackageListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Result of the current parse, recreated on each parseIQPackage call so a previous event's
     * object is not appended to.
     */
    private net.dalrira.Package packageInfo;
    private final String errorTag = "error";

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_PACKAGE_LIST);
            event.setResponseCode(responseCode);
            event.setData(packageInfo);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppEventListener2 listener) throws Exception {
        packageInfo = null;
        packageInfo = new net.dalrira.Package();
        this.listener = listener;
        responseCode = 0;

        parseXml(iq, data, this);

    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tag) {
    }

    @Override
    public void processResultStartTag(String tag) {
        if ("baginfo".equals(tag)) {
            // Both counts default to 0 when the attribute is absent or not a number. The usecell
            // attribute is stored through setUserCell.
            packageInfo.setMaxCell(NumericUtils.parseInt(getAttValue("maxcell"), 0));
            packageInfo.setUserCell(NumericUtils.parseInt(getAttValue("usecell"), 0));
        }else if("item".equals(tag)){
            PackageGoods goods = new PackageGoods();
            goods.setCellId(getAttValue("cell_id"));
            goods.setProps_id(getAttValue("props_id"));
            // Only item_type "gift" makes a Gift; any other value, including a missing one, is
            // treated as Equip.
            goods.setItemType("gift".equals(getAttValue("item_type")) ? PackageGoods.TYPE.Gift : PackageGoods.TYPE.Equip);
            int propsNum = NumericUtils.parseInt(getAttValue("props_num"), 0);
            goods.setPropsNum(propsNum);
            String propsnameLabel = getAttValue("propsname_label");
            String propstype = getAttValue("propstype");
            String props = getAttValue("props");
            String propsname = getAttValue("propsname");
            String starttime = getAttValue("starttime");
            String endtime = getAttValue("endtime");
            // Count-like attributes (props_num, people, props_level) are parsed with a 0 fallback.
            // Rates, money values, times and ids stay as the server's strings.
            int people = NumericUtils.parseInt(getAttValue("people"), 0);
            String is_effective = getAttValue("effective");
            String is_forever = getAttValue("forever");
            String fileid = getAttValue("fileid");
            String basic_rate = getAttValue("basic_rate");
            String add_rate = getAttValue("add_rate");
            int props_level = NumericUtils.parseInt(getAttValue("props_level"), 0);
            String money_type = getAttValue("money_type");
            String upgrade_money = getAttValue("upgrade_money");
            String is_over = getAttValue("is_over");
            goods.setPropsname_label(propsnameLabel);
            goods.setPropstype(propstype);
            goods.setProps(props);
            goods.setPropsname(propsname);
            goods.setStarttime(starttime);
            goods.setEndtime(endtime);
            goods.setPeople(people);
            // Each flag is true only for the exact lowercase string "true"; "TRUE", "1" or a
            // missing attribute all give false.
            boolean isEffect = "true".equals(is_effective);
            goods.setEffective(isEffect);
            boolean isForever = "true".equals(is_forever);
            goods.setForever(isForever);
            goods.setFileId(fileid);
            goods.setBasic_rate(basic_rate);
            goods.setAdd_rate(add_rate);
            goods.setPropsLevel(props_level);
            goods.setMoneyType(money_type);
            goods.setUpgradeMoney(upgrade_money);
            boolean isOver = "true".equals(is_over);
            goods.setIs_over(isOver);
            // Each entry is appended only after all of its fields are set, in document order.
            packageInfo.getmList().add(goods);
        }

    }

    /**
     * Only an element named error sets the code. Its code attribute is parsed with 0 as the
     * fallback, so an unreadable code leaves responseCode at 0.
     */
    @Override
    public void processErrorStartTag(String tag) {
        if (tag.equals(errorTag)) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processEndTag(String tag) {
    }

    @Override
    public void processSetStartTag(String tag) {
    }

}

/*
 * Serializable category of Prop items with a name, a type, a public fileid and its index in a
 * parent collection. The mPorp_ and mProp_ constants are the type strings a category can carry.
 * Reading the items through getPropitems stamps each Prop's parentProps with this instance, which
 * is how a Prop reaches its category.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Props implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String mPorp_HOME_PAGE = "HOMEPAGE";
    public static final String mPorp_APENDANT_PAGE = "APENDANT";
    public static final String mProp_VOICE_BUBBLE = "BUBBLE";
    public static final String mProp_LIAOTIAN_QIPAO = "LIAOTIAN_QIPAO";
    public static final String mProp_VIP_TYPE = "VIP";
    public static final String mProp_ACT_APENDENT = "ACT_APENDANT"; //活动页面的礼物则列
    public static final String mProp_Sub_type = "SUBSCRIBE";//订阅礼物
    public static final String mProp_CHAT_TOOLS = "CHAT_TOOLS";//密聊获取金豆

    /**
     * Public with no accessor; read and written directly.
     */
    public String fileid;

    /**
     * Defaults to 0 until setPropsIndex runs.
     */
    private int propsIndex = 0;// 用于标识自己在父类集合中的位置
    private String propsName;
    private String propsType;
    private ArrayList<Prop> propitems = new ArrayList<Prop>();

    /**
     * Runs over every item on each call, so items added to the list after setPropitems are linked
     * as well; the cost is linear in the list size. The live list is returned, not a copy. If
     * setPropitems stored null, the for-each throws NullPointerException.
     */
    public ArrayList<Prop> getPropitems() {
        for (Prop prop : propitems) {
            prop.setParentProps(this);
        }
        return propitems;
    }

    public int getPropsIndex() {
        return propsIndex;
    }

    public String getPropsName() {
        return propsName;
    }

    public String getPropsType() {
        return propsType;
    }

    /**
     * Stores the list as given without touching parentProps; links appear on the next getPropitems
     * call.
     */
    public void setPropitems(ArrayList<Prop> propitems) {
        this.propitems = propitems;
    }

    public void setPropsIndex(int propsIndex) {
        this.propsIndex = propsIndex;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setPropsType(String propsType) {
        this.propsType = propsType;
    }
}

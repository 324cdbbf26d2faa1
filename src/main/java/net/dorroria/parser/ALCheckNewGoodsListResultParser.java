/*
 * Parses the new-goods list XML into PointsGood objects and delivers them through
 * infoCallback.onGetNewGoodsList. parseXmlPackage clears the previous result and state, sets
 * resultCode3 to 200, and parses the text with this object receiving the events. Each item start
 * tag begins a new good, its child tags fill in the fields, and its end tag appends it to
 * goodsList. When the document ends, onStart sends the collected list with resultCode3, which no
 * code in this class changes from 200.
 */
package net.dorroria.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.PointsGood;
import net.dorroria.BaseXmlParser;

/**
 * @description Check NewGoods
 */
public class ALCheckNewGoodsListResultParser extends BaseHttpParser implements
        BaseXmlParser.XmlParseCallback {

    private final String className="ALCheckGoodsListResultParser";
    /**
     * Set to 200 at each parse; nothing in this class assigns another value.
     */
    private int resultCode3=200;
    private ArrayList<PointsGood> goodsList;
    private PointsGood currentGood;

    @Override
    protected void onStart() {
        super.onStart();
        // A null callback means the parsed list is silently discarded.
        if(infoCallback!=null){
            infoCallback.onGetNewGoodsList(goodsList,resultCode3);  
        }
    }

    @Override
    public void parseXmlPackage(String exint,
            BaseHttpInfoCallback callback) throws Exception {
        
       reset(callback);
       resultCode3=200;
       currentGood=null;
       goodsList=null;
       // Each response starts with an empty list rather than adding to the previous one.
       goodsList=new ArrayList<PointsGood>();
       parseXml(exint,this);
    }

    @Override
    public void onDocumentStart() {

    }

    @Override
    public void onDocumentEnd() {
        // Fires the callback after all items have been collected.
        onStart();
    }

    @Override
    public void onTagStart(String tag) {
        // Any field tag that comes before the first item tag hits a null currentGood and throws
        // NullPointerException.
        if(itemTag.equals(tag)){
        	currentGood=new PointsGood();
        }else if(giftIdTag.equals(tag)){
        	// Numeric fields fall back to the 0 argument when the text cannot be parsed, e.g.
        	// empty text gives id 0.
        	currentGood.setGift_id(NumericUtils.parseInt(readResponseText(), 0));
        }else if(giftPicUrlTag.equals(tag)){
        	currentGood.setGift_picurl(readResponseText());
        }else if(giftPointsTag.equals(tag)){
        	currentGood.setGift_points(NumericUtils.parseInt(readResponseText(), 0));
        }else if(giftSalesTag.equals(tag)){
        	currentGood.setGift_sales(NumericUtils.parseInt(readResponseText(), 0));
        }else if(redirectTag.equals(tag)){
        	currentGood.setGift_redirect(readResponseText());
        }
    }

    @Override
    public void onTagEnd(String tag) {
        if(itemTag.equals(tag)){
        	// Appending at the end tag ensures each good is complete before it enters the list.
        	goodsList.add(currentGood);
        }
    }

}

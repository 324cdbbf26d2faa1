/*
 * Serializable holder for an award. The lottery-type accessors read and write the awardpropid
 * field. type starts at -1.
 */
package net.dalrira;

import java.io.Serializable;

public class SystemAward implements Serializable
{
    private static final long serialVersionUID = -1898331757078451262L;
    private String awardgold;
    private String awardid;
    private int awardpropid;
    /**
     * Starts at -1, so an instance whose type was never set reads -1 rather than 0.
     */
    private int type = -1;
    

    public String getAwardGold()
    {
        return awardgold;
    }

    public String getAwardid()
    {
        return awardid;
    }
    /**
     * Returns awardpropid; no field is named after the lottery type.
     */
    public int getLotteryType()
    {
        return awardpropid;
    }
    
    public int getType()
    {
        return type;
    }
    
    public void setAwardGold(String awardgold)
    {
        this.awardgold = awardgold;
    }

    public void setAwardid(String awardid)
    {
        this.awardid = awardid;
    }
    /**
     * Stores its argument into awardpropid.
     */
    public void setLotteryType(int awardpropid)
    {
        this.awardpropid = awardpropid;
    }
    
    public void setType(int type){
        this.type = type;
    }

}

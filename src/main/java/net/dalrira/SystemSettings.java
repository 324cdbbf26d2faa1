/*
 * Serializable set of user settings. Most flags default true, but isShield and
 * isSilentPeriodEnable default false. The silent start and end times default null, and
 * isInDndState defaults to the string "0". isInBlockStranger is the only derived value; it tests
 * isInDndState. Several accessors use names that differ from their fields: getEndTime,
 * setBgmState, isShowDistance and isSilentPeriodOn are examples.
 */
package net.dalrira;

import java.io.Serializable;

public class SystemSettings implements Serializable
{
	private static final long serialVersionUID = 7001924279362640229L;
	private boolean isBgmOn = true;
	private boolean isNeedCleanCache = true;
	private boolean isNeedEnableGpsModule = true;
	private boolean isRingOn = true;
    private boolean isShield = false;
    private boolean isStrangerShowShield = true;
	private boolean isShowDis = true;
	private boolean isSilentPeriodEnable = false;
	private boolean isShowPic = true;
    private boolean isNewvoice = true;
    
	private boolean isSendShowShield = true;

    private boolean isVisit = true;
    
    private boolean isVibrateOn = true;
	/**
	 * isInBlockStranger reads this value, so changing how it is encoded changes that result too.
	 */
	private String isInDndState = "0";  //消息免打扰状态
	/**
	 * Both times are plain strings with no format check. Nothing requires the start to come before
	 * the end.
	 */
	private String silentEndTime = null;
	private String silentStartTime = null;
	
	/**
	 * Returns silentEndTime.
	 */
	public String getEndTime()
	{ 
		return silentEndTime;
	}
	
	public String getIsInDndState()
	{ 
		return isInDndState;
	}   
	
	public String getStartTime()
	{ 
		return silentStartTime;
	}
	
	public boolean isBgmOn()
	{
		return isBgmOn;
	}
	
	/**
	 * Returns true only when the state is exactly "2". "0", "1" and null all give false. Calling
	 * equals on the constant keeps a null state from throwing.
	 */
	public boolean isInBlockStranger()
    {
        if ("2".equals(isInDndState))
            return true;
        else
            return false;
    }
	
    public boolean isNeedCleanCache()
    {
        return isNeedCleanCache;
    }
	public boolean isNeedEnableGpsModule()
	{
		return isNeedEnableGpsModule;
	}   
	
	public boolean isNewvoice()
	{
		return isNewvoice;
	}
    
    public boolean isRingOn()
	{
		return isRingOn;
	}
	
	public boolean isSendShowShield()
	{
		return isSendShowShield;
	}
	
	public boolean isShield()
	{
		return isShield;
	}
	public boolean isShowDistance()
	{
		return isShowDis;
	}
    public boolean isShowPic()
	{
		return isShowPic;
	}
    /**
     * Returns isSilentPeriodEnable. The start and end times are kept apart and are not consulted
     * here.
     */
    public boolean isSilentPeriodOn()
	{
		return isSilentPeriodEnable;
	}
    public boolean isStrangerShowShield()
    {
        return isStrangerShowShield;
    }
	public boolean isVibrateOn()
	{
		return isVibrateOn;
	}
 
	public boolean isVisit()
	{
		return isVisit;
	}
	
	public void setBgmState(boolean isBgmOn)
	{
		this.isBgmOn = isBgmOn;
	}
	public void setEnableGpsState(boolean isNeedEnableGpsModule)
	{
		this.isNeedEnableGpsModule = isNeedEnableGpsModule;
	}
	
	public void setEndTime(String silentEndTime)
	{
		this.silentEndTime = silentEndTime;
	}
	
	/**
	 * Accepts any string, including null. Only "2" makes isInBlockStranger return true.
	 */
	public void setIsInDndState(String isInDndState)
	{
		this.isInDndState = isInDndState; 
	}
	
	public void setNeedCleanCache(boolean isNeedCleanCache)
	{
		this.isNeedCleanCache = isNeedCleanCache;
	}
    public void setNewvoice(boolean isNewvoice)
    {
        this.isNewvoice = isNewvoice;
    }
 
	public void setRingState(boolean isRingOn)
	{
		this.isRingOn = isRingOn;
	}
	public void setSendShowShield(boolean isSendShowShield)
	{
		this.isSendShowShield = isSendShowShield;
	}
	public void setShield(boolean isShield)
	{
		this.isShield = isShield;
	}
	
	public void setShowDistanceState(boolean isShowDis)
	{
		this.isShowDis = isShowDis;
	}
    public void setShowPicState(boolean isShowPic)
	{
		this.isShowPic = isShowPic;
	}
    /**
     * Toggles the flag only. It leaves silentStartTime and silentEndTime unchanged.
     */
    public void setSilentPeriodState(boolean isSilentPeriodEnable)
	{
		this.isSilentPeriodEnable = isSilentPeriodEnable;
	}
	public void setStartTime(String silentStartTime)
	{
		this.silentStartTime = silentStartTime;
	}
    public void setStrangerShowShield(boolean isStrangerShowShield)
    {
        this.isStrangerShowShield = isStrangerShowShield;
    }
	public void setVibrateState(boolean isVibrateOn)
	{
		this.isVibrateOn = isVibrateOn;
	}
    public void setVisit(boolean isVisit)
    {
        this.isVisit = isVisit;
    }
}

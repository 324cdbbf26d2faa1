/*
 * Serializable holder for five award strings, with plain getters and setters. All fields start
 * null and are stored exactly as given.
 */
package net.dalrira;

import java.io.Serializable;

public class SystemThrowBallBean implements Serializable
{
    private String award_msg;
    private String award_type;
    /**
     * Kept as a string with no parsing here, so callers convert it when they need a number.
     */
    private String award_value;
    private String fileid;
    /**
     * Also a raw string, with no time parsing or validation in this class.
     */
    private String prop_time;

    public String getAward_msg()
    {
        return award_msg;
    }

    public String getAward_type()
    {
        return award_type;
    }

    public String getAward_value()
    {
        return award_value;
    }

    public String getFileid()
    {
        return fileid;
    }

    public String getProp_time()
    {
        return prop_time;
    }

    public void setAward_msg(String award_msg)
    {
        this.award_msg = award_msg;
    }

    public void setAward_type(String award_type)
    {
        this.award_type = award_type;
    }

    public void setAward_value(String award_value)
    {
        this.award_value = award_value;
    }

    public void setFileid(String fileid)
    {
        this.fileid = fileid;
    }

    public void setProp_time(String prop_time)
    {
        this.prop_time = prop_time;
    }

}

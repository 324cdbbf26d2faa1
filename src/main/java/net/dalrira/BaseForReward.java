/*
 * Serializable reward-style entry filled through setters: id, name, icon, description, content,
 * condition, reward text, begindate, dateline and deadline strings, a now value, a redirect, a
 * type name, stage counters and a status. All sixteen fields have setters, but rewarddes, stage,
 * stagetotal and typeName have no getters, so those four can be stored here but not read back.
 */
package net.dalrira;

import java.io.Serializable;

public class BaseForReward implements Serializable {

    private static final long serialVersionUID = 1L;
    private String begindate;
    private String condition;
    private String content;
    /**
     * dateline and deadline are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String dateline;
    private String deadline;
    private String description;
    private String icon;
    private String id;
    private String name;
    private String now;
    private String redirect;
    private String rewarddes;
    /**
     * stage and stagetotal are ints that default to 0 and, having no getters, are write-only in
     * this class.
     */
    private int stage;
    private int stagetotal;
    /**
     * The only int here with a getter; it reads 0 until setStatus runs.
     */
    private int status;
    private String typeName;

    public String getBegindate() {
        return begindate;
    }

    public String getCondition() {
        return condition;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNow() {
        return now;
    }

    public String getRedirect() {
        return redirect;
    }

    public int getStatus() {
        return status;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setRewarddes(String rewarddes) {
        this.rewarddes = rewarddes;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setStagetotal(int stagetotal) {
        this.stagetotal = stagetotal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

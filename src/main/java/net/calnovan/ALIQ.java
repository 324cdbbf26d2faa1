/*
 * Holds a type, id, namespace and from and to strings as plain mutable fields, with one getter and
 * one setter for each.
 */
package net.calnovan;

public class ALIQ {

    private ALIQType type;

    private String id;

    private String nameSpace;

    private String from;

    private String to;

    /**
     * Only from, to and id are set here, so type and nameSpace stay null until setType and
     * setNameSpace are called.
     */
    public ALIQ(String from, String to, String id) {
        this.from = from;
        this.to = to;
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getTo() {
        return to;
    }

    public ALIQType getType() {
        return type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(ALIQType type) {
        this.type = type;
    }
}

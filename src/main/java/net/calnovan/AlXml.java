package net.calnovan;

/**
 * An IQ request built by ALXmlCreator from a list of tags, ready for sendXmppRequest.
 */
public class AlXml {

    private final String xml;

    public AlXml(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }
}

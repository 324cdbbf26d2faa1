/*
 * Base for the XML builders: subclasses implement getXml, may cache their result in xml, and
 * release frees a generator still held.
 */
package net.calnovan;

public abstract class AlBaseXmlCreator {

    protected XMLGenerator xmlGenerator;

    public abstract String getXml() throws Exception;

    protected String xml;

    public void release() {
        XMLGenerator xmlGenerator = this.xmlGenerator;
        if (xmlGenerator != null) {
            xmlGenerator.release();
        }
    }
}

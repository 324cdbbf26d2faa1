/*
 * Simple XML maps a response onto this class. The optional error element fills Error, with its
 * code attribute and its text body.
 */
package net.dalrira;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

public class SendRedPacketBean {
    @Element(required=false)
    public Error error=new Error();

    public static class Error implements Serializable{
        @Attribute(required=false)
        public int  code;
        @Text
        public String msg;
    }

}

package net.dalrira;

import com.elvavan.cnmeach.common.NameSpace;

import net.BaseResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * The card of a plaza user, asked for by FastIQ.getData with the user's name; the answer's query
 * holds one user element whose attributes fill User. The namespace is this build's own: the
 * backend stand-in answers it.
 */
@NameSpace(to = "plaza", desc = "jabber:iq:plaza:user:card")
public class PlazaUser extends BaseResponse {

    @Element(required = false)
    public User user;

    public static class User {
        @Attribute(required = false)
        public String avatar;
        @Attribute(required = false)
        public String birthday;
        @Attribute(required = false)
        public String boder;
        @Attribute(required = false)
        public String jinyan_money;
        @Attribute(required = false)
        public String jinyan_money_type;
        @Attribute(required = false)
        public String level;
        @Attribute(required = false)
        public String nick;
        @Attribute(required = false)
        public boolean plaza_jinyan;
        @Attribute(required = false)
        public String sex;
        @Attribute(required = false)
        public String vauthed;
        @Attribute(required = false)
        public String viplevel;
    }
}

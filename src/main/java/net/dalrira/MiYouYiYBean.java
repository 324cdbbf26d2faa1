/*
 * Holds a response that extends BaseCodeBean and that Simple XML fills from two optional child
 * elements. A user element supplies profile values through its attributes, and a count element
 * supplies cur_count and max_count. Either object is null when its element is missing, and every
 * value stays a string, so callers parse numbers themselves.
 */
package net.dalrira;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MiYouYiYBean extends BaseCodeBean {
    /**
     * Stays null when the response has no count element, so check before reading it.
     */
    @Element(required = false)
    private Count count;
    /**
     * Stays null when the response has no user element.
     */
    @Element(required = false)
    private User user;

    public Count getCount() {
        return count;
    }

    public User getUser() {
        return user;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Declared static so that Simple XML can create it while reading without an enclosing
     * MiYouYiYBean instance. All five values come from attributes, and any missing attribute stays
     * null.
     */
    public static class User {
        @Attribute(required = false)
        private String age;
        @Attribute(required = false)
        private String miyou_avatar;
        @Attribute(required = false)
        private String miyou_nick;
        @Attribute(required = false)
        private String sex;
        @Attribute(required = false)
        private String username;

        public String getAge() {
            return age;
        }

        public String getMiyou_avatar() {
            return miyou_avatar;
        }

        public String getMiyou_nick() {
            return miyou_nick;
        }

        public String getSex() {
            return sex;
        }

        public String getUsername() {
            return username;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setMiyou_avatar(String miyou_avatar) {
            this.miyou_avatar = miyou_avatar;
        }

        public void setMiyou_nick(String miyou_nick) {
            this.miyou_nick = miyou_nick;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Both limits are kept as strings, and nothing here checks that cur_count stays at or below
     * max_count.
     */
    public static class Count {
        @Attribute(required = false)
        private String cur_count;
        @Attribute(required = false)
        private String max_count;

        public String getCur_count() {
            return cur_count;
        }

        public String getMax_count() {
            return max_count;
        }

        public void setCur_count(String cur_count) {
            this.cur_count = cur_count;
        }

        public void setMax_count(String max_count) {
            this.max_count = max_count;
        }
    }
}

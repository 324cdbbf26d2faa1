/*
 * Holds the collected-message reply as a three-level tree. CollectMylist wraps one Items, Items
 * holds the Item list plus a more string, and each Item carries one message's sender, text and
 * media fields. Fields start non-null (an empty Items and an empty list), so a new object reads as
 * empty, but the setters can replace them with null. That is why ChatFavActivity checks every
 * level before use. Item also keeps audioState and playing, which the list uses while playing
 * audio rather than receiving them in the reply.
 */
package com.elvavan.cnmeach.module.chat.fav;

import java.util.ArrayList;
import java.util.List;

public class CollectMylist {
    /**
     * Starts as an empty Items, so getItems returns null only after setItems(null).
     */
    private Items items = new Items();

    public CollectMylist() {
    }

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }


    public static class Items {
        private List<Item> item = new ArrayList<Item>();
        /**
         * Kept exactly as received; nothing in this class reads or interprets it.
         */
        private String more;

        public Items() {

        }

        public List<Item> getItem() {
            return item;
        }

        public String getMore() {
            return more;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }

        public void setMore(String more) {
            this.more = more;
        }

        /**
         * Every reply field is a String, including dateline and timelen, so any caller doing date
         * or length arithmetic must parse them first.
         */
        public static class Item {
            private String from;
            private String nick;
            private String id;
            private String avatar;
            private String dateline;
            private String body;
            private String type;
            private String timelen;
            private String fileid;

            //播放音频需要用到的
            private int audioState;
            /**
             * Defaults to false and audioState to 0 on a new Item, so freshly loaded messages
             * start in a not-playing state.
             */
            private boolean playing;


            public Item() {
            }

            public int getAudioState() {
                return audioState;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getBody() {
                return body;
            }

            public String getDateline() {
                return dateline;
            }

            public String getFileid() {
                return fileid;
            }

            public String getFrom() {
                return from;
            }

            public String getId() {
                return id;
            }

            public String getNick() {
                return nick;
            }

            public String getTimelen() {
                return timelen;
            }

            public String getType() {
                return type;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setAudioState(int audioState) {
                this.audioState = audioState;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setFileid(String fileid) {
                this.fileid = fileid;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            public void setTimelen(String timelen) {
                this.timelen = timelen;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

    }


}

/*
 * Serializable response wrapper holding an int code, a message string and a DataBean payload.
 * DataBean holds a banner list and a list of GameListBean groups, and each group has a class name,
 * a class type and its own list of GameCenterListBean entries. A reader therefore goes from data
 * to game_list and then to each group's list. The payload and every list start null and are stored
 * by reference when set.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.dalrira.GameCenter.DataBean;
import net.dalrira.GameCenter.DataBean.GameListBean;

/**
 * Filled from JSON by its setters.
 */
public class GameCenter implements Serializable {

    private static final long serialVersionUID = 1L;
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Returns null until setData is called, so callers must check it before reaching into the
     * lists.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * banner_list is declared as a List while game_list and each group's list are ArrayLists,
         * so setBanner_list accepts any List implementation.
         */
        private List<GameCenterBannerBean> banner_list;
        private ArrayList<GameListBean> game_list;

        public List<GameCenterBannerBean> getBanner_list() {
            return banner_list;
        }

        public ArrayList<GameListBean> getGame_list() {
            return game_list;
        }

        public void setBanner_list(List<GameCenterBannerBean> banner_list) {
            this.banner_list = banner_list;
        }

        public void setGame_list(ArrayList<GameListBean> game_list) {
            this.game_list = game_list;
        }

        public static class GameListBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private String class_name;
            private String class_type;
            private ArrayList<GameCenterListBean> list;

            public String getClass_name() {
                return class_name;
            }

            public String getClass_type() {
                return class_type;
            }

            public ArrayList<GameCenterListBean> getList() {
                return list;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setClass_type(String class_type) {
                this.class_type = class_type;
            }

            /**
             * Stores the caller's list itself, so adding to that list afterwards also changes this
             * group.
             */
            public void setList(ArrayList<GameCenterListBean> list) {
                this.list = list;
            }
        }
    }
}

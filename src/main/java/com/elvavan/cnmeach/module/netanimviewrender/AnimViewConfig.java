package com.elvavan.cnmeach.module.netanimviewrender;

/**
 * The downloaded effect list, parsed by Gson in DownAnimViewManager: where the zips are served
 * (down_host) and one entry per effect, each made of positioned parts that RenderView plays.
 */
public class AnimViewConfig {
    /** The list last parsed by DownAnimViewManager; null until one has been downloaded. */
    public static AnimViewConfig animViewConfig;

    public String down_host;
    public java.util.List<List> list;

    public static AnimViewConfig getAnimViewConfigInstance() {
        return animViewConfig;
    }

    public static class List {
        public String ani_id;
        public String ani_type_id;
        /** "1" for an effect played on the plaza, anything else for the other screens. */
        public String path;
        public String props_name;
        public String zip;
        /**
         * Caption templates with {$user_link}, {$copilot_link} and {$license}: text1 with a
         * copilot, text2 seen by the copilot, text3 alone or on a bicycle.
         */
        public String text1;
        public String text2;
        public String text3;
        public java.util.List<Part> part;

        public static class Part {
            /** text, pet, other, license, myself, otherhead, smallfly, bigfly or sound. */
            public String part;
            public String x;
            public String y;
            public String val;
            /** File names in the effect's folder, separated by commas. */
            public String filename;
            public String deg;
        }
    }
}

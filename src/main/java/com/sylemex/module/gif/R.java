package com.sylemex.module.gif;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080010;
        public static final int activity_vertical_margin=0x7f08004f;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020176;
        public static final int image00=0x7f0201d8;
        public static final int image01=0x7f0201d9;
        public static final int image02=0x7f0201da;
        public static final int image03=0x7f0201db;
        public static final int image04=0x7f0201dc;
        public static final int image05=0x7f0201dd;
        public static final int image06=0x7f0201de;
        public static final int image07=0x7f0201df;
        public static final int image08=0x7f0201e0;
        public static final int image09=0x7f0201e1;
    }
    public static final class layout {
        public static final int activity_main=0x7f04001b;
    }
    public static final class string {
        public static final int action_settings=0x7f07003d;
        public static final int app_name=0x7f070179;
        public static final int hello_world=0x7f070050;
    }
}

package com.selvivex.black_holo_progressbar;

public final class R {
    public static final class drawable {
        public static final int progress_large_holo_inverse=0x7f020298;
        public static final int progress_small_holo_inverse=0x7f020299;
        public static final int spinner_16_inner_holo_inverse=0x7f0202cd;
        public static final int spinner_16_outer_holo_inverse=0x7f0202ce;
        public static final int spinner_76_inner_holo_inverse=0x7f0202cf;
        public static final int spinner_76_outer_holo_inverse=0x7f0202d0;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f09000b;
        public static final int Widget_Holo_ProgressBar_Large_Inverse=0x7f09002b;
        public static final int Widget_Holo_ProgressBar_Small_Inverse=0x7f09002c;
    }
}

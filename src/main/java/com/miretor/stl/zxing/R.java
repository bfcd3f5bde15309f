package com.miretor.stl.zxing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cornerColor = 2130968757;
        public static final int frameColor = 2130968845;
        public static final int frameHeight = 2130968846;
        public static final int frameWidth = 2130968847;
        public static final int gridColumn = 2130968850;
        public static final int gridHeight = 2130968851;
        public static final int labelText = 2130968915;
        public static final int labelTextColor = 2130968916;
        public static final int labelTextLocation = 2130968917;
        public static final int labelTextPadding = 2130968918;
        public static final int labelTextSize = 2130968919;
        public static final int laserColor = 2130968921;
        public static final int laserStyle = 2130968922;
        public static final int maskColor = 2130968974;
        public static final int resultPointColor = 2130969121;
        public static final int showResultPoint = 2130969176;

        private attr() {
        }
    }

    public static final class color {
        public static final int viewfinder_corner = 2131099847;
        public static final int viewfinder_frame = 2131099848;
        public static final int viewfinder_laser = 2131099849;
        public static final int viewfinder_mask = 2131099850;
        public static final int viewfinder_result_point_color = 2131099851;
        public static final int viewfinder_text_color = 2131099852;

        private color() {
        }
    }

    public static final class id {
        public static final int bottom = 2131361913;
        public static final int decode = 2131361979;
        public static final int decode_failed = 2131361980;
        public static final int decode_succeeded = 2131361981;
        public static final int grid = 2131362035;
        public static final int launch_product_query = 2131362113;
        public static final int line = 2131362120;
        public static final int none = 2131362175;
        public static final int quit = 2131362238;
        public static final int restart_preview = 2131362244;
        public static final int return_scan_result = 2131362245;
        public static final int top = 2131362367;

        private id() {
        }
    }

    public static final class raw {
        public static final int zxing_beep = 2131689473;

        private raw() {
        }
    }

    public static final class styleable {
        public static final int ViewfinderView_cornerColor = 0;
        public static final int ViewfinderView_frameColor = 1;
        public static final int ViewfinderView_frameHeight = 2;
        public static final int ViewfinderView_frameWidth = 3;
        public static final int ViewfinderView_gridColumn = 4;
        public static final int ViewfinderView_gridHeight = 5;
        public static final int ViewfinderView_labelText = 6;
        public static final int ViewfinderView_labelTextColor = 7;
        public static final int ViewfinderView_labelTextLocation = 8;
        public static final int ViewfinderView_labelTextPadding = 9;
        public static final int ViewfinderView_labelTextSize = 10;
        public static final int ViewfinderView_laserColor = 11;
        public static final int ViewfinderView_laserStyle = 12;
        public static final int ViewfinderView_maskColor = 13;
        public static final int ViewfinderView_resultPointColor = 14;
        public static final int ViewfinderView_showResultPoint = 15;
        public static final int[] ViewfinderView = { 2130968757, 2130968845, 2130968846, 2130968847, 2130968850, 2130968851, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968921, 2130968922, 2130968974, 2130969121, 2130969176 };

        private styleable() {
        }
    }
}

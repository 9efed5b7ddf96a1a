package com.lornenex.calverel.player;

public final class R {
    private R() {
    }

    public static final class color {
        public static int theme_black = 2131034951;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_loading_progress = 2131165454;
        public static int video_click_error_selector = 2131165580;
        public static int video_error_normal = 2131165583;
        public static int video_error_pressed = 2131165584;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_play_error = 2131230860;
        public static int fl_loading = 2131230997;
        public static int surface_container = 2131231336;
        public static int video_progress = 2131231470;

        private id() {
        }
    }

    public static final class layout {
        public static int live_video_layout = 2131427437;

        private layout() {
        }
    }

    public static final class raw {
        public static int fragment_shader = 2131755008;
        public static int vertex_shader = 2131755009;

        private raw() {
        }
    }
}

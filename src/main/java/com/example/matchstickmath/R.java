package com.example.matchstickmath;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int accent = 0x7f050019;
        public static int accent_light = 0x7f05001a;
        public static int background = 0x7f05001f;
        public static int background_gradient_end = 0x7f050022;
        public static int background_gradient_start = 0x7f050023;
        public static int black = 0x7f050026;
        public static int button_exit = 0x7f05002d;
        public static int button_intro = 0x7f05002e;
        public static int button_settings = 0x7f050031;
        public static int button_start = 0x7f050032;
        public static int disk_color_1 = 0x7f050063;
        public static int disk_color_2 = 0x7f050064;
        public static int disk_color_3 = 0x7f050065;
        public static int disk_color_4 = 0x7f050066;
        public static int disk_color_5 = 0x7f050067;
        public static int disk_color_6 = 0x7f050068;
        public static int primary = 0x7f0502e1;
        public static int primary_dark = 0x7f0502e2;
        public static int primary_light = 0x7f0502e5;
        public static int purple_200 = 0x7f0502ec;
        public static int purple_500 = 0x7f0502ed;
        public static int purple_700 = 0x7f0502ee;
        public static int teal_200 = 0x7f0502fb;
        public static int teal_700 = 0x7f0502fc;
        public static int text_primary = 0x7f0502fd;
        public static int text_secondary = 0x7f0502fe;
        public static int tower_base = 0x7f050301;
        public static int tower_color = 0x7f050302;
        public static int white = 0x7f050305;
    }

    public static final class drawable {
        private drawable() {}

        public static int background_gradient = 0x7f070079;
        public static int button_ripple = 0x7f070082;
        public static int button_rounded = 0x7f070083;
        public static int button_rounded_exit = 0x7f070084;
        public static int button_rounded_game = 0x7f070085;
        public static int button_rounded_intro = 0x7f070086;
        public static int button_rounded_ripple_exit = 0x7f070087;
        public static int button_rounded_ripple_intro = 0x7f070088;
        public static int button_rounded_ripple_settings = 0x7f070089;
        public static int button_rounded_ripple_start = 0x7f07008a;
        public static int button_rounded_settings = 0x7f07008b;
        public static int ic_launcher_foreground = 0x7f07009b;
        public static int logo = 0x7f0700a4;
    }

    public static final class id {
        private id() {}

        public static int btnBack = 0x7f080063;
        public static int btnExit = 0x7f080064;
        public static int btnGameIntro = 0x7f080065;
        public static int btnNewGame = 0x7f080066;
        public static int btnRestart = 0x7f080067;
        public static int btnSave = 0x7f080068;
        public static int btnSettings = 0x7f080069;
        public static int btnStartGame = 0x7f08006a;
        public static int btnUndo = 0x7f08006b;
        public static int hanoiTowerView = 0x7f0800da;
        public static int rgDifficulty = 0x7f080178;
        public static int tvAbout = 0x7f0801ea;
        public static int tvMinMoves = 0x7f0801eb;
        public static int tvMoves = 0x7f0801ec;
    }

    public static final class layout {
        private layout() {}

        public static int activity_about = 0x7f0b001c;
        public static int activity_game = 0x7f0b001d;
        public static int activity_main = 0x7f0b001e;
        public static int activity_settings = 0x7f0b001f;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class string {
        private string() {}

        public static int about_content = 0x7f0f001b;
        public static int about_title = 0x7f0f001c;
        public static int app_name = 0x7f0f001e;
        public static int back = 0x7f0f0020;
        public static int difficulty = 0x7f0f005b;
        public static int disk_count = 0x7f0f005c;
        public static int easy = 0x7f0f005e;
        public static int exit = 0x7f0f0061;
        public static int expert = 0x7f0f0063;
        public static int game_intro = 0x7f0f0067;
        public static int hard = 0x7f0f0068;
        public static int hint = 0x7f0f006a;
        public static int medium = 0x7f0f0096;
        public static int min_moves = 0x7f0f0097;
        public static int moves = 0x7f0f0098;
        public static int new_game = 0x7f0f00d8;
        public static int reset = 0x7f0f00e3;
        public static int restart = 0x7f0f00e4;
        public static int settings = 0x7f0f00eb;
        public static int settings_title = 0x7f0f00ec;
        public static int start_game = 0x7f0f00f0;
        public static int undo = 0x7f0f0104;
        public static int win_message = 0x7f0f0105;
    }

    public static final class style {
        private style() {}

        public static int Theme_HanoiTower = 0x7f10022a;
    }
}

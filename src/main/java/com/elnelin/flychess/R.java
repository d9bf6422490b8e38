package com.elnelin.flychess;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int about_down = 2130837504;
        public static final int about_normal = 2130837505;
        public static final int about_top = 2130837506;
        public static final int audio = 2130837507;
        public static final int audio_mute = 2130837508;
        public static final int bg = 2130837509;
        public static final int button_start = 2130837510;
        public static final int button_start_pressed = 2130837511;
        public static final int cancelbutton_portrait = 2130837512;
        public static final int cancelpressbutton_portrait = 2130837513;
        public static final int count_down = 2130837514;
        public static final int count_normal = 2130837515;
        public static final int count_top = 2130837516;
        public static final int dices = 2130837517;
        public static final int downloadback_portrait = 2130837518;
        public static final int exit_down = 2130837519;
        public static final int exit_normal = 2130837520;
        public static final int explode = 2130837521;
        public static final int fanhui = 2130837522;
        public static final int fanhui_press = 2130837523;
        public static final int flynumber_left = 2130837524;
        public static final int flynumber_left_pressed = 2130837525;
        public static final int flynumber_right = 2130837526;
        public static final int flynumber_right_pressed = 2130837527;
        public static final int game_bg = 2130837528;
        public static final int game_bottom = 2130837529;
        public static final int guize = 2130837530;
        public static final int icon = 2130837531;
        public static final int kong = 2130837532;
        public static final int line = 2130837533;
        public static final int lose = 2130837534;
        public static final int main_bg = 2130837535;
        public static final int newgame_down = 2130837536;
        public static final int newgame_normal = 2130837537;
        public static final int options_top = 2130837538;
        public static final int plane_blue = 2130837539;
        public static final int plane_blue1 = 2130837540;
        public static final int plane_blue_a = 2130837541;
        public static final int plane_blue_b = 2130837542;
        public static final int plane_green = 2130837543;
        public static final int plane_green1 = 2130837544;
        public static final int plane_green_a = 2130837545;
        public static final int plane_green_b = 2130837546;
        public static final int plane_red = 2130837547;
        public static final int plane_red1 = 2130837548;
        public static final int plane_red_a = 2130837549;
        public static final int plane_red_b = 2130837550;
        public static final int plane_yellow = 2130837551;
        public static final int plane_yellow1 = 2130837552;
        public static final int plane_yellow_a = 2130837553;
        public static final int plane_yellow_b = 2130837554;
        public static final int player_1 = 2130837555;
        public static final int player_1_pressed = 2130837556;
        public static final int player_2 = 2130837557;
        public static final int player_2_pressed = 2130837558;
        public static final int player_3 = 2130837559;
        public static final int player_3_pressed = 2130837560;
        public static final int progress1_portrait = 2130837561;
        public static final int progress2_portrait = 2130837562;
        public static final int reset = 2130837563;
        public static final int reset_press = 2130837564;
        public static final int startbutton_portrait = 2130837565;
        public static final int startpressbutton_portrait = 2130837566;
        public static final int sure_1 = 2130837567;
        public static final int sure_1_press = 2130837568;
        public static final int txt_difficulty = 2130837569;
        public static final int txt_plane = 2130837570;
        public static final int txt_player_num = 2130837571;
        public static final int txt_take_off_num = 2130837572;
        public static final int win = 2130837573;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class raw {
        public static final int click = 2130968576;
        public static final int dice = 2130968577;
        public static final int explode = 2130968578;
        public static final int fly_across = 2130968579;
        public static final int jump4 = 2130968580;
        public static final int lose = 2130968581;
        public static final int mainbg = 2130968582;
        public static final int move = 2130968583;
        public static final int plane_up = 2130968584;
        public static final int rolled_6 = 2130968585;
        public static final int win_cheer = 2130968586;
        public static final int win_fly_back_home = 2130968587;
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int hello = 2131034112;
    }
}

package com.solnevik.addiction;

public final class R {

  private R() {}

  public static final class attr {
    private attr() {}
    public static final int hykb_max_height = 2130837649;
  }

  public static final class color {
    private color() {}
    public static final int hykb_black = 2130968672;
    public static final int hykb_gray = 2130968673;
    public static final int hykb_green = 2130968674;
    public static final int hykb_thin_gray = 2130968675;
    public static final int hykb_thin_green = 2130968676;
    public static final int hykb_white = 2130968677;
  }

  public static final class drawable {
    private drawable() {}
    public static final int hkyb_keyboard_delete = 2131099922;
    public static final int hykb_bg_anti_float_pop = 2131099923;
    public static final int hykb_bg_close_button = 2131099924;
    public static final int hykb_bg_corner_edit_normal = 2131099925;
    public static final int hykb_bg_default_dialog = 2131099926;
    public static final int hykb_bg_default_dialog_left_btn = 2131099927;
    public static final int hykb_bg_default_dialog_right_btn = 2131099928;
    public static final int hykb_bg_default_dialog_single_btn = 2131099929;
    public static final int hykb_bg_disable_button = 2131099930;
    public static final int hykb_bg_edit = 2131099931;
    public static final int hykb_bg_enable_button = 2131099932;
    public static final int hykb_bg_fcm_dialog = 2131099933;
    public static final int hykb_bg_float_pop = 2131099934;
    public static final int hykb_bg_keyboard_confirm_button_normal = 2131099935;
    public static final int hykb_bg_keyboard_confirm_button_press = 2131099936;
    public static final int hykb_bg_know_button = 2131099937;
    public static final int hykb_bg_network_bad = 2131099938;
    public static final int hykb_bg_open_button = 2131099939;
    public static final int hykb_bg_teen_dialog = 2131099940;
    public static final int hykb_ic_back_default = 2131099941;
    public static final int hykb_icon_anti_close_grey = 2131099942;
    public static final int hykb_icon_anti_switch_account = 2131099943;
    public static final int hykb_icon_shutoff = 2131099944;
    public static final int hykb_icon_teen_hint = 2131099945;
    public static final int hykb_img_teen_head = 2131099946;
    public static final int hykb_keyboard_delete = 2131099947;
    public static final int hykb_keyboard_delete_normal = 2131099948;
    public static final int hykb_keyboard_delete_pressed = 2131099949;
  }

  public static final class id {
    private id() {}
    public static final int bettermovementmethod_highlight_background_span = 2131165506;
    public static final int bottom_layout = 2131165510;
    public static final int btn_close = 2131165512;
    public static final int btn_paste = 2131165513;
    public static final int btn_send = 2131165514;
    public static final int btn_sure = 2131165515;
    public static final int cancel_txt = 2131165518;
    public static final int common_dialog_web_webView = 2131165524;
    public static final int confirm_txt = 2131165526;
    public static final int content_txt = 2131165532;
    public static final int custom_key_board = 2131165535;
    public static final int dialog_all_layout = 2131165539;
    public static final int dialog_bottom_layout = 2131165540;
    public static final int dialog_content = 2131165542;
    public static final int dialog_content_layout = 2131165543;
    public static final int divider_view = 2131165545;
    public static final int dlg_btn_negative = 2131165546;
    public static final int edit_input = 2131165547;
    public static final int et_dialog_password = 2131165550;
    public static final int et_password = 2131165551;
    public static final int iv_close = 2131165567;
    public static final int iv_tip = 2131165570;
    public static final int ll_bottom = 2131166165;
    public static final int ll_fcm = 2131166167;
    public static final int ll_input = 2131166168;
    public static final int ll_keyboard = 2131166169;
    public static final int tip_txt = 2131166241;
    public static final int title_txt = 2131166246;
    public static final int tv_close_fcm = 2131166267;
    public static final int tv_confirm = 2131166268;
    public static final int tv_content = 2131166269;
    public static final int tv_detail = 2131166270;
    public static final int tv_exit_game = 2131166272;
    public static final int tv_fcm = 2131166273;
    public static final int tv_get_password = 2131166274;
    public static final int tv_know = 2131166276;
    public static final int tv_open_fcm = 2131166277;
    public static final int tv_public_policy = 2131166280;
    public static final int tv_public_policy_tip = 2131166281;
    public static final int tv_switch_account = 2131166282;
    public static final int tv_tip = 2131166283;
    public static final int tv_tip_content = 2131166284;
    public static final int tv_tip_title = 2131166285;
    public static final int tv_title = 2131166286;
    public static final int tv_warm_tip = 2131166287;
    public static final int webView = 2131166298;
  }

  public static final class layout {
    private layout() {}
    public static final int fcm_config_error_dialog = 2131361905;
    public static final int fcm_login_policy = 2131361906;
    public static final int hykb_activity_contact = 2131361907;
    public static final int hykb_activity_contact_land = 2131361908;
    public static final int hykb_activity_fcm_dialog = 2131361909;
    public static final int hykb_activity_fcm_dialog_land = 2131361910;
    public static final int hykb_activity_fcm_mode = 2131361911;
    public static final int hykb_activity_fcm_mode_land = 2131361912;
    public static final int hykb_activity_password = 2131361913;
    public static final int hykb_activity_password_land = 2131361914;
    public static final int hykb_anti_dialog_anti = 2131361915;
    public static final int hykb_anti_dialog_real_name = 2131361916;
    public static final int hykb_anti_float_pop = 2131361917;
    public static final int hykb_common_dialog_abstract_body = 2131361918;
    public static final int hykb_common_dialog_abstract_bottom = 2131361919;
    public static final int hykb_common_dialog_abstract_web = 2131361920;
    public static final int hykb_common_dialog_network_bad = 2131361921;
    public static final int hykb_common_dialog_tip = 2131361922;
    public static final int hykb_digit_keyboard = 2131361923;
    public static final int hykb_float_count_down = 2131361924;
    public static final int hykb_float_fcm = 2131361925;
    public static final int hykb_login_web_fragment = 2131361926;
    public static final int hykb_widget_float_pop = 2131361927;
  }

  public static final class string {
    private string() {}
    public static final int hykb_common_anti_major = 2131558509;
    public static final int hykb_common_exit = 2131558510;
    public static final int hykb_common_login_exit_game = 2131558511;
    public static final int hykb_common_login_reset = 2131558512;
    public static final int hykb_common_login_switch = 2131558513;
    public static final int hykb_common_network_bad = 2131558514;
    public static final int hykb_common_network_bad_content = 2131558515;
    public static final int hykb_common_network_bad_tips = 2131558516;
    public static final int hykb_common_not_init = 2131558517;
    public static final int hykb_common_not_login = 2131558518;
    public static final int hykb_common_param_error = 2131558519;
    public static final int hykb_common_pay_dialog_close = 2131558520;
    public static final int hykb_common_pay_good = 2131558521;
    public static final int hykb_common_pay_good_long = 2131558522;
    public static final int hykb_common_pay_limit_dialog_close = 2131558523;
    public static final int hykb_common_pay_money = 2131558524;
    public static final int hykb_common_pay_money_long = 2131558525;
    public static final int hykb_common_pay_order_id = 2131558526;
    public static final int hykb_common_pay_order_id_long = 2131558527;
    public static final int hykb_common_pay_retry_dialog_close = 2131558528;
    public static final int hykb_common_server_exception = 2131558529;
  }

  public static final class style {
    private style() {}
    public static final int CommonDlgBottomTheme = 2131624100;
    public static final int CommonDlgTheme = 2131624101;
    public static final int TransparentTheme = 2131624223;
  }

  public static final class styleable {
    private styleable() {}
    public static final int[] HykbMaxHeightView = { 2130837649 };
    public static final int HykbMaxHeightView_hykb_max_height = 0;
  }

  public static final class xml {
    private xml() {}
    public static final int network_security_config = 2131755015;
  }
}

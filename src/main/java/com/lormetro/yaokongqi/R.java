package com.lormetro.yaokongqi;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int curScaleValue = 0x7f0302a4;

    public static int leftMercuryBg = 0x7f0304da;

    public static int leftMercuryColor = 0x7f0304db;

    public static int maxLineWidth = 0x7f03053d;

    public static int maxMercuryRadius = 0x7f03053f;

    public static int maxScaleLineColor = 0x7f030541;

    public static int maxScaleValue = 0x7f030542;

    public static int maxThermometerRadius = 0x7f030543;

    public static int midLineWidth = 0x7f03054c;

    public static int midScaleLineColor = 0x7f03054d;

    public static int minLineWidth = 0x7f030554;

    public static int minMercuryRadius = 0x7f030555;

    public static int minScaleLineColor = 0x7f030556;

    public static int minScaleValue = 0x7f030557;

    public static int minThermometerRadius = 0x7f030559;

    public static int rightMercuryBg = 0x7f03060f;

    public static int rightMercuryColor = 0x7f030610;

    public static int scaleLineWidth = 0x7f030624;

    public static int scaleTextColor = 0x7f030625;

    public static int scaleTextSize = 0x7f030626;

    public static int spaceScaleWidth = 0x7f030667;

    public static int thermometerBg = 0x7f03077f;

    public static int thermometerShadowBg = 0x7f030780;

    public static int unitTextColor = 0x7f0307f6;

    public static int unitTextSize = 0x7f0307f7;

    public static int viewBg = 0x7f030800;

    private attr() {
    }
  }

  public static final class color {
    public static int black = 0x7f050039;

    public static int black78 = 0x7f050044;

    public static int black_weather = 0x7f050047;

    public static int bottom_nav_inactive = 0x7f050049;

    public static int brand_red = 0x7f05004a;

    public static int color530B0B = 0x7f050059;

    public static int colorAccent = 0x7f05005a;

    public static int colorAccentDark = 0x7f05005b;

    public static int colorAccentLight = 0x7f05005c;

    public static int colorPrimary = 0x7f05005d;

    public static int colorPrimaryDark = 0x7f05005e;

    public static int colorTableselected = 0x7f05005f;

    public static int colorThem = 0x7f050060;

    public static int color_bg_page = 0x7f050061;

    public static int color_eee = 0x7f050062;

    public static int color_main_page = 0x7f050063;

    public static int color_main_page_blue = 0x7f050064;

    public static int color_main_page_light = 0x7f050065;

    public static int color_mine = 0x7f050066;

    public static int color_transparent = 0x7f050067;

    public static int colorffe5e5e5 = 0x7f050068;

    public static int ic_launcher_background = 0x7f0500a1;

    public static int purple_200 = 0x7f050438;

    public static int purple_500 = 0x7f050439;

    public static int purple_700 = 0x7f05043a;

    public static int red = 0x7f05043b;

    public static int teal_200 = 0x7f05045e;

    public static int teal_700 = 0x7f05045f;

    public static int transparent = 0x7f050462;

    public static int white = 0x7f050481;

    public static int white78 = 0x7f05048c;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_home_header = 0x7f07009b;

    public static int bg_pop_splash = 0x7f07009c;

    public static int bg_sy_tb = 0x7f07009d;

    public static int btn_pop_splash = 0x7f0700a2;

    public static int corner_bg = 0x7f0700ac;

    public static int ic_ac_mode = 0x7f0700b7;

    public static int ic_ac_power_off = 0x7f0700b8;

    public static int ic_add_white = 0x7f0700b9;

    public static int ic_bingbao = 0x7f0700be;

    public static int ic_chizi = 0x7f0700c5;

    public static int ic_dabuduoyun = 0x7f0700c8;

    public static int ic_dayu = 0x7f0700c9;

    public static int ic_duoyun = 0x7f0700ca;

    public static int ic_duoyun_yu = 0x7f0700cb;

    public static int ic_explore = 0x7f0700cf;

    public static int ic_fenbeiyi = 0x7f0700d0;

    public static int ic_filght_off = 0x7f0700d1;

    public static int ic_flight_on = 0x7f0700d2;

    public static int ic_gj_fby = 0x7f0700d3;

    public static int ic_gj_kdc = 0x7f0700d4;

    public static int ic_gj_sdt = 0x7f0700d5;

    public static int ic_gj_spy = 0x7f0700d6;

    public static int ic_gj_wdj = 0x7f0700d7;

    public static int ic_gj_znz = 0x7f0700d8;

    public static int ic_jh_j = 0x7f0700d9;

    public static int ic_launcher = 0x7f0700db;

    public static int ic_launcher_foreground = 0x7f0700dc;

    public static int ic_leidian = 0x7f0700dd;

    public static int ic_leizhenyu = 0x7f0700de;

    public static int ic_logo = 0x7f0700df;

    public static int ic_mine1 = 0x7f0700e3;

    public static int ic_mine2 = 0x7f0700e4;

    public static int ic_mine3 = 0x7f0700e5;

    public static int ic_mine4 = 0x7f0700e6;

    public static int ic_mine5 = 0x7f0700e7;

    public static int ic_mine6 = 0x7f0700e8;

    public static int ic_mine7 = 0x7f0700e9;

    public static int ic_qing = 0x7f0700ef;

    public static int ic_qing_yu = 0x7f0700f0;

    public static int ic_qingjianduoyun = 0x7f0700f1;

    public static int ic_report_lb = 0x7f0700f2;

    public static int ic_setting = 0x7f0700f4;

    public static int ic_shoudiantong = 0x7f0700f5;

    public static int ic_shuipingyi = 0x7f0700f6;

    public static int ic_signal_cellular_0_bar = 0x7f0700f7;

    public static int ic_signal_cellular_2_bar = 0x7f0700f8;

    public static int ic_signal_cellular_4_bar = 0x7f0700f9;

    public static int ic_signal_cellular_nodata = 0x7f0700fa;

    public static int ic_signal_cellular_off = 0x7f0700fb;

    public static int ic_tab1 = 0x7f0700fc;

    public static int ic_tab1_n = 0x7f0700fd;

    public static int ic_tab2 = 0x7f0700fe;

    public static int ic_tab2_n = 0x7f0700ff;

    public static int ic_tab3 = 0x7f070100;

    public static int ic_tab3_n = 0x7f070101;

    public static int ic_tab4 = 0x7f070102;

    public static int ic_tab4_n = 0x7f070103;

    public static int ic_tab_mine = 0x7f070104;

    public static int ic_tab_mine_inactive = 0x7f070105;

    public static int ic_tab_remote = 0x7f070106;

    public static int ic_tab_remote_inactive = 0x7f070107;

    public static int ic_tab_tools = 0x7f070108;

    public static int ic_tab_tools_inactive = 0x7f070109;

    public static int ic_tab_weather = 0x7f07010a;

    public static int ic_tab_weather_inactive = 0x7f07010b;

    public static int ic_tianjia = 0x7f07010c;

    public static int ic_tool_compass = 0x7f07010d;

    public static int ic_tool_decibel = 0x7f07010e;

    public static int ic_tool_flashlight = 0x7f07010f;

    public static int ic_tool_level = 0x7f070110;

    public static int ic_tool_ruler = 0x7f070111;

    public static int ic_tool_thermometer = 0x7f070112;

    public static int ic_tq_ty = 0x7f070113;

    public static int ic_tv_btn_back = 0x7f070114;

    public static int ic_tv_btn_home = 0x7f070115;

    public static int ic_tv_btn_menu = 0x7f070116;

    public static int ic_tv_btn_mute = 0x7f070117;

    public static int ic_tv_btn_power_on = 0x7f070118;

    public static int ic_tv_btn_vol_down = 0x7f070119;

    public static int ic_tv_btn_vol_up = 0x7f07011a;

    public static int ic_tv_channel_minus = 0x7f07011b;

    public static int ic_tv_channel_plus = 0x7f07011c;

    public static int ic_tv_dpad_down = 0x7f07011d;

    public static int ic_tv_dpad_left = 0x7f07011e;

    public static int ic_tv_dpad_right = 0x7f07011f;

    public static int ic_tv_dpad_up = 0x7f070120;

    public static int ic_weather_sun_small = 0x7f070122;

    public static int ic_wenduji = 0x7f070123;

    public static int ic_wu = 0x7f070124;

    public static int ic_xiaoyu = 0x7f070125;

    public static int ic_xue = 0x7f070126;

    public static int ic_yejianduoyun = 0x7f070127;

    public static int ic_yin = 0x7f070128;

    public static int ic_yq_gj = 0x7f070129;

    public static int ic_yq_gj_n = 0x7f07012a;

    public static int ic_yq_tq = 0x7f07012b;

    public static int ic_yq_tq_n = 0x7f07012c;

    public static int ic_yq_wd = 0x7f07012d;

    public static int ic_yq_wd_n = 0x7f07012e;

    public static int ic_yq_ykq = 0x7f07012f;

    public static int ic_yq_ykq_n = 0x7f070130;

    public static int ic_yujiaxue = 0x7f070131;

    public static int ic_zhinanzhen = 0x7f070132;

    public static int img_ac_config = 0x7f070134;

    public static int img_ac_empty = 0x7f070135;

    public static int img_ac_room_canting = 0x7f070136;

    public static int img_ac_room_keting = 0x7f070137;

    public static int img_ac_room_qita = 0x7f070138;

    public static int img_ac_room_woshi = 0x7f070139;

    public static int img_device_ac = 0x7f07013a;

    public static int img_device_projector = 0x7f07013b;

    public static int img_device_stb = 0x7f07013c;

    public static int img_device_tv = 0x7f07013d;

    public static int img_dianshi = 0x7f07013e;

    public static int img_jidinghe = 0x7f07013f;

    public static int img_kongtiao = 0x7f070140;

    public static int img_mine_app_icon = 0x7f070141;

    public static int img_sensor_calibration_explanation = 0x7f070142;

    public static int img_shouye_toubu = 0x7f070143;

    public static int img_touyingyi = 0x7f070144;

    public static int img_tv_config = 0x7f070145;

    public static int img_weather_sun_cloud = 0x7f070146;

    public static int progress_horizontal = 0x7f070295;

    public static int tp_sb_ds = 0x7f070377;

    public static int tp_sb_jdh = 0x7f070378;

    public static int tp_sb_kt = 0x7f070379;

    public static int tp_sb_tyy = 0x7f07037a;

    public static int tp_tq_yt = 0x7f07037b;

    public static int tp_wd_tb = 0x7f07037c;

    private drawable() {
    }
  }

  public static final class id {
    public static int action = 0x7f08003f;

    public static int add = 0x7f080057;

    public static int bill = 0x7f0800d6;

    public static int complain = 0x7f08011a;

    public static int contactInformationTV = 0x7f080121;

    public static int contentTv = 0x7f080125;

    public static int content_close_btn = 0x7f080126;

    public static int content_iv = 0x7f080127;

    public static int content_txt_wn = 0x7f080128;

    public static int content_txt_wsn = 0x7f080129;

    public static int fl_content = 0x7f08017f;

    public static int hintTv = 0x7f080199;

    public static int html = 0x7f08019f;

    public static int icon = 0x7f0801a0;

    public static int info = 0x7f0801b8;

    public static int input = 0x7f0801b9;

    public static int item = 0x7f0801bf;

    public static int ll_top = 0x7f08049d;

    public static int name = 0x7f0804ec;

    public static int noTv = 0x7f0804fe;

    public static int number_tv = 0x7f080505;

    public static int okRl = 0x7f080507;

    public static int opinion = 0x7f08051d;

    public static int phone = 0x7f08052f;

    public static int pic = 0x7f080531;

    public static int progressBar = 0x7f08053c;

    public static int progressBarContainer = 0x7f08053d;

    public static int progressBarLoading = 0x7f08053e;

    public static int reason_tv = 0x7f080558;

    public static int recycler = 0x7f08055b;

    public static int recyclerView = 0x7f08055c;

    public static int smart = 0x7f0806c6;

    public static int splash_container = 0x7f0806d0;

    public static int submit = 0x7f0806f4;

    public static int text_tip = 0x7f080714;

    public static int text_wx = 0x7f080719;

    public static int text_zfb = 0x7f08071a;

    public static int titleTv = 0x7f080724;

    public static int tvSure = 0x7f080751;

    public static int version = 0x7f080783;

    public static int web_view = 0x7f08079c;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_splash = 0x7f0b002f;

    public static int activity_splash_back = 0x7f0b0030;

    public static int activity_web = 0x7f0b0031;

    public static int dialog_time_to_execute = 0x7f0b0076;

    public static int frag_about = 0x7f0b0077;

    public static int frag_ad_complain = 0x7f0b0078;

    public static int frag_bill_search = 0x7f0b0079;

    public static int frag_complain = 0x7f0b007b;

    public static int frag_complain_details = 0x7f0b007c;

    public static int frag_contact = 0x7f0b007d;

    public static int frag_opinion = 0x7f0b0080;

    public static int frag_recycler = 0x7f0b0081;

    public static int item_add_pic = 0x7f0b0085;

    public static int item_collect_details = 0x7f0b0086;

    public static int item_complain = 0x7f0b0087;

    public static int popupwindow_item_splash = 0x7f0b019c;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_close = 0x7f0e0000;

    public static int ic_launcher = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;

    public static int ic_upload_img = 0x7f0e0003;

    public static int ic_volume = 0x7f0e0004;

    public static int ic_volume_bg = 0x7f0e0005;

    public static int icon_bill_bg = 0x7f0e0009;

    public static int icon_logo = 0x7f0e000a;

    public static int icon_well = 0x7f0e000b;

    public static int pr_close = 0x7f0e0013;

    public static int pr_tuku = 0x7f0e0014;

    private mipmap() {
    }
  }

  public static final class string {
    public static int ad_tip_content = 0x7f11001f;

    public static int app_name = 0x7f110061;

    public static int contact = 0x7f1100da;

    public static int contact_about = 0x7f1100db;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 0x7f120011;

    public static int AppTheme2 = 0x7f120014;

    public static int AppTheme3 = 0x7f120015;

    public static int AppTheme_AppBarOverlay = 0x7f120012;

    public static int AppTheme_PopupOverlay = 0x7f120013;

    public static int DialogAnimation = 0x7f12013c;

    public static int DialogFadeAnimation = 0x7f12013f;

    public static int DialogTheme_Base = 0x7f120141;

    public static int DialogTheme_Fade = 0x7f120142;

    public static int FullscreenTheme = 0x7f120153;

    public static int MyHorizontalProgressBar = 0x7f12016f;

    public static int NoActionBarTheme = 0x7f120170;

    public static int PermissionDialogTheme = 0x7f120171;

    public static int ScreenshotTheme = 0x7f12019a;

    public static int SplashTheme = 0x7f1201f8;

    public static int Theme_Ticket = 0x7f1202fc;

    public static int Theme_LormeTroYaoKongQi = 0x7f1202fd;

    public static int TransparentAlertDialogTheme = 0x7f120378;

    public static int dialog = 0x7f120524;

    private style() {
    }
  }

  public static final class styleable {
    public static int ThermometerView_curScaleValue = 0;

    public static int ThermometerView_leftMercuryBg = 1;

    public static int ThermometerView_leftMercuryColor = 2;

    public static int ThermometerView_maxLineWidth = 3;

    public static int ThermometerView_maxMercuryRadius = 4;

    public static int ThermometerView_maxScaleLineColor = 5;

    public static int ThermometerView_maxScaleValue = 6;

    public static int ThermometerView_maxThermometerRadius = 7;

    public static int ThermometerView_midLineWidth = 8;

    public static int ThermometerView_midScaleLineColor = 9;

    public static int ThermometerView_minLineWidth = 10;

    public static int ThermometerView_minMercuryRadius = 11;

    public static int ThermometerView_minScaleLineColor = 12;

    public static int ThermometerView_minScaleValue = 13;

    public static int ThermometerView_minThermometerRadius = 14;

    public static int ThermometerView_rightMercuryBg = 15;

    public static int ThermometerView_rightMercuryColor = 16;

    public static int ThermometerView_scaleLineWidth = 17;

    public static int ThermometerView_scaleTextColor = 18;

    public static int ThermometerView_scaleTextSize = 19;

    public static int ThermometerView_spaceScaleWidth = 20;

    public static int ThermometerView_thermometerBg = 21;

    public static int ThermometerView_thermometerShadowBg = 22;

    public static int ThermometerView_unitTextColor = 23;

    public static int ThermometerView_unitTextSize = 24;

    public static int ThermometerView_viewBg = 25;

    public static int[] ThermometerView = new int[] {
      0x7f0302a4, 0x7f0304da, 0x7f0304db, 0x7f03053d, 0x7f03053f, 0x7f030541, 0x7f030542, 0x7f030543, 0x7f03054c, 0x7f03054d, 0x7f030554, 0x7f030555, 0x7f030556, 0x7f030557, 0x7f030559, 0x7f03060f, 0x7f030610, 0x7f030624, 0x7f030625, 0x7f030626, 0x7f030667, 0x7f03077f, 0x7f030780, 0x7f0307f6, 0x7f0307f7, 0x7f030800
    };

    private styleable() {
    }
  }

  public static final class xml {
    public static int backup_rules = 0x7f140002;

    public static int data_extraction_rules = 0x7f140003;

    public static int file_paths = 0x7f140004;

    public static int network_security_config = 0x7f14000b;

    private xml() {
    }
  }
}

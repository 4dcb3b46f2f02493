package com.gardaro.KLeague;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background=0x7f0600ae;
    private color() {}
  }
  public static final class drawable {
    public static int btn_facebook=0x7f08009c;
    public static int btn_facebook_normal=0x7f08009d;
    public static int btn_facebook_pressed=0x7f08009e;
    public static int btn_favorite_off_hover=0x7f0800a0;
    public static int btn_favorite_off_normal=0x7f0800a1;
    public static int btn_favorite_on_hover=0x7f0800a3;
    public static int btn_favorite_on_normal=0x7f0800a4;
    public static int btn_heart_off=0x7f0800b4;
    public static int btn_heart_off_hover=0x7f0800b5;
    public static int btn_heart_off_normal=0x7f0800b6;
    public static int btn_heart_on=0x7f0800b7;
    public static int btn_heart_on_hover=0x7f0800b8;
    public static int btn_heart_on_normal=0x7f0800b9;
    public static int btn_insta_normal=0x7f0800ba;
    public static int btn_insta_pressed=0x7f0800bb;
    public static int btn_instagram=0x7f0800bc;
    public static int btn_kleague=0x7f0800c2;
    public static int btn_league_normal=0x7f0800c4;
    public static int btn_league_pressed=0x7f0800c5;
    public static int btn_rank_normal=0x7f080104;
    public static int btn_rank_pressed=0x7f080105;
    public static int btn_reload_normal=0x7f080114;
    public static int btn_reload_pressed=0x7f080115;
    public static int btn_setting_normal=0x7f08011d;
    public static int btn_setting_pressed=0x7f08011e;
    public static int btn_team_home=0x7f08012c;
    public static int btn_team_home_normal=0x7f08012d;
    public static int btn_team_home_pressed=0x7f08012e;
    public static int btn_top_normal=0x7f08012f;
    public static int btn_top_pressed=0x7f080130;
    public static int btn_twitter=0x7f080138;
    public static int btn_twitter_normal=0x7f080139;
    public static int btn_twitter_pressed=0x7f08013a;
    public static int btn_wiki_normal=0x7f08013c;
    public static int btn_wiki_pressed=0x7f08013d;
    public static int btn_youtube=0x7f080145;
    public static int btn_youtube_normal=0x7f080146;
    public static int btn_youtube_pressed=0x7f080147;
    public static int coachmark=0x7f080149;
    public static int heart=0x7f080198;
    public static int heart_on=0x7f080199;
    public static int img_version=0x7f0801d7;
    public static int kleague_home_normal=0x7f0801f7;
    public static int kleague_home_pressed=0x7f0801f8;
    public static int navi_back_normal=0x7f080224;
    public static int navi_back_pressed=0x7f080225;
    public static int navi_next_normal=0x7f080227;
    public static int navi_next_pressed=0x7f080228;
    public static int navi_prev_blue=0x7f08022d;
    public static int navi_prev_blue_normal=0x7f08022e;
    public static int navi_prev_blue_pressed=0x7f08022f;
    public static int navi_prev_normal=0x7f080230;
    public static int navi_prev_pressed=0x7f080231;
    public static int splash=0x7f08025e;
    public static int splash_bg=0x7f08025f;
    public static int tab01_off=0x7f080260;
    public static int tab01_on=0x7f080261;
    public static int tab02_off=0x7f080262;
    public static int tab02_on=0x7f080263;
    public static int tab03_off=0x7f080264;
    public static int tab03_on=0x7f080265;
    public static int tab04_off=0x7f080266;
    public static int tab04_on=0x7f080267;
    public static int tab05_off=0x7f080268;
    public static int tab05_on=0x7f080269;
    public static int title_01=0x7f080273;
    public static int title_02=0x7f080274;
    private drawable() {}
  }
  public static final class id {
    public static int button1=0x7f0a008b;
    public static int frameLayout1=0x7f0a012c;
    public static int imageView1=0x7f0a0174;
    public static int instagramBtn=0x7f0a017b;
    public static int linearLayout1=0x7f0a0197;
    public static int networkErrorWrap=0x7f0a01ef;
    public static int pager=0x7f0a020b;
    public static int progressBar1=0x7f0a0220;
    public static int settingOrderLeagueList=0x7f0a0260;
    public static int settingOrderLeagueNavigator=0x7f0a0261;
    public static int settingOrderLeagueTitle=0x7f0a0262;
    public static int splash_wrap=0x7f0a027b;
    public static int teamHomeBtn=0x7f0a02a8;
    public static int themeFavorite=0x7f0a02c9;
    public static int themeItemLeagueList=0x7f0a02cb;
    public static int themeItemTitle=0x7f0a02cc;
    public static int themeNextBtn=0x7f0a02cd;
    public static int themePager=0x7f0a02ce;
    public static int themePrevBtn=0x7f0a02cf;
    public static int themeWrap=0x7f0a02d0;
    public static int uniform=0x7f0a02e9;
    public static int youtubeBtn=0x7f0a0317;
    private id() {}
  }
  public static final class layout {
    public static int setting_order_league=0x7f0d00b4;
    public static int splash=0x7f0d00b9;
    public static int theme=0x7f0d00d0;
    public static int theme_item=0x7f0d00d1;
    private layout() {}
  }
  public static final class mipmap {
    public static int ic_launcher=0x7f0e0000;
    public static int ic_launcher_foreground=0x7f0e0001;
    public static int ic_launcher_round=0x7f0e0002;
    private mipmap() {}
  }
  public static final class string {
    public static int AD_TYPE_GAME_BOTTOM=0x7f110000;
    public static int AD_TYPE_HOME_TOP=0x7f110001;
    public static int AD_TYPE_NONE=0x7f110002;
    public static int EMPTY_HOME_OR_TWITER_LINK=0x7f110003;
    public static int NOTICE_URL=0x7f110004;
    public static int UPDATE_URL=0x7f110005;
    public static int app_name=0x7f11003f;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f11004d;
    public static int default_web_client_id=0x7f110079;
    public static int exit_title=0x7f110081;
    public static int facebook_app_id=0x7f110086;
    public static int facebook_client_token=0x7f110087;
    public static int firebase_database_url=0x7f11008d;
    public static int ga_trackingId=0x7f11008f;
    public static int gcm_defaultSenderId=0x7f110090;
    public static int google_api_key=0x7f110091;
    public static int google_app_id=0x7f110092;
    public static int google_crash_reporting_api_key=0x7f110093;
    public static int google_storage_bucket=0x7f110094;
    public static int kakao_app_key=0x7f110098;
    public static int kakao_scheme=0x7f110099;
    public static int kakaolink_host=0x7f11009b;
    public static int kakaolink_template_id=0x7f11009c;
    public static int mail_title=0x7f1100b6;
    public static int project_id=0x7f1100fb;
    private string() {}
  }
}

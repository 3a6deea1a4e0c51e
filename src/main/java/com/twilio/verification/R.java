package com.twilio.verification;

public final class R {
  private R() {}

  public static final class attr {
    public static final int buttonSize = 0x7f040084;
    public static final int circleCrop = 0x7f0400d1;
    public static final int colorScheme = 0x7f0400ff;
    public static final int imageAspectRatio = 0x7f0401e4;
    public static final int imageAspectRatioAdjust = 0x7f0401e5;
    public static final int scopeUris = 0x7f040338;

    private attr() {}
  }

  public static final class color {
    public static final int common_google_signin_btn_text_dark = 0x7f060046;
    public static final int common_google_signin_btn_text_dark_default = 0x7f060047;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060048;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060049;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f06004a;
    public static final int common_google_signin_btn_text_light = 0x7f06004b;
    public static final int common_google_signin_btn_text_light_default = 0x7f06004c;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f06004d;
    public static final int common_google_signin_btn_text_light_focused = 0x7f06004e;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f06004f;
    public static final int common_google_signin_btn_tint = 0x7f060050;

    private color() {}
  }

  public static final class drawable {
    public static final int common_full_open_on_phone = 0x7f08008e;
    public static final int common_google_signin_btn_icon_dark = 0x7f08008f;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080090;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080091;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080092;
    public static final int common_google_signin_btn_icon_disabled = 0x7f080093;
    public static final int common_google_signin_btn_icon_light = 0x7f080094;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f080095;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f080096;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080097;
    public static final int common_google_signin_btn_text_dark = 0x7f080098;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080099;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f08009a;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08009b;
    public static final int common_google_signin_btn_text_disabled = 0x7f08009c;
    public static final int common_google_signin_btn_text_light = 0x7f08009d;
    public static final int common_google_signin_btn_text_light_focused = 0x7f08009e;
    public static final int common_google_signin_btn_text_light_normal = 0x7f08009f;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800a0;
    public static final int googleg_disabled_color_18 = 0x7f0801af;
    public static final int googleg_standard_color_18 = 0x7f0801b0;

    private drawable() {}
  }

  public static final class id {
    public static final int adjust_height = 0x7f0a0064;
    public static final int adjust_width = 0x7f0a0065;
    public static final int auto = 0x7f0a007b;
    public static final int dark = 0x7f0a0116;
    public static final int icon_only = 0x7f0a01b9;
    public static final int light = 0x7f0a01ed;
    public static final int none = 0x7f0a0275;
    public static final int standard = 0x7f0a032b;
    public static final int wide = 0x7f0a0402;

    private id() {}
  }

  public static final class integer {
    public static final int google_play_services_version = 0x7f0b000a;

    private integer() {}
  }

  public static final class string {
    public static final int app_name = 0x7f120023;
    public static final int common_google_play_services_enable_button = 0x7f120038;
    public static final int common_google_play_services_enable_text = 0x7f120039;
    public static final int common_google_play_services_enable_title = 0x7f12003a;
    public static final int common_google_play_services_install_button = 0x7f12003b;
    public static final int common_google_play_services_install_text = 0x7f12003c;
    public static final int common_google_play_services_install_title = 0x7f12003d;
    public static final int common_google_play_services_notification_ticker = 0x7f12003f;
    public static final int common_google_play_services_unknown_issue = 0x7f120040;
    public static final int common_google_play_services_unsupported_text = 0x7f120041;
    public static final int common_google_play_services_update_button = 0x7f120042;
    public static final int common_google_play_services_update_text = 0x7f120043;
    public static final int common_google_play_services_update_title = 0x7f120044;
    public static final int common_google_play_services_updating_text = 0x7f120045;
    public static final int common_google_play_services_wear_update_text = 0x7f120046;
    public static final int common_open_on_phone = 0x7f120047;
    public static final int common_signin_button_text = 0x7f120048;
    public static final int common_signin_button_text_long = 0x7f120049;

    private string() {}
  }

  public static final class styleable {
    public static final int LoadingImageView_circleCrop = 0x0;
    public static final int LoadingImageView_imageAspectRatio = 0x1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0x2;
    public static final int SignInButton_buttonSize = 0x0;
    public static final int SignInButton_colorScheme = 0x1;
    public static final int SignInButton_scopeUris = 0x2;
    public static final int[] LoadingImageView = {
      0x7f0400d1, 0x7f0401e4, 0x7f0401e5
    };
    public static final int[] SignInButton = {
      0x7f040084, 0x7f0400ff, 0x7f040338
    };

    private styleable() {}
  }
}

package com.google.android.gms.appindexing;

public final class R {
  public static final class string {
    public static final int auth_google_play_services_client_facebook_display_name = 2131689513;
    public static final int auth_google_play_services_client_google_display_name = 2131689514;
    public static final int common_google_play_services_api_unavailable_text = 2131689533;
    public static final int common_google_play_services_enable_button = 2131689534;
    public static final int common_google_play_services_enable_text = 2131689535;
    public static final int common_google_play_services_enable_title = 2131689536;
    public static final int common_google_play_services_install_button = 2131689537;
    public static final int common_google_play_services_install_text_phone = 2131689538;
    public static final int common_google_play_services_install_text_tablet = 2131689539;
    public static final int common_google_play_services_install_title = 2131689540;
    public static final int common_google_play_services_invalid_account_text = 2131689541;
    public static final int common_google_play_services_invalid_account_title = 2131689542;
    public static final int common_google_play_services_network_error_text = 2131689543;
    public static final int common_google_play_services_network_error_title = 2131689544;
    public static final int common_google_play_services_notification_ticker = 2131689545;
    public static final int common_google_play_services_restricted_profile_text = 2131689546;
    public static final int common_google_play_services_restricted_profile_title = 2131689547;
    public static final int common_google_play_services_sign_in_failed_text = 2131689548;
    public static final int common_google_play_services_sign_in_failed_title = 2131689549;
    public static final int common_google_play_services_unknown_issue = 2131689550;
    public static final int common_google_play_services_unsupported_text = 2131689551;
    public static final int common_google_play_services_unsupported_title = 2131689552;
    public static final int common_google_play_services_update_button = 2131689553;
    public static final int common_google_play_services_update_text = 2131689554;
    public static final int common_google_play_services_update_title = 2131689555;
    public static final int common_google_play_services_updating_text = 2131689556;
    public static final int common_google_play_services_updating_title = 2131689557;
    public static final int common_google_play_services_wear_update_text = 2131689558;
    public static final int common_open_on_phone = 2131689559;
    public static final int common_signin_button_text = 2131689560;
    public static final int common_signin_button_text_long = 2131689561;
  }
  public static final class integer {
    public static final int google_play_services_version = 2131361800;
  }
  public static final class id {
    public static final int adjust_height = 2131296392;
    public static final int adjust_width = 2131296393;
    public static final int auto = 2131296449;
    public static final int dark = 2131296721;
    public static final int icon_only = 2131297039;
    public static final int light = 2131297175;
    public static final int none = 2131297952;
    public static final int normal = 2131297953;
    public static final int standard = 2131298464;
    public static final int wide = 2131298870;
    public static final int wrap_content = 2131298883;
  }
  public static final class drawable {
    public static final int common_full_open_on_phone = 2131230915;
    public static final int common_google_signin_btn_icon_dark = 2131230916;
    public static final int common_google_signin_btn_icon_dark_disabled = 2131230917;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230918;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230919;
    public static final int common_google_signin_btn_icon_dark_pressed = 2131230920;
    public static final int common_google_signin_btn_icon_light = 2131230921;
    public static final int common_google_signin_btn_icon_light_disabled = 2131230922;
    public static final int common_google_signin_btn_icon_light_focused = 2131230923;
    public static final int common_google_signin_btn_icon_light_normal = 2131230924;
    public static final int common_google_signin_btn_icon_light_pressed = 2131230925;
    public static final int common_google_signin_btn_text_dark = 2131230926;
    public static final int common_google_signin_btn_text_dark_disabled = 2131230927;
    public static final int common_google_signin_btn_text_dark_focused = 2131230928;
    public static final int common_google_signin_btn_text_dark_normal = 2131230929;
    public static final int common_google_signin_btn_text_dark_pressed = 2131230930;
    public static final int common_google_signin_btn_text_light = 2131230931;
    public static final int common_google_signin_btn_text_light_disabled = 2131230932;
    public static final int common_google_signin_btn_text_light_focused = 2131230933;
    public static final int common_google_signin_btn_text_light_normal = 2131230934;
    public static final int common_google_signin_btn_text_light_pressed = 2131230935;
    public static final int common_ic_googleplayservices = 2131230936;
    public static final int common_plus_signin_btn_icon_dark = 2131230937;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2131230938;
    public static final int common_plus_signin_btn_icon_dark_focused = 2131230939;
    public static final int common_plus_signin_btn_icon_dark_normal = 2131230940;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2131230941;
    public static final int common_plus_signin_btn_icon_light = 2131230942;
    public static final int common_plus_signin_btn_icon_light_disabled = 2131230943;
    public static final int common_plus_signin_btn_icon_light_focused = 2131230944;
    public static final int common_plus_signin_btn_icon_light_normal = 2131230945;
    public static final int common_plus_signin_btn_icon_light_pressed = 2131230946;
    public static final int common_plus_signin_btn_text_dark = 2131230947;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131230948;
    public static final int common_plus_signin_btn_text_dark_focused = 2131230949;
    public static final int common_plus_signin_btn_text_dark_normal = 2131230950;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131230951;
    public static final int common_plus_signin_btn_text_light = 2131230952;
    public static final int common_plus_signin_btn_text_light_disabled = 2131230953;
    public static final int common_plus_signin_btn_text_light_focused = 2131230954;
    public static final int common_plus_signin_btn_text_light_normal = 2131230955;
    public static final int common_plus_signin_btn_text_light_pressed = 2131230956;
  }
  public static final class color {
    public static final int common_action_bar_splitter = 2131099857;
    public static final int common_google_signin_btn_text_dark = 2131099858;
    public static final int common_google_signin_btn_text_dark_default = 2131099859;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099860;
    public static final int common_google_signin_btn_text_dark_focused = 2131099861;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099862;
    public static final int common_google_signin_btn_text_light = 2131099863;
    public static final int common_google_signin_btn_text_light_default = 2131099864;
    public static final int common_google_signin_btn_text_light_disabled = 2131099865;
    public static final int common_google_signin_btn_text_light_focused = 2131099866;
    public static final int common_google_signin_btn_text_light_pressed = 2131099867;
    public static final int common_plus_signin_btn_text_dark = 2131099868;
    public static final int common_plus_signin_btn_text_dark_default = 2131099869;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131099870;
    public static final int common_plus_signin_btn_text_dark_focused = 2131099871;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131099872;
    public static final int common_plus_signin_btn_text_light = 2131099873;
    public static final int common_plus_signin_btn_text_light_default = 2131099874;
    public static final int common_plus_signin_btn_text_light_disabled = 2131099875;
    public static final int common_plus_signin_btn_text_light_focused = 2131099876;
    public static final int common_plus_signin_btn_text_light_pressed = 2131099877;
  }
  public static final class styleable {
    public static final int[] LoadingImageView = { 2130968696, 2130968814, 2130968815 };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = { 2130968681, 2130968717, 2130969135 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
  public static final class attr {
    public static final int buttonSize = 2130968681;
    public static final int circleCrop = 2130968696;
    public static final int colorScheme = 2130968717;
    public static final int imageAspectRatio = 2130968814;
    public static final int imageAspectRatioAdjust = 2130968815;
    public static final int scopeUris = 2130969135;
  }
}

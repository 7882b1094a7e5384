package com.obmeno.chargingstation_android;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int backText = 2130903110;

    public static final int backgroundAlpha = 2130903112;

    public static final int buttonTextSize = 2130903178;

    public static final int can_click = 2130903181;

    public static final int color_checked = 2130903308;

    public static final int color_tick = 2130903309;

    public static final int color_unchecked = 2130903310;

    public static final int color_unchecked_stroke = 2130903311;

    public static final int duration = 2130903410;

    public static final int fletBackground = 2130903468;

    public static final int fletPadding = 2130903469;

    public static final int fletPaddingBottom = 2130903470;

    public static final int fletPaddingLeft = 2130903471;

    public static final int fletPaddingRight = 2130903472;

    public static final int fletPaddingTop = 2130903473;

    public static final int fletTextAppearance = 2130903474;

    public static final int gravity = 2130903523;

    public static final int imagewidth = 2130903562;

    public static final int indicator_count = 2130903570;

    public static final int indicator_height = 2130903573;

    public static final int indicator_margin_left = 2130903575;

    public static final int indicator_n_resid = 2130903576;

    public static final int indicator_s_resid = 2130903578;

    public static final int indicator_width = 2130903579;

    public static final int leftButtonImage = 2130903700;

    public static final int mainColor = 2130903726;

    public static final int minTextSize = 2130903784;

    public static final int noBackButton = 2130903832;

    public static final int precision = 2130903884;

    public static final int pwkBubbleColor = 2130903911;

    public static final int pwkInputStyle = 2130903912;

    public static final int pwkInputTextSize = 2130903913;

    public static final int pwkItemBorderSelectedColor = 2130903914;

    public static final int pwkOKKeyColor = 2130903915;

    public static final int pwkSelectedDrawable = 2130903916;

    public static final int rightButtonImage = 2130903939;

    public static final int rightText = 2130903940;

    public static final int sizeToFit = 2130903993;

    public static final int splitLineColor = 2130904003;

    public static final int statusBarTransparent = 2130904076;

    public static final int statusBarTransparentOnlyPadding = 2130904077;

    public static final int stroke_width = 2130904080;

    public static final int text = 2130904134;

    public static final int textColor = 2130904178;

    public static final int textSize = 2130904196;

    public static final int tip = 2130904223;

    public static final int tipColor = 2130904224;

    public static final int tipSize = 2130904225;

    public static final int title = 2130904226;

    public static final int titleBold = 2130904227;

    public static final int titleColor = 2130904230;

    public static final int titleSize = 2130904239;
  }

  public static final class color {
    private color() {}

    public static final int appBacgColor = 2131034148;

    public static final int appTextColor = 2131034149;

    public static final int black = 2131034160;

    public static final int blueBgColor = 2131034161;

    public static final int cdzColor = 2131034176;

    public static final int colorAccent = 2131034178;

    public static final int colorPrimary = 2131034183;

    public static final int colorPrimaryDark = 2131034184;

    public static final int errorColor = 2131034235;

    public static final int finishTextColor = 2131034238;

    public static final int gray = 2131034241;

    public static final int homeTab = 2131034244;

    public static final int lineColor = 2131034245;

    public static final int lv_cdzColor = 2131034246;

    public static final int purple_200 = 2131034731;

    public static final int purple_500 = 2131034732;

    public static final int purple_700 = 2131034733;

    public static final int pwk_border_gray = 2131034734;

    public static final int pwk_key_pressed_bubble_text = 2131034737;

    public static final int pwk_key_pressed_gray = 2131034738;

    public static final int pwk_keyboard_background = 2131034739;

    public static final int pwk_keyboard_divider = 2131034740;

    public static final int pwk_keyboard_primary_color = 2131034744;

    public static final int pwk_keyboard_primary_dark_color = 2131034745;

    public static final int pwk_primary_color = 2131034746;

    public static final int pwk_primary_dark_color = 2131034747;

    public static final int pwk_text_color = 2131034748;

    public static final int srkColor = 2131034756;

    public static final int startBotttomColor = 2131034757;

    public static final int startTopColor = 2131034758;

    public static final int subTextColor = 2131034759;

    public static final int teal_200 = 2131034766;

    public static final int teal_700 = 2131034767;

    public static final int translucent_white = 2131034780;

    public static final int transparent = 2131034781;

    public static final int white = 2131034785;

    public static final int white1 = 2131034786;
  }

  public static final class dimen {
    private dimen() {}

    public static final int pwk_input_item_highlight_border_width = 2131100230;

    public static final int pwk_input_item_radius = 2131100231;

    public static final int pwk_input_item_text_size = 2131100232;

    public static final int pwk_input_view_border_width = 2131100233;

    public static final int pwk_input_view_border_width_inset = 2131100234;

    public static final int pwk_input_view_divider_split_line = 2131100235;

    public static final int pwk_input_view_divider_split_space = 2131100236;

    public static final int pwk_keyboard_bubble_cn_text_size = 2131100237;

    public static final int pwk_keyboard_bubble_en_text_size = 2131100238;

    public static final int pwk_keyboard_key_cn_text_size = 2131100239;

    public static final int pwk_keyboard_key_en_text_size = 2131100240;

    public static final int pwk_keyboard_key_height = 2131100241;

    public static final int pwk_keyboard_key_space_horizontal = 2131100242;

    public static final int pwk_keyboard_key_space_vertical = 2131100243;

    public static final int pwk_keyboard_padding_bottom = 2131100244;

    public static final int pwk_keyboard_padding_left = 2131100245;

    public static final int pwk_keyboard_padding_right = 2131100246;

    public static final int pwk_keyboard_padding_top = 2131100247;

    public static final int titleBar = 2131100273;
  }

  public static final class drawable {
    private drawable() {}

    public static final int blue_shape_item = 2131165281;

    public static final int car_1 = 2131165290;

    public static final int car_10 = 2131165291;

    public static final int car_11 = 2131165292;

    public static final int car_2 = 2131165293;

    public static final int car_3 = 2131165294;

    public static final int car_4 = 2131165295;

    public static final int car_5 = 2131165296;

    public static final int car_6 = 2131165297;

    public static final int car_7 = 2131165298;

    public static final int car_8 = 2131165299;

    public static final int car_9 = 2131165300;

    public static final int car_animation = 2131165301;

    public static final int crowd_progressbar_background = 2131165302;

    public static final int crowd_progressbar_unselect = 2131165303;

    public static final int divider = 2131165309;

    public static final int ic_launcher_background = 2131165319;

    public static final int ic_launcher_foreground = 2131165320;

    public static final int permission_description_popup_bg = 2131165371;

    public static final int pwk_input_divider_line = 2131165372;

    public static final int pwk_input_divider_space = 2131165373;

    public static final int pwk_input_item_bg_border_key = 2131165374;

    public static final int pwk_input_item_bg_highlight_filled = 2131165375;

    public static final int pwk_input_item_border_gray = 2131165376;

    public static final int pwk_input_item_border_key = 2131165377;

    public static final int pwk_input_item_filled = 2131165378;

    public static final int pwk_key_bubble_bg = 2131165379;

    public static final int pwk_key_delete = 2131165380;

    public static final int pwk_keyboard_key_general_bg = 2131165381;

    public static final int pwk_keyboard_key_general_bg_normal = 2131165382;

    public static final int pwk_keyboard_key_general_bg_pressed = 2131165383;

    public static final int pwk_space_horizontal = 2131165384;

    public static final int pwk_space_horizontal_narrow = 2131165385;

    public static final int pwk_space_vertical = 2131165386;

    public static final int qr_code_bg = 2131165387;

    public static final int scan_flashlight = 2131165389;

    public static final int scan_flashlight_normal = 2131165390;

    public static final int scan_flashlight_pressed = 2131165391;

    public static final int scan_line = 2131165392;

    public static final int scan_mask = 2131165393;

    public static final int scan_photo = 2131165394;

    public static final int scan_photo_normal = 2131165395;

    public static final int scan_photo_pressed = 2131165396;

    public static final int scan_photox = 2131165397;

    public static final int sel_item = 2131165398;

    public static final int shape_hui_item = 2131165400;

    public static final int shape_item = 2131165401;

    public static final int small_shape_item = 2131165402;

    public static final int stroke = 2131165403;

    public static final int thumb = 2131165407;

    public static final int track = 2131165410;

    public static final int umeng_socialize_fav = 2131165411;

    public static final int umeng_socialize_wechat = 2131165412;

    public static final int umeng_socialize_wxcircle = 2131165413;
  }

  public static final class id {
    private id() {}

    public static final int aAText = 2131230747;

    public static final int aBText = 2131230748;

    public static final int aCText = 2131230749;

    public static final int aboutBtn = 2131230750;

    public static final int addBtn = 2131230810;

    public static final int addView = 2131230811;

    public static final int addrInfo = 2131230812;

    public static final int addrName = 2131230813;

    public static final int addrText = 2131230814;

    public static final int addr_img = 2131230815;

    public static final int address = 2131230816;

    public static final int address_info = 2131230817;

    public static final int areaBtn = 2131230831;

    public static final int arror_1 = 2131230832;

    public static final int arror_2 = 2131230833;

    public static final int arror_3 = 2131230834;

    public static final int arrow = 2131230835;

    public static final int arrow1 = 2131230836;

    public static final int arrow2 = 2131230837;

    public static final int arrow3 = 2131230838;

    public static final int arrow4 = 2131230839;

    public static final int arrow_icon = 2131230840;

    public static final int arrow_icon1 = 2131230841;

    public static final int arrow_icon2 = 2131230842;

    public static final int ascBtn = 2131230844;

    public static final int azText = 2131230851;

    public static final int background_layout = 2131230852;

    public static final int banner = 2131231633;

    public static final int bdText = 2131230860;

    public static final int bindingBtn = 2131230864;

    public static final int bindingView = 2131230865;

    public static final int birthday = 2131230866;

    public static final int birthdayBtn = 2131230867;

    public static final int birthday_info = 2131230868;

    public static final int blIconView = 2131230869;

    public static final int bleSwitchBtn = 2131230870;

    public static final int bleSwitchView = 2131230871;

    public static final int bluBtn = 2131230873;

    public static final int bluetoothBtn = 2131230874;

    public static final int bottomLineIcon = 2131230876;

    public static final int bottomView = 2131230878;

    public static final int bottomView1 = 2131230879;

    public static final int bottomView2 = 2131230880;

    public static final int bq = 2131230888;

    public static final int bqh = 2131230889;

    public static final int brand = 2131230890;

    public static final int brandText = 2131230891;

    public static final int btn_back = 2131230892;

    public static final int cancelBtn = 2131230898;

    public static final int capture_container = 2131230903;

    public static final int capture_crop_view = 2131230904;

    public static final int capture_flashlight = 2131230905;

    public static final int capture_mask_bottom = 2131230906;

    public static final int capture_mask_left = 2131230907;

    public static final int capture_mask_right = 2131230908;

    public static final int capture_mask_top = 2131230909;

    public static final int capture_preview = 2131230910;

    public static final int capture_scan_line = 2131230911;

    public static final int capture_scan_photo = 2131230912;

    public static final int car_color = 2131230913;

    public static final int car_icon = 2131230914;

    public static final int car_img = 2131230915;

    public static final int car_name = 2131230916;

    public static final int car_num = 2131230917;

    public static final int car_number = 2131230918;

    public static final int cd1Text = 2131230920;

    public static final int cdText = 2131230921;

    public static final int cddsText = 2131230922;

    public static final int cdscText = 2131230923;

    public static final int cdzImage = 2131230924;

    public static final int cell_title = 2131230925;

    public static final int center = 2131230926;

    public static final int chargingList = 2131230935;

    public static final int chargingRecordBtn = 2131230936;

    public static final int chartView = 2131230937;

    public static final int checkVersion = 2131230938;

    public static final int cion = 2131230948;

    public static final int circle = 2131230949;

    public static final int city = 2131230952;

    public static final int cityBtn = 2131230953;

    public static final int city_info = 2131230954;

    public static final int ck_type = 2131230955;

    public static final int close = 2131230961;

    public static final int closeBtn = 2131230962;

    public static final int close_rlyout = 2131230963;

    public static final int cmjtBtn = 2131230965;

    public static final int codeText = 2131230966;

    public static final int color = 2131230968;

    public static final int colorText = 2131230969;

    public static final int connectBtn = 2131230972;

    public static final int context = 2131230980;

    public static final int dataLyt = 2131230990;

    public static final int dateText = 2131230991;

    public static final int dateView = 2131230992;

    public static final int decode = 2131230996;

    public static final int decode_failed = 2131230997;

    public static final int decode_succeeded = 2131230998;

    public static final int delete = 2131231001;

    public static final int dept_title = 2131231004;

    public static final int detailBtn = 2131231010;

    public static final int deviceBtn = 2131231011;

    public static final int device_icon = 2131231012;

    public static final int dlText = 2131231025;

    public static final int dsfText = 2131231041;

    public static final int dyText = 2131231042;

    public static final int dydlText = 2131231043;

    public static final int dzImg = 2131231044;

    public static final int editBtn = 2131231049;

    public static final int electricVText = 2131231055;

    public static final int emptyView = 2131231057;

    public static final int end = 2131231059;

    public static final int endBtn = 2131231060;

    public static final int endText = 2131231061;

    public static final int endTime = 2131231062;

    public static final int endView = 2131231064;

    public static final int end_pick = 2131231066;

    public static final int end_time = 2131231067;

    public static final int errorText = 2131231070;

    public static final int error_icon = 2131231071;

    public static final int fl_top = 2131231087;

    public static final int fragment_content = 2131231092;

    public static final int gl1Text = 2131231098;

    public static final int glText = 2131231099;

    public static final int helpBtn = 2131231110;

    public static final int historyText = 2131231113;

    public static final int icon = 2131231125;

    public static final int icon1 = 2131231126;

    public static final int icon2 = 2131231127;

    public static final int icon3 = 2131231128;

    public static final int imeiText = 2131231134;

    public static final int indicator = 2131231634;

    public static final int infoLyout = 2131231140;

    public static final int infoView = 2131231141;

    public static final int infoView1 = 2131231142;

    public static final int input_view = 2131231143;

    public static final int installBtn = 2131231144;

    public static final int itemView = 2131231148;

    public static final int jcgx = 2131231151;

    public static final int kfBtn = 2131231155;

    public static final int left = 2131231158;

    public static final int lien = 2131231161;

    public static final int line = 2131231162;

    public static final int lineChart = 2131231165;

    public static final int line_icon = 2131231166;

    public static final int listView = 2131231169;

    public static final int ljydText = 2131231171;

    public static final int logOffBtn = 2131231175;

    public static final int loginBtn = 2131231176;

    public static final int loginOutBtn = 2131231177;

    public static final int lyView = 2131231178;

    public static final int mBtn = 2131231179;

    public static final int mPswEditText = 2131231180;

    public static final int main = 2131231181;

    public static final int message = 2131231206;

    public static final int method = 2131231207;

    public static final int methodBtn = 2131231208;

    public static final int midView = 2131231209;

    public static final int modifyBtn = 2131231213;

    public static final int msgText = 2131231222;

    public static final int myCarBtn = 2131231631;

    public static final int myTabbar = 2131231247;

    public static final int name = 2131231248;

    public static final int nameBtn = 2131231249;

    public static final int nameText = 2131231250;

    public static final int name_info = 2131231251;

    public static final int nextBtn = 2131231264;

    public static final int numText = 2131231275;

    public static final int number = 2131231276;

    public static final int numberText = 2131231277;

    public static final int number_info = 2131231286;

    public static final int percent = 2131231306;

    public static final int phone = 2131231307;

    public static final int phoneText = 2131231308;

    public static final int phone_info = 2131231309;

    public static final int point_icon = 2131231313;

    public static final int powerText = 2131231317;

    public static final int progressBar = 2131231318;

    public static final int qhBtn = 2131231321;

    public static final int qrCode = 2131231322;

    public static final int qrImage = 2131231323;

    public static final int quit = 2131231324;

    public static final int reScan = 2131231327;

    public static final int recordBtn = 2131231328;

    public static final int refreshLayout = 2131231331;

    public static final int remaining = 2131231332;

    public static final int remaining_title = 2131231333;

    public static final int repeat = 2131231334;

    public static final int repeatBtn = 2131231335;

    public static final int repeatInfo = 2131231336;

    public static final int repeatText = 2131231337;

    public static final int restart_preview = 2131231339;

    public static final int return_scan_result = 2131231340;

    public static final int right = 2131231342;

    public static final int rv_bt = 2131231351;

    public static final int sbmitBtn = 2131231355;

    public static final int sc1Text = 2131231356;

    public static final int scText = 2131231357;

    public static final int sel_type = 2131231376;

    public static final int selectBtn = 2131231377;

    public static final int sendMessageBtn = 2131231381;

    public static final int setBtn = 2131231382;

    public static final int shareBtn = 2131231383;

    public static final int shareListBtn = 2131231632;

    public static final int shareText = 2131231384;

    public static final int shen = 2131231387;

    public static final int sp = 2131231402;

    public static final int ss = 2131231415;

    public static final int sslbLayout = 2131231416;

    public static final int start = 2131231418;

    public static final int startBtn = 2131231419;

    public static final int startText = 2131231421;

    public static final int startTime = 2131231422;

    public static final int start_pick = 2131231425;

    public static final int start_time = 2131231426;

    public static final int statusBtn = 2131231429;

    public static final int statusIcon = 2131231430;

    public static final int statusSubText = 2131231431;

    public static final int statusTetx = 2131231432;

    public static final int statusText = 2131231433;

    public static final int statusView = 2131231434;

    public static final int status_icon = 2131231436;

    public static final int status_text = 2131231437;

    public static final int subText = 2131231440;

    public static final int subTitle1Text = 2131231441;

    public static final int subTitle2Text = 2131231442;

    public static final int subTitle3Text = 2131231443;

    public static final int submitBtn = 2131231445;

    public static final int subtitle = 2131231447;

    public static final int switchBtn = 2131231449;

    public static final int temp1_text = 2131231464;

    public static final int temp_text = 2131231465;

    public static final int time = 2131231489;

    public static final int timeBtn = 2131231490;

    public static final int timeText = 2131231491;

    public static final int timeView = 2131231492;

    public static final int tipTetx = 2131231493;

    public static final int titleBar = 2131231495;

    public static final int titleText = 2131231497;

    public static final int titleView = 2131231498;

    public static final int toolbar_container = 2131231501;

    public static final int topView = 2131231504;

    public static final int top_view = 2131231505;

    public static final int tv_address = 2131231519;

    public static final int tv_name = 2131231524;

    public static final int tv_permission_description_message = 2131231526;

    public static final int tv_record = 2131231527;

    public static final int typeView = 2131231537;

    public static final int unbindingBtn = 2131231538;

    public static final int unsubscribeBtn = 2131231542;

    public static final int useNameText = 2131231545;

    public static final int user = 2131231546;

    public static final int userText = 2131231547;

    public static final int user_icon = 2131231548;

    public static final int usernameText = 2131231549;

    public static final int vAText = 2131231550;

    public static final int vBText = 2131231551;

    public static final int vCText = 2131231552;

    public static final int vaText = 2131231553;

    public static final int vaView = 2131231554;

    public static final int version = 2131231555;

    public static final int versionText = 2131231556;

    public static final int wBtn = 2131231571;

    public static final int wdText = 2131231572;

    public static final int webChart = 2131231573;

    public static final int wheel_hour = 2131231575;

    public static final int wifiBtn = 2131231602;

    public static final int wxBtn = 2131231608;

    public static final int xhImage = 2131231611;

    public static final int ydcsText = 2131231615;

    public static final int ydtsText = 2131231616;

    public static final int yhxyBtn = 2131231619;

    public static final int yszcBtn = 2131231620;

    public static final int yszcTetx = 2131231621;

    public static final int yuTime = 2131231622;

    public static final int yzmBtn = 2131231623;

    public static final int zcdText = 2131231624;

    public static final int zdyBtn = 2131231625;

    public static final int zhaq = 2131231627;

    public static final int zhaqBtn = 2131231628;

    public static final int zjcdText = 2131231629;

    public static final int zxzhText = 2131231630;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_about = 2131427373;

    public static final int activity_account_log_off = 2131427374;

    public static final int activity_account_security = 2131427375;

    public static final int activity_add_car_view = 2131427376;

    public static final int activity_appointment_installation = 2131427377;

    public static final int activity_base = 2131427378;

    public static final int activity_binding = 2131427379;

    public static final int activity_binding_car = 2131427380;

    public static final int activity_bluetooth_binding = 2131427381;

    public static final int activity_capture = 2131427382;

    public static final int activity_charging_record = 2131427383;

    public static final int activity_charging_record_detail = 2131427384;

    public static final int activity_charging_station = 2131427385;

    public static final int activity_charging_station_detail = 2131427386;

    public static final int activity_charging_station_set = 2131427387;

    public static final int activity_device_list = 2131427388;

    public static final int activity_help = 2131427390;

    public static final int activity_installation_progress = 2131427391;

    public static final int activity_login_phone = 2131427392;

    public static final int activity_login_verification_code = 2131427393;

    public static final int activity_main = 2131427394;

    public static final int activity_my_car = 2131427395;

    public static final int activity_register_binding_phone = 2131427396;

    public static final int activity_register_bindng_verification_code = 2131427397;

    public static final int activity_reservation_time = 2131427398;

    public static final int activity_set = 2131427399;

    public static final int activity_share_friends = 2131427400;

    public static final int activity_share_list = 2131427401;

    public static final int activity_small_dcactivity = 2131427402;

    public static final int activity_start_charging = 2131427403;

    public static final int activity_start_up = 2131427404;

    public static final int activity_user_info = 2131427405;

    public static final int activity_verification_code = 2131427406;

    public static final int activity_web_h5 = 2131427407;

    public static final int bt_device_dialog_layout = 2131427409;

    public static final int charging_station_item = 2131427410;

    public static final int chargingrecord_list_item = 2131427411;

    public static final int chargingstation_detail_item = 2131427412;

    public static final int device_list_item = 2131427429;

    public static final int empty_data_list_item = 2131427437;

    public static final int error_station_dialog = 2131427438;

    public static final int fragment_charging_station_dialog = 2131427439;

    public static final int fragment_home = 2131427440;

    public static final int fragment_modify_name_dialog = 2131427441;

    public static final int fragment_my = 2131427442;

    public static final int fragment_privacy_clause_dialog = 2131427443;

    public static final int fragment_private_charging_station = 2131427444;

    public static final int fragment_qr_code_dialog = 2131427445;

    public static final int fragment_service = 2131427446;

    public static final int fragment_share_charging_dialog = 2131427447;

    public static final int fragment_small_dc = 2131427448;

    public static final int help_list_item = 2131427449;

    public static final int install_list_item = 2131427456;

    public static final int item_dev = 2131427458;

    public static final int list_item = 2131427467;

    public static final int mycar_list_item = 2131427516;

    public static final int new_charging_station_item = 2131427517;

    public static final int permission_description_popup = 2131427533;

    public static final int select_repeat_layout = 2131427538;

    public static final int service_list_item = 2131427539;

    public static final int share_chargnig_list_item = 2131427540;

    public static final int share_list_item = 2131427541;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int add_bcg = 2131492864;

    public static final int add_btn = 2131492865;

    public static final int address = 2131492866;

    public static final int alert_icon = 2131492867;

    public static final int app_icon = 2131492868;

    public static final int appicon_1024 = 2131492869;

    public static final int arrow_to_right = 2131492870;

    public static final int az_btn = 2131492871;

    public static final int az_icon = 2131492872;

    public static final int back = 2131492873;

    public static final int bd_bcg = 2131492874;

    public static final int bd_btn = 2131492875;

    public static final int bd_icon = 2131492876;

    public static final int big_btn = 2131492877;

    public static final int bl_icon_connect = 2131492878;

    public static final int bl_icon_normal = 2131492879;

    public static final int ble_conect = 2131492880;

    public static final int ble_search = 2131492881;

    public static final int ble_un = 2131492882;

    public static final int blue = 2131492883;

    public static final int blue_line = 2131492884;

    public static final int blue_y = 2131492885;

    public static final int bluetooth = 2131492886;

    public static final int bluetooth_bg = 2131492887;

    public static final int bottom_bg = 2131492888;

    public static final int cancel = 2131492889;

    public static final int car = 2131492890;

    public static final int car_end = 2131492891;

    public static final int car_icon = 2131492892;

    public static final int car_no_start = 2131492893;

    public static final int car_top = 2131492894;

    public static final int cdcs = 2131492895;

    public static final int cdz = 2131492896;

    public static final int cdz_big = 2131492897;

    public static final int cdz_big1 = 2131492898;

    public static final int cdz_list = 2131492899;

    public static final int cdz_mid = 2131492900;

    public static final int cdz_point = 2131492901;

    public static final int chargingstation_bg = 2131492902;

    public static final int circle = 2131492903;

    public static final int circles = 2131492904;

    public static final int close_btn = 2131492905;

    public static final int close_pro = 2131492906;

    public static final int delete = 2131492907;

    public static final int down_arrow = 2131492909;

    public static final int edit = 2131492910;

    public static final int empty = 2131492911;

    public static final int error = 2131492912;

    public static final int error_blue = 2131492913;

    public static final int error_point = 2131492914;

    public static final int finish_btn = 2131492915;

    public static final int finish_icon = 2131492916;

    public static final int gou = 2131492917;

    public static final int green = 2131492918;

    public static final int help_bcg = 2131492919;

    public static final int help_car = 2131492920;

    public static final int home = 2131492921;

    public static final int home_bcg = 2131492922;

    public static final int home_select = 2131492923;

    public static final int hui = 2131492924;

    public static final int hui_btn = 2131492925;

    public static final int hui_line = 2131492926;

    public static final int hui_y = 2131492927;

    public static final int ic_launcher = 2131492928;

    public static final int ic_launcher_foreground = 2131492929;

    public static final int ic_launcher_round = 2131492930;

    public static final int icon_back = 2131492931;

    public static final int indicator = 2131492934;

    public static final int indicator2 = 2131492935;

    public static final int item_icon = 2131492936;

    public static final int jcbd = 2131492937;

    public static final int kf = 2131492938;

    public static final int kx_point = 2131492939;

    public static final int launch_screen = 2131492940;

    public static final int left_icon = 2131492941;

    public static final int list_select = 2131492942;

    public static final int list_selected = 2131492943;

    public static final int ljyd = 2131492944;

    public static final int logo = 2131492945;

    public static final int mine = 2131492946;

    public static final int mine_bg = 2131492947;

    public static final int mine_select = 2131492948;

    public static final int network1 = 2131492949;

    public static final int network2 = 2131492950;

    public static final int network3 = 2131492951;

    public static final int network_connect = 2131492952;

    public static final int network_un = 2131492953;

    public static final int normal_btn = 2131492954;

    public static final int ok = 2131492955;

    public static final int pbts = 2131492956;

    public static final int qqq = 2131492957;

    public static final int qr_imaeg = 2131492958;

    public static final int qrcode = 2131492959;

    public static final int red = 2131492960;

    public static final int right_icon = 2131492961;

    public static final int rocket = 2131492962;

    public static final int selected_btn = 2131492963;

    public static final int service = 2131492964;

    public static final int service_banner = 2131492965;

    public static final int service_select = 2131492966;

    public static final int set = 2131492967;

    public static final int set_white = 2131492968;

    public static final int sex_select = 2131492969;

    public static final int sex_un = 2131492970;

    public static final int share_cdz = 2131492971;

    public static final int share_icon = 2131492972;

    public static final int sis_btn = 2131492973;

    public static final int small_btn = 2131492974;

    public static final int switch_s = 2131492975;

    public static final int sys_bg = 2131492976;

    public static final int title_bg = 2131492977;

    public static final int user_header = 2131492978;

    public static final int wcd = 2131492979;

    public static final int white_back = 2131492980;

    public static final int wifi = 2131492981;

    public static final int wx_icon = 2131492982;

    public static final int x = 2131492983;

    public static final int xh_close = 2131492984;

    public static final int xh_connect = 2131492985;

    public static final int xline = 2131492986;

    public static final int zs = 2131492987;
  }

  public static final class raw {
    private raw() {}

    public static final int beep = 2131623936;
  }

  public static final class string {
    private string() {}

    public static final int add_tag = 2131689499;

    public static final int add_tag_error_black_list = 2131689500;

    public static final int add_tag_error_count = 2131689501;

    public static final int add_tag_error_exceed = 2131689502;

    public static final int add_tag_error_frequency = 2131689503;

    public static final int add_tag_error_not_online = 2131689504;

    public static final int add_tag_error_null = 2131689505;

    public static final int add_tag_error_repeat = 2131689506;

    public static final int add_tag_error_tagIllegal = 2131689507;

    public static final int add_tag_error_unbind = 2131689508;

    public static final int add_tag_sn_null = 2131689509;

    public static final int add_tag_success = 2131689510;

    public static final int add_tag_unknown_exception = 2131689511;

    public static final int alias_instruction = 2131689512;

    public static final int app = 2131689514;

    public static final int app_name = 2131689515;

    public static final int author = 2131689517;

    public static final int begin = 2131689518;

    public static final int bind_alias = 2131689519;

    public static final int bind_alias_error_alias_invalid = 2131689520;

    public static final int bind_alias_error_cid_lost = 2131689521;

    public static final int bind_alias_error_connect_lost = 2131689522;

    public static final int bind_alias_error_frequency = 2131689523;

    public static final int bind_alias_error_param_error = 2131689524;

    public static final int bind_alias_error_request_filter = 2131689525;

    public static final int bind_alias_error_sn_invalid = 2131689526;

    public static final int bind_alias_hint = 2131689527;

    public static final int bind_alias_success = 2131689528;

    public static final int bind_alias_unknown_exception = 2131689529;

    public static final int bind_request_sended = 2131689530;

    public static final int ble = 2131689531;

    public static final int ble_client = 2131689532;

    public static final int ble_server = 2131689533;

    public static final int bt = 2131689536;

    public static final int bt_client = 2131689537;

    public static final int bt_server = 2131689538;

    public static final int cancel = 2131689546;

    public static final int check_silent_time_format = 2131689550;

    public static final int cid_empty = 2131689552;

    public static final int cid_state = 2131689553;

    public static final int clientid = 2131689555;

    public static final int common_permission_access_media_location = 2131689556;

    public static final int common_permission_activity_recognition_api29 = 2131689557;

    public static final int common_permission_activity_recognition_api30 = 2131689558;

    public static final int common_permission_alarms_reminders = 2131689559;

    public static final int common_permission_alert = 2131689560;

    public static final int common_permission_all_file_access = 2131689561;

    public static final int common_permission_allow_notifications = 2131689562;

    public static final int common_permission_allow_notifications_access = 2131689563;

    public static final int common_permission_apps_with_usage_access = 2131689564;

    public static final int common_permission_background_default_option_label = 2131689565;

    public static final int common_permission_background_location_fail_hint = 2131689566;

    public static final int common_permission_background_sensors_fail_hint = 2131689567;

    public static final int common_permission_body_sensors = 2131689568;

    public static final int common_permission_body_sensors_background = 2131689569;

    public static final int common_permission_calendar = 2131689570;

    public static final int common_permission_call_logs = 2131689571;

    public static final int common_permission_camera = 2131689572;

    public static final int common_permission_colon = 2131689573;

    public static final int common_permission_comma = 2131689574;

    public static final int common_permission_contacts = 2131689575;

    public static final int common_permission_denied = 2131689576;

    public static final int common_permission_description_title = 2131689577;

    public static final int common_permission_display_over_other_apps = 2131689578;

    public static final int common_permission_do_not_disturb_access = 2131689579;

    public static final int common_permission_fail_assign_hint = 2131689580;

    public static final int common_permission_fail_hint = 2131689581;

    public static final int common_permission_get_installed_apps = 2131689582;

    public static final int common_permission_goto_setting_page = 2131689583;

    public static final int common_permission_granted = 2131689584;

    public static final int common_permission_ignore_battery_optimize = 2131689585;

    public static final int common_permission_image_and_video = 2131689586;

    public static final int common_permission_install_unknown_apps = 2131689587;

    public static final int common_permission_location = 2131689588;

    public static final int common_permission_location_background = 2131689589;

    public static final int common_permission_manual_assign_fail_background_location_hint = 2131689590;

    public static final int common_permission_manual_assign_fail_background_sensors_hint = 2131689591;

    public static final int common_permission_manual_assign_fail_hint = 2131689592;

    public static final int common_permission_manual_fail_hint = 2131689593;

    public static final int common_permission_media_location_hint_fail = 2131689594;

    public static final int common_permission_microphone = 2131689595;

    public static final int common_permission_modify_system_settings = 2131689596;

    public static final int common_permission_music_and_audio = 2131689597;

    public static final int common_permission_nearby_devices = 2131689598;

    public static final int common_permission_phone = 2131689599;

    public static final int common_permission_picture_in_picture = 2131689600;

    public static final int common_permission_post_notifications = 2131689601;

    public static final int common_permission_sms = 2131689602;

    public static final int common_permission_storage = 2131689603;

    public static final int common_permission_unknown = 2131689604;

    public static final int common_permission_vpn = 2131689605;

    public static final int confirm = 2131689606;

    public static final int confirm_bind = 2131689607;

    public static final int confirm_setting = 2131689608;

    public static final int confirm_unbind = 2131689609;

    public static final int copy = 2131689610;

    public static final int copy_successed = 2131689611;

    public static final int duration = 2131689613;

    public static final int go_set = 2131689618;

    public static final int input_alias = 2131689648;

    public static final int input_tag = 2131689649;

    public static final int log_cleared = 2131689665;

    public static final int max_byte = 2131689701;

    public static final int network_invalid = 2131689738;

    public static final int no_clientid = 2131689739;

    public static final int notification_setting_hint = 2131689740;

    public static final int notification_setting_title = 2131689741;

    public static final int offline = 2131689742;

    public static final int online = 2131689743;

    public static final int online_state = 2131689744;

    public static final int packageName = 2131689745;

    public static final int pmsg = 2131689751;

    public static final int psmsg = 2131689752;

    public static final int push_notification_msg_content = 2131689755;

    public static final int push_notification_msg_title = 2131689756;

    public static final int push_notification_title = 2131689757;

    public static final int push_transmission_data = 2131689758;

    public static final int reScan = 2131689764;

    public static final int read = 2131689765;

    public static final int scan_tips = 2131689766;

    public static final int sdk_server = 2131689767;

    public static final int sdk_ver = 2131689768;

    public static final int send_successed = 2131689770;

    public static final int setNotify = 2131689771;

    public static final int set_silent_time_instruction = 2131689772;

    public static final int set_tag = 2131689773;

    public static final int silent_begin_hint = 2131689774;

    public static final int silent_duration_hint = 2131689775;

    public static final int silent_time_config = 2131689776;

    public static final int start = 2131689779;

    public static final int stop = 2131689781;

    public static final int tab_one = 2131689782;

    public static final int tab_three = 2131689783;

    public static final int tab_two = 2131689784;

    public static final int tag_des = 2131689785;

    public static final int tag_empty = 2131689786;

    public static final int tag_format_hint = 2131689787;

    public static final int tag_too_long = 2131689788;

    public static final int transmit = 2131689789;

    public static final int unbind_alias = 2131689790;

    public static final int unbind_alias_error_alias_invalid = 2131689791;

    public static final int unbind_alias_error_cid_lost = 2131689792;

    public static final int unbind_alias_error_connect_lost = 2131689793;

    public static final int unbind_alias_error_frequency = 2131689794;

    public static final int unbind_alias_error_param_error = 2131689795;

    public static final int unbind_alias_error_request_filter = 2131689796;

    public static final int unbind_alias_error_sn_invalid = 2131689797;

    public static final int unbind_alias_hint = 2131689798;

    public static final int unbind_alias_success = 2131689799;

    public static final int unbind_alias_unknown_exception = 2131689800;

    public static final int unbind_request_sended = 2131689801;

    public static final int write = 2131689825;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 2131755017;

    public static final int DialogTheme = 2131755285;

    public static final int MyEditTextStyle = 2131755309;

    public static final int PWKInputItemBaseStyle = 2131755310;

    public static final int PWKInputItemStyleKey = 2131755311;

    public static final int PWKInputItemStyle_BORDER_KEY = 2131755312;

    public static final int PWKInputItemStyle_FILLED_KEY = 2131755313;

    public static final int PWKInputViewBaseStyle = 2131755314;

    public static final int PWKInputViewStyle = 2131755315;

    public static final int PWKInputViewStyle_DIVIDED = 2131755316;

    public static final int PWKInputViewStyle_MIXED = 2131755317;

    public static final int Theme_ChargingStation_Android = 2131755557;

    public static final int WheelStyle = 2131755738;

    public static final int crowd_item_progressBar = 2131756088;

    public static final int textview_style = 2131756091;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AutofitTextView = {2130903784, 2130903884, 2130903993};

    public static final int AutofitTextView_minTextSize = 0;

    public static final int AutofitTextView_precision = 1;

    public static final int AutofitTextView_sizeToFit = 2;

    public static final int[] FloatLabeledEditText = {2130903468, 2130903469, 2130903470, 2130903471, 2130903472,
        2130903473, 2130903474};

    public static final int FloatLabeledEditText_fletBackground = 0;

    public static final int FloatLabeledEditText_fletPadding = 1;

    public static final int FloatLabeledEditText_fletPaddingBottom = 2;

    public static final int FloatLabeledEditText_fletPaddingLeft = 3;

    public static final int FloatLabeledEditText_fletPaddingRight = 4;

    public static final int FloatLabeledEditText_fletPaddingTop = 5;

    public static final int FloatLabeledEditText_fletTextAppearance = 6;

    public static final int[] IndictorView = {2130903570, 2130903573, 2130903575, 2130903576, 2130903578,
        2130903579};

    public static final int IndictorView_indicator_count = 0;

    public static final int IndictorView_indicator_height = 1;

    public static final int IndictorView_indicator_margin_left = 2;

    public static final int IndictorView_indicator_n_resid = 3;

    public static final int IndictorView_indicator_s_resid = 4;

    public static final int IndictorView_indicator_width = 5;

    public static final int[] InputView = {2130903913, 2130903914, 2130903916};

    public static final int InputView_pwkInputTextSize = 0;

    public static final int InputView_pwkItemBorderSelectedColor = 1;

    public static final int InputView_pwkSelectedDrawable = 2;

    public static final int[] KeyboardView = {2130903911, 2130903915};

    public static final int KeyboardView_pwkBubbleColor = 0;

    public static final int KeyboardView_pwkOKKeyColor = 1;

    public static final int[] SmoothCheckBox = {2130903181, 2130903308, 2130903309, 2130903310, 2130903311,
        2130903410, 2130904080};

    public static final int SmoothCheckBox_can_click = 0;

    public static final int SmoothCheckBox_color_checked = 1;

    public static final int SmoothCheckBox_color_tick = 2;

    public static final int SmoothCheckBox_color_unchecked = 3;

    public static final int SmoothCheckBox_color_unchecked_stroke = 4;

    public static final int SmoothCheckBox_duration = 5;

    public static final int SmoothCheckBox_stroke_width = 6;

    public static final int[] searchedit = {2130903562, 2130904134, 2130904178, 2130904196};

    public static final int searchedit_imagewidth = 0;

    public static final int searchedit_text = 1;

    public static final int searchedit_textColor = 2;

    public static final int searchedit_textSize = 3;

    public static final int[] titleBar = {16842997, 2130903110, 2130903112, 2130903178, 2130903523, 2130903700,
        2130903726, 2130903832, 2130903939, 2130903940, 2130904003, 2130904076, 2130904077, 2130904223,
        2130904224, 2130904225, 2130904226, 2130904227, 2130904230, 2130904239};

    public static final int titleBar_android_layout_height = 0;

    public static final int titleBar_backText = 1;

    public static final int titleBar_backgroundAlpha = 2;

    public static final int titleBar_buttonTextSize = 3;

    public static final int titleBar_gravity = 4;

    public static final int titleBar_leftButtonImage = 5;

    public static final int titleBar_mainColor = 6;

    public static final int titleBar_noBackButton = 7;

    public static final int titleBar_rightButtonImage = 8;

    public static final int titleBar_rightText = 9;

    public static final int titleBar_splitLineColor = 10;

    public static final int titleBar_statusBarTransparent = 11;

    public static final int titleBar_statusBarTransparentOnlyPadding = 12;

    public static final int titleBar_tip = 13;

    public static final int titleBar_tipColor = 14;

    public static final int titleBar_tipSize = 15;

    public static final int titleBar_title = 16;

    public static final int titleBar_titleBold = 17;

    public static final int titleBar_titleColor = 18;

    public static final int titleBar_titleSize = 19;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 2131886080;

    public static final int data_extraction_rules = 2131886081;

    public static final int file_paths = 2131886082;

    public static final int filepaths = 2131886083;

    public static final int network_security_config = 2131886084;
  }
}

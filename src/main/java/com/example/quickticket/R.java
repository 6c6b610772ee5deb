package com.example.quickticket;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f05000e;
        public static final int contents_text=0x7f050001;
        public static final int encode_view=0x7f050002;
        public static final int gray=0x7f050010;
        public static final int possible_result_points=0x7f050003;
        public static final int red=0x7f05000f;
        public static final int result_image_border=0x7f050004;
        public static final int result_minor_text=0x7f050005;
        public static final int result_points=0x7f050006;
        public static final int result_text=0x7f050007;
        public static final int result_view=0x7f050008;
        public static final int status_text=0x7f05000a;
        public static final int status_view=0x7f050009;
        public static final int transparent=0x7f050000;
        public static final int viewfinder_frame=0x7f05000b;
        public static final int viewfinder_laser=0x7f05000c;
        public static final int viewfinder_mask=0x7f05000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int aboutme=0x7f020000;
        public static final int back=0x7f020001;
        public static final int find=0x7f020002;
        public static final int friend=0x7f020003;
        public static final int g1=0x7f020004;
        public static final int g2=0x7f020005;
        public static final int g3=0x7f020006;
        public static final int g4=0x7f020007;
        public static final int g5=0x7f020008;
        public static final int g6=0x7f020009;
        public static final int g7=0x7f02000a;
        public static final int g8=0x7f02000b;
        public static final int home_banner_banner=0x7f02000c;
        public static final int home_banner_bannerfoot=0x7f02000d;
        public static final int home_bg_banner=0x7f02000e;
        public static final int home_icon_ad_nor=0x7f02000f;
        public static final int home_icon_more_nor=0x7f020010;
        public static final int home_icon_sc_nor=0x7f020011;
        public static final int homepage=0x7f020012;
        public static final int ic_empty=0x7f020013;
        public static final int ic_error=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int ic_stub=0x7f020016;
        public static final int logo=0x7f020017;
        public static final int qq=0x7f020018;
        public static final int qqspace=0x7f020019;
        public static final int smalllogo=0x7f02001a;
        public static final int weibo=0x7f02001b;
        public static final int weixin=0x7f02001c;
    }
    public static final class id {
        public static final int TextView01=0x7f07002b;
        public static final int TextView02=0x7f07003b;
        public static final int TextView03=0x7f070020;
        public static final int accountideditText1=0x7f07004d;
        public static final int action_settings=0x7f07005f;
        public static final int addbutton1=0x7f070028;
        public static final int addtelEditText01=0x7f070025;
        public static final int addtelTextView01=0x7f070024;
        public static final int addtextView1=0x7f070009;
        public static final int auto_focus=0x7f070000;
        public static final int bankaccountideditText1=0x7f070027;
        public static final int bankaccountidtextView2=0x7f070026;
        public static final int button1=0x7f07000a;
        public static final int button2=0x7f07000b;
        public static final int button3=0x7f07000c;
        public static final int button4=0x7f07000d;
        public static final int companyidtextView2=0x7f070057;
        public static final int companynameEditText03=0x7f070021;
        public static final int companynametextView2=0x7f070055;
        public static final int decode=0x7f070001;
        public static final int decode_failed=0x7f070002;
        public static final int decode_succeeded=0x7f070003;
        public static final int deletebutton2=0x7f070029;
        public static final int distancetextView3=0x7f07005e;
        public static final int dpmctextView5=0x7f070034;
        public static final int editText2=0x7f070050;
        public static final int eightimageButton8=0x7f070033;
        public static final int emaileditText2=0x7f070052;
        public static final int emailtextView5=0x7f070051;
        public static final int exitbutton3=0x7f07002a;
        public static final int fiveimageButton5=0x7f070030;
        public static final int fourimageButton4=0x7f07002f;
        public static final int gsdtTextView02=0x7f070047;
        public static final int gsdttableRow3=0x7f070048;
        public static final int gsdttextView3=0x7f070045;
        public static final int gsdttextView7=0x7f070046;
        public static final int gsdzTextView02=0x7f07003f;
        public static final int gsdztableRow3=0x7f070040;
        public static final int gsdztextView3=0x7f07003d;
        public static final int gsdztextView7=0x7f07003e;
        public static final int gsjjtextView7=0x7f07003a;
        public static final int imageButton1=0x7f070017;
        public static final int imageButton2=0x7f070018;
        public static final int imageButton3=0x7f070019;
        public static final int imageButton4=0x7f07001a;
        public static final int imageButton5=0x7f07001b;
        public static final int imageButton6=0x7f07001c;
        public static final int imageView1=0x7f070008;
        public static final int jyfwTextView02=0x7f070038;
        public static final int jyfwtableRow3=0x7f070039;
        public static final int jyfwtextView3=0x7f070036;
        public static final int jyfwtextView7=0x7f070037;
        public static final int listView1=0x7f070013;
        public static final int modifyeditText1=0x7f07001e;
        public static final int modifytextView1=0x7f07001d;
        public static final int nameaccountideditText1=0x7f07004f;
        public static final int nametextView=0x7f07004e;
        public static final int nsridEditText02=0x7f070023;
        public static final int nsridTextView02=0x7f070022;
        public static final int oneimageButton1=0x7f07002c;
        public static final int passwordeditText1=0x7f070016;
        public static final int quit=0x7f070004;
        public static final int radioButton1=0x7f070053;
        public static final int radioButton2=0x7f070054;
        public static final int restart_preview=0x7f070005;
        public static final int return_scan_result=0x7f070006;
        public static final int rqTextView02=0x7f07004b;
        public static final int rqtableRow3=0x7f07004c;
        public static final int rqtextView3=0x7f070049;
        public static final int rqtextView7=0x7f07004a;
        public static final int savebutton1=0x7f07001f;
        public static final int sevenimageButton7=0x7f070032;
        public static final int shopimageView1=0x7f07005b;
        public static final int shopintrodctiontextView2=0x7f07005d;
        public static final int shopnametextView1=0x7f07005c;
        public static final int siximageButton6=0x7f070031;
        public static final int spinner1=0x7f070015;
        public static final int surfaceView2=0x7f070059;
        public static final int tableRow1=0x7f070014;
        public static final int tableRow2=0x7f070035;
        public static final int tableRow3=0x7f07003c;
        public static final int tableRow4=0x7f070044;
        public static final int teltextView8=0x7f070041;
        public static final int textView1=0x7f070007;
        public static final int textView2=0x7f07000e;
        public static final int textView3=0x7f07000f;
        public static final int textView4=0x7f070010;
        public static final int textView5=0x7f070011;
        public static final int textView6=0x7f070012;
        public static final int textView7=0x7f070056;
        public static final int textView9=0x7f070042;
        public static final int threeimageButton3=0x7f07002e;
        public static final int twonimageButton2=0x7f07002d;
        public static final int txtResult=0x7f070058;
        public static final int viewfinderView2=0x7f07005a;
        public static final int webchattextView10=0x7f070043;
    }
    public static final class layout {
        public static final int activity_change_image_main=0x7f030000;
        public static final int activity_config_main=0x7f030001;
        public static final int activity_find_main=0x7f030002;
        public static final int activity_forget_password_main=0x7f030003;
        public static final int activity_login_main=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_modify_string_main=0x7f030006;
        public static final int activity_more_function_main=0x7f030007;
        public static final int activity_my_company_info_main=0x7f030008;
        public static final int activity_my_shop_main=0x7f030009;
        public static final int activity_register_main=0x7f03000a;
        public static final int activity_send_txt_main=0x7f03000b;
        public static final int activity_share_main=0x7f03000c;
        public static final int activity_show_full_image_main=0x7f03000d;
        public static final int activity_show_result=0x7f03000e;
        public static final int companyinfo=0x7f03000f;
        public static final int qrcodescan=0x7f030010;
        public static final int shoplist=0x7f030011;
    }
    public static final class menu {
        public static final int change_image_main=0x7f0a0000;
        public static final int config_main=0x7f0a0001;
        public static final int find_main=0x7f0a0002;
        public static final int forget_password_main=0x7f0a0003;
        public static final int login_main=0x7f0a0004;
        public static final int modify_string_main=0x7f0a0005;
        public static final int more_function_main=0x7f0a0006;
        public static final int my_company_info_main=0x7f0a0007;
        public static final int my_shop_main=0x7f0a0008;
        public static final int register_main=0x7f0a0009;
        public static final int send_txt_main=0x7f0a000a;
        public static final int share_main=0x7f0a000b;
        public static final int show_full_image_main=0x7f0a000c;
        public static final int show_result=0x7f0a000d;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f080003;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080002;
        public static final int title_activity_change_image_main=0x7f08000d;
        public static final int title_activity_config_main=0x7f080005;
        public static final int title_activity_find_main=0x7f080009;
        public static final int title_activity_forget_password_main=0x7f08000c;
        public static final int title_activity_login_main=0x7f080006;
        public static final int title_activity_modify_string_main=0x7f08000e;
        public static final int title_activity_more_function_main=0x7f080008;
        public static final int title_activity_my_company_info_main=0x7f080001;
        public static final int title_activity_my_shop_main=0x7f08000b;
        public static final int title_activity_register_main=0x7f080007;
        public static final int title_activity_send_txt_main=0x7f080004;
        public static final int title_activity_share_main=0x7f08000a;
        public static final int title_activity_show_full_image_main=0x7f08000f;
        public static final int title_activity_show_result=0x7f080010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}

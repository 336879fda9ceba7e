package solnoto.paid.performancemonitor;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f060003;
        public static final int bright_green=0x7f060010;
        public static final int bright_red=0x7f06000f;
        public static final int dark_blue=0x7f060004;
        public static final int dark_green=0x7f060002;
        public static final int dark_grey=0x7f060009;
        public static final int dark_text_color=0x7f06000d;
        public static final int dashboard_blue=0x7f060005;
        public static final int green=0x7f060001;
        public static final int light_green=0x7f060008;
        public static final int light_grey=0x7f06000b;
        public static final int light_red=0x7f06000e;
        public static final int medium_dark_grey=0x7f06000a;
        public static final int medium_grey=0x7f06000c;
        public static final int off_white=0x7f060007;
        public static final int red=0x7f060000;
        public static final int text_blue=0x7f060006;
        public static final int very_dark_grey=0x7f060011;
    }
    public static final class drawable {
        public static final int android_checkbox=0x7f020000;
        public static final int android_checked=0x7f020001;
        public static final int android_kill=0x7f020002;
        public static final int android_kill_unchecked=0x7f020003;
        public static final int android_unchecked=0x7f020004;
        public static final int battery_10=0x7f020005;
        public static final int battery_20=0x7f020006;
        public static final int battery_30=0x7f020007;
        public static final int battery_40=0x7f020008;
        public static final int battery_60=0x7f020009;
        public static final int battery_70=0x7f02000a;
        public static final int battery_80=0x7f02000b;
        public static final int battery_90=0x7f02000c;
        public static final int battery_charging_indicator=0x7f02000d;
        public static final int battery_full=0x7f02000e;
        public static final int battery_half=0x7f02000f;
        public static final int black_grill_texture=0x7f020010;
        public static final int dashboard=0x7f020011;
        public static final int dashboard_full=0x7f020012;
        public static final int lens=0x7f020013;
        public static final int localert_ad1=0x7f020014;
        public static final int localert_ad2=0x7f020015;
        public static final int localert_ad3=0x7f020016;
        public static final int localert_ad4=0x7f020017;
        public static final int localert_ad5=0x7f020018;
        public static final int localert_ad_long_1=0x7f020019;
        public static final int localert_ad_long_2=0x7f02001a;
        public static final int localert_ad_long_3=0x7f02001b;
        public static final int localert_ad_long_4=0x7f02001c;
        public static final int memory_usage=0x7f02001d;
        public static final int miniprogressbar=0x7f02001e;
        public static final int miniprogressbar_bar=0x7f02001f;
        public static final int miniprogressbar_bg=0x7f020020;
        public static final int miniprogressbar_pattern=0x7f020021;
        public static final int needle=0x7f020022;
        public static final int performance_monitor_icon=0x7f020023;
        public static final int phone_ad_animation=0x7f020024;
        public static final int power_off=0x7f020025;
        public static final int power_on=0x7f020026;
        public static final int progressbar=0x7f020027;
        public static final int progressbar_bar=0x7f020028;
        public static final int progressbar_bg=0x7f020029;
        public static final int progressbar_pattern=0x7f02002a;
        public static final int ramlevel1=0x7f02002b;
        public static final int ramlevel2=0x7f02002c;
        public static final int ramlevel3=0x7f02002d;
        public static final int ramlevel4=0x7f02002e;
        public static final int ramlevel5=0x7f02002f;
        public static final int ramlevel6=0x7f020030;
        public static final int ramlevel7=0x7f020031;
        public static final int ramlevel8=0x7f020032;
        public static final int settings3=0x7f020033;
        public static final int speedometer=0x7f020034;
        public static final int speedometer5=0x7f020035;
        public static final int tablet_ad_animation=0x7f020036;
    }
    public static final class id {
        public static final int TextView01=0x7f0a001b;
        public static final int app_memory_usage_button=0x7f0a0020;
        public static final int app_name_view=0x7f0a0017;
        public static final int app_running_indicator=0x7f0a0004;
        public static final int application_icon=0x7f0a0001;
        public static final int application_name_text=0x7f0a0002;
        public static final int battery_charging=0x7f0a001a;
        public static final int battery_level=0x7f0a0019;
        public static final int battery_level_text=0x7f0a001c;
        public static final int cpuTitle=0x7f0a0011;
        public static final int cpu_percentage=0x7f0a000e;
        public static final int dashboard=0x7f0a000b;
        public static final int dashboardView=0x7f0a000a;
        public static final int fetching_info_progressbar=0x7f0a0026;
        public static final int fetching_info_textview=0x7f0a0025;
        public static final int first_relative_layout=0x7f0a0000;
        public static final int installed_date_text=0x7f0a0005;
        public static final int installed_date_value=0x7f0a0006;
        public static final int kill_icon=0x7f0a002d;
        public static final int kill_process_checkBox=0x7f0a0003;
        public static final int kill_tasks_button=0x7f0a001e;
        public static final int kill_text=0x7f0a002e;
        public static final int linear_layout1=0x7f0a0028;
        public static final int linear_layout_inner1=0x7f0a0029;
        public static final int linear_layout_inner2=0x7f0a002c;
        public static final int list_descriptor_layout=0x7f0a0027;
        public static final int llv=0x7f0a0030;
        public static final int memoryTitle=0x7f0a0012;
        public static final int memory_usage_percentage=0x7f0a002f;
        public static final int memory_util_layout=0x7f0a0010;
        public static final int memory_utilization=0x7f0a0013;
        public static final int memorylevel=0x7f0a000f;
        public static final int menu_settings=0x7f0a0033;
        public static final int needle=0x7f0a000d;
        public static final int pattern=0x7f0a0032;
        public static final int performance_monitor_button=0x7f0a001f;
        public static final int phone_ad_view=0x7f0a0018;
        public static final int power_button_off=0x7f0a002b;
        public static final int power_button_on=0x7f0a002a;
        public static final int progress=0x7f0a0031;
        public static final int regularprogressbar=0x7f0a0009;
        public static final int settings_button=0x7f0a0021;
        public static final int shareButton=0x7f0a0015;
        public static final int share_linear_layout=0x7f0a0014;
        public static final int sharetext=0x7f0a0016;
        public static final int spedometer=0x7f0a000c;
        public static final int tablet_ad_view=0x7f0a001d;
        public static final int textView1=0x7f0a0022;
        public static final int textView2=0x7f0a0023;
        public static final int textView3=0x7f0a0024;
        public static final int updated_date_text=0x7f0a0007;
        public static final int updated_date_value=0x7f0a0008;
    }
    public static final class layout {
        public static final int applicationinfo_listitem=0x7f030000;
        public static final int device_dashboard=0x7f030001;
        public static final int home_dashboard=0x7f030002;
        public static final int home_screen=0x7f030003;
        public static final int memory_utilization=0x7f030004;
        public static final int memoryusageinfo_listitem=0x7f030005;
        public static final int tablayout=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class raw {
        public static final int camera_shutter_click=0x7f050000;
    }
    public static final class string {
        public static final int app_memory_usage=0x7f07001b;
        public static final int app_name=0x7f070000;
        public static final int apps_kill_frequency=0x7f070015;
        public static final int apps_will_be_killed_based_on_frequency_mentioned_below=0x7f070013;
        public static final int apps_will_be_killed_when_memory_is_low=0x7f070018;
        public static final int apps_will_be_not_be_killed_on_low_memory=0x7f070017;
        public static final int apps_will_not_get_killed_frequently=0x7f070014;
        public static final int battery_left=0x7f07000e;
        public static final int cpu_utilization=0x7f070008;
        public static final int device_performance=0x7f07000b;
        public static final int fetching_information_=0x7f07000f;
        public static final int hello_world=0x7f070001;
        public static final int installed_date=0x7f070006;
        public static final int kill_apps=0x7f07001c;
        public static final int kill_apps_frequently=0x7f070012;
        public static final int kill_apps_on_low_memory=0x7f070016;
        public static final int kill_tasks=0x7f07000a;
        public static final int memory_consumption=0x7f070004;
        public static final int memory_usage=0x7f07000d;
        public static final int memory_utilization=0x7f070009;
        public static final int menu_settings=0x7f070002;
        public static final int running_apps=0x7f070010;
        public static final int running_status=0x7f070003;
        public static final int settings=0x7f07000c;
        public static final int share=0x7f07001a;
        public static final int share_dashboard=0x7f070019;
        public static final int stopped_apps=0x7f070011;
        public static final int time_interval_value=0x7f070005;
        public static final int updated_date=0x7f070007;
        public static final int you_have_marked_2_tasks_for_killing=0x7f07001d;
        public static final int performance_enhancer_the_ultimate_free_performance_booster_and_monitor_app_for_android_available_on_google_play=0x7f07001e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Widget=0x7f080002;
        public static final int Widget_ProgressBar=0x7f080003;
        public static final int Widget_ProgressBar_MiniProgressBar=0x7f080004;
        public static final int Widget_ProgressBar_RegularProgressBar=0x7f080005;
        public static final int HoloAppTheme=0x7f080006;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}

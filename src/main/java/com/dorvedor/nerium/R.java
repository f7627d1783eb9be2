package com.dorvedor.nerium;

public final class R {
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int blue_bg_with_text=0x7f020001;
        public static final int cal_left_arrow_off=0x7f020002;
        public static final int cal_left_arrow_off_old=0x7f020003;
        public static final int cal_left_arrow_on=0x7f020004;
        public static final int cal_right_arrow_off=0x7f020005;
        public static final int cal_right_arrow_off_old=0x7f020006;
        public static final int cal_right_arrow_on=0x7f020007;
        public static final int calendar_bar=0x7f020008;
        public static final int calendar_bg_orange=0x7f020009;
        public static final int calendar_button_selector=0x7f02000a;
        public static final int calendar_left_arrow_selector=0x7f02000b;
        public static final int calendar_right_arrow_selector=0x7f02000c;
        public static final int calendar_tile_small=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int nerium_icon=0x7f02000f;
    }
    public static final class id {
        public static final int CalendarId=0x7f09001b;
        public static final int LinearLayout1=0x7f090007;
        public static final int MasterLayout=0x7f09001a;
        public static final int TextView01=0x7f090002;
        public static final int action_settings=0x7f09002c;
        public static final int add=0x7f09002a;
        public static final int addToCalendar=0x7f090028;
        public static final int beforeImage=0x7f09001f;
        public static final int btnBottles=0x7f090009;
        public static final int btnCalendar=0x7f09000a;
        public static final int btnPeople=0x7f09000b;
        public static final int btnPoints=0x7f09000c;
        public static final int btnReset=0x7f090019;
        public static final int btnViewAfterImage=0x7f090014;
        public static final int btnViewBeforeImage=0x7f090013;
        public static final int calendar=0x7f090027;
        public static final int calendar_day_gridcell=0x7f09001d;
        public static final int calendarheader=0x7f090026;
        public static final int cbReset=0x7f090018;
        public static final int currentMonth=0x7f090024;
        public static final int delete=0x7f09002b;
        public static final int editTextAddress=0x7f090010;
        public static final int editTextBottleName=0x7f090004;
        public static final int editTextEndDate=0x7f090012;
        public static final int editTextName=0x7f09000e;
        public static final int editTextPhone=0x7f09000f;
        public static final int editTextStartDate=0x7f090011;
        public static final int etPoints=0x7f090017;
        public static final int fullscreen_content=0x7f090001;
        public static final int fullscreen_content_controls=0x7f090000;
        public static final int linearLayout1=0x7f090016;
        public static final int listViewBottles=0x7f090003;
        public static final int listViewPeople=0x7f090006;
        public static final int list_header_title=0x7f090020;
        public static final int list_item_image=0x7f090022;
        public static final int list_item_title=0x7f090021;
        public static final int lvCalendar=0x7f09001c;
        public static final int lvEventInfo=0x7f09001e;
        public static final int lvPoints=0x7f090015;
        public static final int nextMonth=0x7f090025;
        public static final int prevMonth=0x7f090023;
        public static final int share=0x7f090029;
        public static final int textView1=0x7f090005;
        public static final int txtNeriumLogo=0x7f09000d;
        public static final int wvImgFullScreen=0x7f090008;
    }
    public static final class layout {
        public static final int activity_bottles=0x7f030000;
        public static final int activity_image=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_people=0x7f030003;
        public static final int activity_points=0x7f030004;
        public static final int calendar=0x7f030005;
        public static final int calendar_day_gridcell=0x7f030006;
        public static final int eventinfo=0x7f030007;
        public static final int image_dialog=0x7f030008;
        public static final int list_header=0x7f030009;
        public static final int list_item=0x7f03000a;
        public static final int list_item_picture=0x7f03000b;
        public static final int simple_calendar_view=0x7f03000c;
    }
    public static final class menu {
        public static final int calendar_menu=0x7f080000;
        public static final int event_info_menu=0x7f080001;
        public static final int options_menu_person=0x7f080002;
        public static final int points=0x7f080003;
    }
    public static final class string {
        public static final int Image=0x7f060005;
        public static final int action_settings=0x7f06000d;
        public static final int address=0x7f060004;
        public static final int afterImageButton=0x7f06000b;
        public static final int app_name=0x7f060000;
        public static final int beforeImageButton=0x7f06000a;
        public static final int bottleLabel=0x7f060009;
        public static final int bottleParentLabel=0x7f060007;
        public static final int dummy_button=0x7f060001;
        public static final int dummy_content=0x7f060002;
        public static final int first_run_key=0x7f060010;
        public static final int first_run_points_key=0x7f060011;
        public static final int hello_world=0x7f06000e;
        public static final int last_time_in_app_key=0x7f060014;
        public static final int nerium=0x7f060003;
        public static final int personName=0x7f060008;
        public static final int phoneNumber=0x7f060006;
        public static final int points_key=0x7f060013;
        public static final int reset_points_key=0x7f060012;
        public static final int shared_preferences=0x7f06000f;
        public static final int title_activity_points=0x7f06000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ButtonBar=0x7f070003;
        public static final int ButtonBarButton=0x7f070004;
        public static final int FullscreenActionBarStyle=0x7f070005;
        public static final int FullscreenTheme=0x7f070002;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }
}

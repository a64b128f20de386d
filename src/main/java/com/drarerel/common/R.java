package com.drarerel.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int numOfSteps = 2130968943;
        public static int vpiTabPageIndicatorStyle = 2130969084;

        private attr() {
        }
    }

    public static final class color {
        public static int applicationBackgroundColour = 2131099677;
        public static int borderColour = 2131099685;
        public static int buttonColour = 2131099696;
        public static int drarerelRed = 2131099758;
        public static int lightSilver = 2131099762;
        public static int redColour = 2131099790;
        public static int redDarkColour = 2131099791;
        public static int redWebsite = 2131099792;
        public static int textColour = 2131099806;
        public static int textTitleColour = 2131099807;

        private color() {
        }
    }

    public static final class drawable {
        public static int button = 2131230823;
        public static int button_left = 2131230828;
        public static int button_right = 2131230833;
        public static int button_streaming = 2131230834;
        public static int cameraflipblack = 2131230841;
        public static int common_textedit = 2131230889;
        public static int largerunninggoodsam = 2131231183;
        public static int smallrunninggoodsam = 2131231239;
        public static int video = 2131231294;
        public static int viewers_drop_down = 2131231295;

        private drawable() {
        }
    }

    public static final class id {
        public static int adjustMaxDistanceLabel = 2131296399;
        public static int back = 2131296416;
        public static int camera = 2131296430;
        public static int contactNumber = 2131296475;
        public static int distanceDescriptionLabel = 2131296500;
        public static int forwardStreams = 2131296534;
        public static int fragment_main_webview = 2131296536;
        public static int glview_call = 2131296541;
        public static int hybrid = 2131296561;
        public static int labels_container = 2131296587;
        public static int loadingRunningMan = 2131296608;
        public static int locationProgressBar = 2131296609;
        public static int locations_address = 2131296611;
        public static int locations_map_view = 2131296612;
        public static int mapButtons = 2131296627;
        public static int maxDistance = 2131296629;
        public static int next = 2131296684;
        public static int nok_name = 2131296690;
        public static int nok_name_title = 2131296691;
        public static int picker = 2131296729;
        public static int picker1 = 2131296730;
        public static int picker2 = 2131296731;
        public static int picker3 = 2131296732;
        public static int ratingBar = 2131296754;
        public static int relationship = 2131296781;
        public static int relationship_title = 2131296782;
        public static int satellite = 2131296795;
        public static int standard = 2131296852;
        public static int startStreaming = 2131296857;
        public static int stepsView = 2131296859;
        public static int stepsViewPager = 2131296860;
        public static int steps_indicator_view = 2131296861;
        public static int streamingProgressBar = 2131296864;
        public static int view_dialog_checkBox = 2131296920;
        public static int view_dialog_prompt = 2131296921;
        public static int view_dialog_prompt_0 = 2131296922;
        public static int view_dialog_prompt_2 = 2131296923;
        public static int view_dialog_prompt_dialog_countries = 2131296924;
        public static int view_dialog_prompt_dialog_prompt = 2131296925;
        public static int view_dialog_prompt_dialog_title = 2131296926;
        public static int viewersAndInviteCount = 2131296932;
        public static int wizard_page_container = 2131296941;

        private id() {
        }
    }

    public static final class layout {
        public static int location_indicator_page = 2131492930;
        public static int video_consulting_page = 2131492971;
        public static int video_streaming_page = 2131492972;
        public static int view_dialog_prompt_dialog = 2131492973;
        public static int view_dialog_prompt_dialog_for_next_of_kin = 2131492974;
        public static int view_dialog_prompt_dialog_for_phone_numbers = 2131492975;
        public static int view_dialog_prompt_with_rating = 2131492976;
        public static int view_dialog_prompt_with_text_and_picker = 2131492977;
        public static int view_dialog_prompt_with_three_texts_and_picker = 2131492978;
        public static int view_dialog_prompt_with_two_texts = 2131492979;
        public static int view_dialog_three_pickers = 2131492980;
        public static int view_dialog_two_pickers_one_slidder = 2131492981;
        public static int widget_steps_view = 2131492982;
        public static int wizard_fragment = 2131492983;
        public static int wizard_page = 2131492989;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131689518;
        public static int change_emergency_contact = 2131689544;
        public static int consultation = 2131689602;
        public static int forward_streams = 2131689663;
        public static int forward_streams_description = 2131689664;
        public static int forward_streams_email_error = 2131689665;
        public static int forward_streams_email_from_contact = 2131689666;
        public static int forward_streams_free_text = 2131689667;
        public static int forward_streams_number_error = 2131689668;
        public static int forward_streams_number_from_contact = 2131689669;
        public static int forward_streams_number_from_directory = 2131689670;
        public static int forward_streams_send = 2131689671;
        public static int forward_streams_what_to_enter = 2131689672;
        public static int full_name = 2131689688;
        public static int invalidate_no = 2131689723;
        public static int invalidate_streams = 2131689724;
        public static int invalidate_streams_description = 2131689725;
        public static int ivalidate_yes = 2131689728;
        public static int live_invites = 2131689735;
        public static int live_viewers = 2131689736;
        public static int phone_number = 2131689832;
        public static int relationship = 2131689860;
        public static int simulate = 2131689909;
        public static int start_streaming = 2131689915;
        public static int stop_streaming = 2131689917;
        public static int toast_error_generic_failure = 2131689942;
        public static int toast_error_pending_request_in_flight = 2131689943;
        public static int video = 2131689954;
        public static int view_dialog_prompt_dialog_negative_button = 2131689955;
        public static int view_dialog_prompt_dialog_positive_button = 2131689956;
        public static int view_dialog_prompt_dialog_submit_button = 2131689957;
        public static int wizard_fragment_back = 2131689983;
        public static int wizard_fragment_next = 2131689984;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Drarerel = 2131755308;
        public static int Theme_Drarerel_Button = 2131755310;
        public static int Theme_Drarerel_Button_Left = 2131755312;
        public static int Theme_Drarerel_Button_Right = 2131755315;
        public static int Theme_Drarerel_Button_Streaming = 2131755316;
        public static int Theme_Drarerel_Text = 2131755321;
        public static int Theme_Drarerel_TextEdit = 2131755327;
        public static int Theme_Drarerel_Text_Label = 2131755323;
        public static int Theme_Drarerel_Text_Title = 2131755325;
        public static int Theme_Drarerel_TopHanger = 2131755336;

        private style() {
        }
    }

    public static final class styleable {
        public static int StepsViewIndicator_numOfSteps;
        public static int[] StepsViewIndicator = {R.attr.numOfSteps};
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static int[] ViewPagerIndicator = {2130969081, 2130969082, 2130969083, R.attr.vpiTabPageIndicatorStyle, 2130969085, 2130969086};

        private styleable() {
        }
    }

}

/*
 * Holds named int identifiers as public static final int fields, with no methods and no mutable
 * state. Some fields get their numbers in their own declarations. The rest are declared blank and
 * filled in by the static initializer at the end, which the JVM runs once, when the class is first
 * initialized. The two kinds behave differently for callers. A declaration-initialized field is a
 * compile-time constant whose number is copied into every class that reads it. A statically
 * assigned field is read from this class at run time. Because every field is final, no value
 * changes once initialization has finished.
 */
package app.res.drawable;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and an instance would carry no state of its
 * own.
 */
public final class StringResources {
    /**
     * A constant-expression initializer makes this a compile-time constant. A class that reads
     * StringResources.nt_input gets 2131689593 copied into its own compiled code. Changing the
     * number here therefore does not reach that class until it is recompiled too. Such a read also
     * does not by itself trigger initialization of this class.
     */
    public static final int nt_input = 2131689593;

    public static final int nt_chat_background = 2131689587;

    public static final int nt_custom_skin = 2131689588;

    /**
     * Values sit next to those of alphabetically neighbouring names: nt_show_name is 2131689604,
     * this field is 2131689605 and nt_skin_string_2 is 2131689606. The declaration order in this
     * file does not follow that sequence, so a value's neighbours are found by name, not by
     * position in the list.
     */
    public static final int nt_skin_string_1 = 2131689605;

    public static final int nt_skin_string_2 = 2131689606;

    public static final int nt_string_et_hint = 2131689608;

    public static final int nt_show_name = 2131689604;

    /**
     * This is a blank final, which the static initializer must assign exactly once (here to
     * 2131689775). Adding an initializer here while keeping that assignment is a compile error,
     * and so is deleting the assignment. A read from another class triggers initialization of this
     * class and fetches the value at that moment.
     */
    public static final int xn_toast_errorinput;

    public static final int hwpush_ability_value = 2131689565;

    public static final int xnchatui_back_tip = 2131689839;

    public static final int xn_input_pe = 2131689709;

    public static final int xn_transfer_text = 2131689793;

    public static final int nt_net_1 = 2131689594;

    public static final int xn_tt_sdcardtip_nowriteright = 2131689815;

    public static final int xn_voice_message = 2131689837;

    public static final int xn_commontongue = 2131689674;

    public static final int nt_setting_2 = 2131689603;

    public static final int xn_phone_call = 2131689744;

    public static final int xn_tt_leavemsgtip_1 = 2131689800;

    public static final int xn_myimage_back = 2131689734;

    public static final int xn_toast_mediate = 2131689778;

    public static final int xn_tt_cameratip_cancel = 2131689795;

    public static final int consultation_no_data = 2131689532;

    public static final int xn_val_no = 2131689818;

    public static final int xn_phone_copy = 2131689746;

    public static final int xn_toast_cancel = 2131689773;

    /**
     * Like every blank field here, this cannot be used as a switch case label, because case labels
     * need compile-time constants. A switch over these identifiers can name only the
     * declaration-initialized fields directly, such as xn_delete with 2131689684.
     */
    public static final int xn_toast_getpicturefailed;

    public static final int xn_fingerslip_totalk;

    public static final int xn_toast_initfailed = 2131689777;

    public static final int nt_hypermedia_message;

    public static final int xn_getservicefail = 2131689707;

    public static final int xn_copy = 2131689680;

    public static final int xn_toast_authority;

    public static final int xn_delete = 2131689684;

    public static final int nt_answer_video_chat;

    public static final int xn_myimage_savelocal = 2131689735;

    public static final int xn_tt_cameratip_creatfilefailed = 2131689796;

    public static final int xn_toast_recordauthority = 2131689779;

    public static final int xn_phasebook_text = 2131689743;

    public static final int xn_leavemesg_close;

    public static final int xn_tt_leavemsgtip_name;

    public static final int xn_tt_leavemsgtip_2 = 2131689801;

    public static final int xn_tt_cameratip_getfilefailed = 2131689797;

    public static final int nt_send_fail_2 = 2131689601;

    public static final int xn_video_close_flashlight = 2131689825;

    public static final int nt_second;

    public static final int xn_contact_provider = 2131689678;

    public static final int nt_camera_remind_2;

    public static final int xn_function_trans;

    public static final int xn_ad_appraise_bad = 2131689651;

    public static final int xn_leavemsg_dialogback = 2131689730;

    public static final int xn_queuing_toast;

    public static final int xn_kefu_leave = 2131689714;

    public static final int xn_ad_appraise_good = 2131689652;

    public static final int nt_recording;

    public static final int xn_voice_recognition = 2131689838;

    public static final int xn_kefu_inputing = 2131689713;

    public static final int nt_video_message;

    public static final int abc_shareactionprovider_share_with_application = 2131689510;

    public static final int nt_camera_remind_6 = 2131689586;

    public static final int nt_setting_1 = 2131689602;

    public static final int xn_sdk_closeconver;

    public static final int xn_evaluation_yesorno = 2131689688;

    public static final int xn_tt_leavemsgtip_success = 2131689808;

    public static final int abc_searchview_description_query = 2131689505;

    public static final int xn_sdk_voice_empty;

    public static final int xn_company_name;

    public static final int xn_recognizing;

    public static final int xn_ad_questionstatus = 2131689656;

    /**
     * At 2131689473 this is the smallest value in the class, and xnchatui_back_tip at 2131689839
     * is the largest. All numbers here fall within a span of 367 values, well below
     * Integer.MAX_VALUE, 2147483647, so none is negative.
     */
    public static final int abc_action_bar_home_description = 2131689473;

    public static final int xn_function_camera;

    public static final int xn_function_picture;

    public static final int xn_no_more_history;

    public static final int xn_copylink = 2131689681;

    public static final int xn_voice_error_net_invalid;

    public static final int xn_releasetotalk;

    public static final int xn_leavemesg_words_hint3;

    public static final int xn_tt_savepicture_success;

    public static final int xn_val_done = 2131689816;

    public static final int nt_exit_not_net_video_chat;

    public static final int nt_camera_remind_5 = 2131689585;

    public static final int xn_tt_leavemsgtip_truephone;

    public static final int nt_reject_video_chat;

    public static final int xn_tt_leavemsgtip_phone = 2131689805;

    public static final int nt_camera_remind_4 = 2131689584;

    public static final int xn_leavemesg_email_hint;

    public static final int xn_toast_sendfail;

    public static final int nt_camera_remind_1;

    public static final int abc_action_mode_done = 2131689476;

    public static final int xn_voice_error_default = 2131689834;

    public static final int xn_trailtitle_home = 2131689787;

    public static final int nt_send_fail_1 = 2131689600;

    /**
     * The trailing underscore is part of the identifier. This field, holding 2131689823, is
     * separate from xn_video_close_flashlight, which holds 2131689825.
     */
    public static final int xn_video_ = 2131689823;

    public static final int xn_kefu_offlinetoleave;

    public static final int xn_close_chat_session = 2131689673;

    public static final int xn_maybephone;

    public static final int xn_leave_message_close = 2131689718;

    public static final int nt_camera_remind_3;

    public static final int xn_video_waiting_mobile_net_hint;

    public static final int xn_sdk_defaulttrailopenwin;

    public static final int xn_trailtitle_goodslist = 2131689786;

    public static final int xn_leave_queue2 = 2131689720;

    public static final int xn_newinfo = 2131689738;

    public static final int abc_action_bar_up_description = 2131689474;

    public static final int xn_leave_queue1 = 2131689719;

    public static final int xn_sdk_resolved = 2131689761;

    public static final int xn_submit_leavemsg = 2131689768;

    public static final int xn_trailtitle_paysuccess = 2131689790;

    public static final int abc_shareactionprovider_share_with = 2131689509;

    public static final int xn_sdk_voice_failt_recode;

    public static final int xn_tt_leavemsgtip_content;

    public static final int abc_search_hint = 2131689503;

    public static final int simple_sdk_groupname = 2131689635;

    public static final int xn_nonet = 2131689741;

    public static final int xn_tt_leavemsgtip_email = 2131689803;

    public static final int abc_searchview_description_submit = 2131689507;

    public static final int xn_tt_leavemsgtip_phoneormail;

    public static final int xn_leavingmsg = 2131689731;

    public static final int consultation_sum_no_data = 2131689533;

    public static final int xn_sdk_kefuname;

    public static final int xn_tooshort = 2131689784;

    public static final int xn_sdk_loosestop;

    public static final int xn_tt_leavemsgtip_trueemail;

    public static final int xn_toast_videoauthority;

    public static final int xn_tt_savepicture_remind;

    public static final int xn_ad_appraise_normal = 2131689653;

    public static final int xn_down_more_history;

    public static final int xn_sdk_nomoreinfo = 2131689759;

    public static final int xn_sdk_msgoutdate;

    public static final int xn_evaluate_yet;

    public static final int xn_sdk_moreinfo;

    /**
     * The abc_font_family_display_1 to _4 fields hold 2131689485 through 2131689488, one apart in
     * suffix order. Like the rest of this abc_font_family group, they are compile-time constants,
     * so callers keep their own copies of these numbers.
     */
    public static final int abc_font_family_caption_material = 2131689484;

    public static final int abc_font_family_body_2_material = 2131689482;

    public static final int xn_leavemesg_words_hint = 2131689727;

    public static final int xn_function_conversation_evaluate;

    public static final int abc_font_family_body_1_material = 2131689481;

    public static final int nt_text_message;

    public static final int xn_submit_valuation = 2131689769;

    public static final int xn_tt_leavemsgtip_righttext;

    public static final int xn_camera_select;

    public static final int xn_sdk_presstalk;

    public static final int xn_confirm;

    public static final int nt_photograph;

    public static final int abc_font_family_title_material = 2131689492;

    public static final int abc_font_family_headline_material = 2131689489;

    public static final int abc_font_family_display_1_material = 2131689485;

    public static final int xn_leavemesg_name_hint;

    /**
     * A caller that reads xn_cancel compiles to a field read rather than to the literal
     * 2131689667. Renumbering it in the static block therefore takes effect without recompiling
     * that caller, unlike a declaration-initialized field such as xn_delete.
     */
    public static final int xn_cancel;

    public static final int xn_function_emoji;

    public static final int xn_valuation_suggestion_hint = 2131689821;

    public static final int xn_valuation = 2131689819;

    public static final int xn_custom_send;

    public static final int abc_searchview_description_voice = 2131689508;

    public static final int abc_activity_chooser_view_see_all = 2131689477;

    public static final int xn_video_reverse_camera = 2131689831;

    public static final int xn_speakover = 2131689767;

    public static final int xn_leaved_msg = 2131689721;

    public static final int abc_font_family_button_material = 2131689483;

    /**
     * Java names are case-sensitive, so this field and xn_swiftTorobot further down are two
     * distinct blank finals. The static initializer gives xn_swiftTorobot 2131689770 and this
     * field 2131689771. A caller that uses the wrong capitalization compiles without error and
     * reads the other value.
     */
    public static final int xn_swifttorobot;

    public static final int xn_voice_error_no_result;

    public static final int xn_function_video;

    public static final int xn_app_converintercept = 2131689659;

    public static final int xn_chatpage_kfname_more;

    public static final int nt_camera_fail;

    public static final int xn_require_evaluation = 2131689750;

    public static final int xn_camera_select_default = 2131689666;

    public static final int xn_tt_savepicture_fail;

    public static final int xn_video_net_error;

    public static final int xn_video_open_camera;

    public static final int xn_video_close_camera;

    public static final int xn_historyinfo;

    public static final int xn_video_starting;

    public static final int xn_phone_cancle = 2131689745;

    public static final int abc_searchview_description_clear = 2131689504;

    public static final int xn_trailtitle_goodsdetail = 2131689785;

    public static final int xn_sdk_advise = 2131689751;

    public static final int xn_video_open_voice;

    public static final int xn_sdk_voice_start_recode;

    public static final int xn_video_close_voice;

    public static final int abc_action_menu_overflow_description = 2131689475;

    public static final int xn_toast_chat_video_staring;

    public static final int xn_chatpage_back1 = 2131689669;

    public static final int xn_app_inviteevaluate;

    public static final int xn_chatpage_kfname;

    public static final int xn_function_plus;

    public static final int xn_btn_no;

    public static final int xn_app_more_text;

    public static final int xn_trailtitle_shoppingcart = 2131689791;

    public static final int xn_sdk_satisfaction = 2131689762;

    public static final int xn_tt_savepicture_fail_1;

    public static final int xn_sdk_voice_toast_recode = 2131689766;

    public static final int xn_sdk_havevaluation = 2131689754;

    public static final int nt_picture_message;

    public static final int nt_start_video_chat = 2131689607;

    public static final int abc_capital_off = 2131689479;

    public static final int xn_trailtitle_order = 2131689788;

    public static final int abc_toolbar_collapse_description = 2131689511;

    /**
     * The capital T keeps this separate from xn_swifttorobot. This field is assigned the smaller
     * number, 2131689770, in the static block.
     */
    public static final int xn_swiftTorobot;

    public static final int xn_netlost = 2131689737;

    public static final int xn_btn_yes;

    public static final int xn_function_voice;

    public static final int search_menu_title = 2131689634;

    public static final int nt_camera_fail_2;

    public static final int nt_exit_video_chat = 2131689591;

    public static final int abc_font_family_subhead_material = 2131689491;

    public static final int xn_function_evaluate;

    public static final int xn_valuationtip_hasposted = 2131689822;

    public static final int xn_function_order = 2131689699;

    public static final int xn_valuation_submit;

    public static final int xn_leavemesg_tel_hint;

    public static final int xn_leavemesg_words_hint2;

    public static final int xn_transfer_user_empty_tip = 2131689794;

    public static final int status_bar_notification_info_overflow = 2131689637;

    public static final int nt_camera_fail_3;

    public static final int xn_leave_message;

    public static final int xn_trailtitle_pay = 2131689789;

    public static final int xn_toast_restoreauthority;

    public static final int abc_font_family_menu_material = 2131689490;

    public static final int nt_camera_fail_5;

    public static final int xn_inputtext_size;

    public static final int abc_font_family_display_4_material = 2131689488;

    public static final int xn_continuespeak = 2131689679;

    public static final int abc_activitychooserview_choose_application = 2131689478;

    public static final int nt_voice_message;

    public static final int xn_toast_storecamauthority;

    public static final int abc_font_family_display_3_material = 2131689487;

    public static final int xn_val_going = 2131689817;

    public static final int xn_kefu_offline;

    public static final int xn_function_album;

    public static final int abc_capital_on = 2131689480;

    public static final int abc_font_family_display_2_material = 2131689486;

    public static final int abc_searchview_description_search = 2131689506;

    public static final int nt_camera_fail_4;

    public static final int nt_camera_fail_6;

    /**
     * Like its blank neighbours, this field's value, 2131689589, appears only in the static block.
     * A search of the declarations for that number will not find it.
     */
    public static final int nt_default;

    public static final int phrase_book_no_data = 2131689632;

    public static final int xn_ad_appraise_vb = 2131689654;

    public static final int xn_ad_appraise_vg = 2131689655;

    public static final int xn_adviseandfeedback = 2131689657;

    public static final int xn_app_cancelswift;

    public static final int xn_app_undefine;

    public static final int xn_cancel_queue;

    public static final int xn_chatpage_close = 2131689670;

    public static final int xn_consultation_text = 2131689677;

    public static final int xn_customer_name;

    public static final int xn_dk_failed = 2131689685;

    public static final int xn_function_conversation_fastresponse;

    public static final int xn_function_conversation_sum;

    public static final int xn_function_conversation_transfer = 2131689695;

    public static final int xn_function_empty = 2131689697;

    public static final int xn_function_setting;

    public static final int xn_function_video_chat;

    public static final int xn_inputleavemsg_maxsize = 2131689710;

    public static final int xn_inputvaluatuion_maxsize;

    public static final int xn_leavemesg_successed;

    public static final int xn_leavingmsg_notice = 2131689732;

    public static final int xn_netinvalid_valuation = 2131689736;

    public static final int xn_noevaluate;

    public static final int xn_normaldialog_title = 2131689742;

    public static final int xn_transfer_reception_group_empty_tip = 2131689792;

    public static final int xn_tt_cameratip_nofindapplication = 2131689798;

    public static final int xn_tt_leavemsg_failed = 2131689799;

    /**
     * This is the last declaration-initialized field. Field initializers and the static block run
     * in textual order during class initialization, so all of these constants are set before the
     * block's first assignment runs. The block never reads them, though.
     */
    public static final int xn_video_open_flashlight = 2131689829;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // None of these assignments reads another field, so their order among themselves does not
        // change any result. The block is straight-line code, so each blank final is assigned once
        // on every path. A second line assigning the same field is rejected at compile time as a
        // reassignment of a final.
        nt_answer_video_chat = 2131689574;
        nt_camera_fail = 2131689575;
        nt_camera_fail_2 = 2131689576;
        nt_camera_fail_3 = 2131689577;
        nt_camera_fail_4 = 2131689578;
        nt_camera_fail_5 = 2131689579;
        nt_camera_fail_6 = 2131689580;
        nt_camera_remind_1 = 2131689581;
        nt_camera_remind_2 = 2131689582;
        nt_camera_remind_3 = 2131689583;
        nt_default = 2131689589;
        nt_exit_not_net_video_chat = 2131689590;
        nt_hypermedia_message = 2131689592;
        nt_photograph = 2131689595;
        nt_picture_message = 2131689596;
        nt_recording = 2131689597;
        nt_reject_video_chat = 2131689598;
        nt_second = 2131689599;
        nt_text_message = 2131689609;
        nt_video_message = 2131689610;
        nt_voice_message = 2131689611;
        // The xn_ values assigned here continue upward from nt_voice_message's 2131689611. Values
        // that lie between, such as xn_ad_appraise_bad's 2131689651 and xn_adviseandfeedback's
        // 2131689657, belong to fields given their numbers in their declarations.
        xn_app_cancelswift = 2131689658;
        xn_app_inviteevaluate = 2131689660;
        xn_app_more_text = 2131689661;
        xn_app_undefine = 2131689662;
        xn_btn_no = 2131689663;
        xn_btn_yes = 2131689664;
        xn_camera_select = 2131689665;
        xn_cancel = 2131689667;
        xn_cancel_queue = 2131689668;
        xn_chatpage_kfname = 2131689671;
        xn_chatpage_kfname_more = 2131689672;
        xn_company_name = 2131689675;
        xn_confirm = 2131689676;
        xn_custom_send = 2131689682;
        xn_customer_name = 2131689683;
        xn_down_more_history = 2131689686;
        xn_evaluate_yet = 2131689687;
        // Before this assignment runs, the field holds the int default, 0. The JVM's per-class
        // initialization lock makes other threads that touch this class wait until the whole block
        // has finished, so they see 2131689689 rather than 0.
        xn_fingerslip_totalk = 2131689689;
        xn_function_album = 2131689690;
        xn_function_camera = 2131689691;
        xn_function_conversation_evaluate = 2131689692;
        xn_function_conversation_fastresponse = 2131689693;
        xn_function_conversation_sum = 2131689694;
        xn_function_emoji = 2131689696;
        xn_function_evaluate = 2131689698;
        xn_function_picture = 2131689700;
        xn_function_plus = 2131689701;
        xn_function_setting = 2131689702;
        xn_function_trans = 2131689703;
        xn_function_video = 2131689704;
        xn_function_video_chat = 2131689705;
        xn_function_voice = 2131689706;
        xn_historyinfo = 2131689708;
        xn_inputtext_size = 2131689711;
        xn_inputvaluatuion_maxsize = 2131689712;
        xn_kefu_offline = 2131689715;
        xn_kefu_offlinetoleave = 2131689716;
        xn_leave_message = 2131689717;
        xn_leavemesg_close = 2131689722;
        xn_leavemesg_email_hint = 2131689723;
        xn_leavemesg_name_hint = 2131689724;
        xn_leavemesg_successed = 2131689725;
        xn_leavemesg_tel_hint = 2131689726;
        xn_leavemesg_words_hint2 = 2131689728;
        xn_leavemesg_words_hint3 = 2131689729;
        xn_maybephone = 2131689733;
        xn_no_more_history = 2131689739;
        xn_noevaluate = 2131689740;
        xn_queuing_toast = 2131689747;
        xn_recognizing = 2131689748;
        xn_releasetotalk = 2131689749;
        xn_sdk_closeconver = 2131689752;
        xn_sdk_defaulttrailopenwin = 2131689753;
        xn_sdk_kefuname = 2131689755;
        xn_sdk_loosestop = 2131689756;
        xn_sdk_moreinfo = 2131689757;
        xn_sdk_msgoutdate = 2131689758;
        xn_sdk_presstalk = 2131689760;
        xn_sdk_voice_empty = 2131689763;
        xn_sdk_voice_failt_recode = 2131689764;
        xn_sdk_voice_start_recode = 2131689765;
        // These two lines differ only in the case of one letter in the target name. Upper-case T
        // sorts before lower-case t, which matches the smaller number, 2131689770, going to
        // xn_swiftTorobot.
        xn_swiftTorobot = 2131689770;
        xn_swifttorobot = 2131689771;
        xn_toast_authority = 2131689772;
        xn_toast_chat_video_staring = 2131689774;
        xn_toast_errorinput = 2131689775;
        xn_toast_getpicturefailed = 2131689776;
        xn_toast_restoreauthority = 2131689780;
        xn_toast_sendfail = 2131689781;
        xn_toast_storecamauthority = 2131689782;
        xn_toast_videoauthority = 2131689783;
        xn_tt_leavemsgtip_content = 2131689802;
        xn_tt_leavemsgtip_name = 2131689804;
        xn_tt_leavemsgtip_phoneormail = 2131689806;
        xn_tt_leavemsgtip_righttext = 2131689807;
        xn_tt_leavemsgtip_trueemail = 2131689809;
        xn_tt_leavemsgtip_truephone = 2131689810;
        xn_tt_savepicture_fail = 2131689811;
        xn_tt_savepicture_fail_1 = 2131689812;
        xn_tt_savepicture_remind = 2131689813;
        xn_tt_savepicture_success = 2131689814;
        xn_valuation_submit = 2131689820;
        xn_video_close_camera = 2131689824;
        xn_video_close_voice = 2131689826;
        xn_video_net_error = 2131689827;
        xn_video_open_camera = 2131689828;
        xn_video_open_voice = 2131689830;
        xn_video_starting = 2131689832;
        xn_video_waiting_mobile_net_hint = 2131689833;
        xn_voice_error_net_invalid = 2131689835;
        // This is the last assignment in the block. Once the block returns, class initialization
        // is complete, and every field, blank or declaration-initialized, keeps its number for as
        // long as the class stays loaded.
        xn_voice_error_no_result = 2131689836;
    }
}

package app.res.drawable;

import com.pelrevio.www.R;

/**
 * Layouts inflated by the chat screens, one per layout name of the app's resources.
 */
public final class ResLayout {
    public static final int nt_activity_chat_video = R.layout.nt_activity_chat_video;
    public static final int nt_activity_consultationsum = R.layout.nt_activity_consultationsum;
    public static final int nt_activity_explorer = R.layout.nt_activity_explorer;
    public static final int nt_activity_fastresponse = R.layout.nt_activity_fastresponse;
    public static final int nt_activity_leavemsgpage = R.layout.nt_activity_leavemsgpage;
    public static final int nt_activity_newchatwindow = R.layout.nt_activity_newchatwindow;
    public static final int nt_activity_record_video_2 = R.layout.nt_activity_record_video_2;
    public static final int nt_activity_settings = R.layout.nt_activity_settings;
    public static final int nt_activity_show_bigimg = R.layout.nt_activity_show_bigimg;
    public static final int nt_activity_show_list_bigimg = R.layout.nt_activity_show_list_bigimg;
    public static final int nt_activity_transfer = R.layout.nt_activity_transfer;
    public static final int nt_activity_transfer_user = R.layout.nt_activity_transfer_user;
    public static final int nt_activity_valuationpage = R.layout.nt_activity_valuationpage;
    public static final int nt_activity_video_attestation_upload = R.layout.nt_activity_video_attestation_upload;
    public static final int nt_activity_video_waiting = R.layout.nt_activity_video_waiting;
    public static final int nt_activity_videoplayer = R.layout.nt_activity_videoplayer;
    public static final int nt_activity_window = R.layout.nt_activity_window;
    public static final int nt_chat_operator_fragment_emoji = R.layout.nt_chat_operator_fragment_emoji;
    public static final int nt_chat_operator_fragment_func = R.layout.nt_chat_operator_fragment_func;
    public static final int nt_chat_operator_fragment_voice = R.layout.nt_chat_operator_fragment_voice;
    public static final int nt_chat_operator_frame = R.layout.nt_chat_operator_frame;
    public static final int nt_chatting_item_msg_centerhyper = R.layout.nt_chatting_item_msg_centerhyper;
    public static final int nt_chatting_item_msg_custom_right = R.layout.nt_chatting_item_msg_custom_right;
    public static final int nt_chatting_item_msg_gif_left = R.layout.nt_chatting_item_msg_gif_left;
    public static final int nt_chatting_item_msg_gif_right = R.layout.nt_chatting_item_msg_gif_right;
    public static final int nt_chatting_item_msg_hyper_left = R.layout.nt_chatting_item_msg_hyper_left;
    public static final int nt_chatting_item_msg_image_left = R.layout.nt_chatting_item_msg_image_left;
    public static final int nt_chatting_item_msg_image_right = R.layout.nt_chatting_item_msg_image_right;
    public static final int nt_chatting_item_msg_left_file = R.layout.nt_chatting_item_msg_left_file;
    public static final int nt_chatting_item_msg_pic_text_left = R.layout.nt_chatting_item_msg_pic_text_left;
    public static final int nt_chatting_item_msg_preview = R.layout.nt_chatting_item_msg_preview;
    public static final int nt_chatting_item_msg_right_file = R.layout.nt_chatting_item_msg_right_file;
    public static final int nt_chatting_item_msg_system = R.layout.nt_chatting_item_msg_system;
    public static final int nt_chatting_item_msg_text_left = R.layout.nt_chatting_item_msg_text_left;
    public static final int nt_chatting_item_msg_text_right = R.layout.nt_chatting_item_msg_text_right;
    public static final int nt_chatting_item_msg_unknown = R.layout.nt_chatting_item_msg_unknown;
    public static final int nt_chatting_item_msg_video_right = R.layout.nt_chatting_item_msg_video_right;
    public static final int nt_chatting_item_msg_voice_left = R.layout.nt_chatting_item_msg_voice_left;
    public static final int nt_chatting_item_msg_voice_right = R.layout.nt_chatting_item_msg_voice_right;
    public static final int nt_child_fastresponse_layout = R.layout.nt_child_fastresponse_layout;
    public static final int nt_dialog_palyer = R.layout.nt_dialog_palyer;
    public static final int nt_dialog_phone = R.layout.nt_dialog_phone;
    public static final int nt_emoji_item = R.layout.nt_emoji_item;
    public static final int nt_fragment_camera_select = R.layout.nt_fragment_camera_select;
    public static final int nt_fragment_voice = R.layout.nt_fragment_voice;
    public static final int nt_function_plus_item = R.layout.nt_function_plus_item;
    public static final int nt_general_dialog = R.layout.nt_general_dialog;
    public static final int nt_item_chat_bottom_grid = R.layout.nt_item_chat_bottom_grid;
    public static final int nt_parent_group_item = R.layout.nt_parent_group_item;
    public static final int nt_pop_reco_remind = R.layout.nt_pop_reco_remind;
    public static final int nt_pop_voice_remind = R.layout.nt_pop_voice_remind;
    public static final int nt_transfer_group_item = R.layout.nt_transfer_group_item;
    public static final int nt_transfer_user_item = R.layout.nt_transfer_user_item;
    public static final int nt_view_theme_model = R.layout.nt_view_theme_model;
}

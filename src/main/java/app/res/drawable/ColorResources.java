package app.res.drawable;

import com.pelrevio.www.R;

/**
 * Colours read by the chat screens.
 */
public final class ColorResources {
    public static final int jd_wave_layer_1_left = R.color.jd_wave_layer_1_left;
    public static final int jd_wave_layer_1_right = R.color.jd_wave_layer_1_right;
    public static final int jd_wave_layer_2_left = R.color.jd_wave_layer_2_left;
    public static final int jd_wave_layer_2_right = R.color.jd_wave_layer_2_right;
    public static final int jd_wave_layer_3_left = R.color.jd_wave_layer_3_left;
    public static final int jd_wave_layer_3_right = R.color.jd_wave_layer_3_right;
    public static final int theme_text_color = R.color.theme_text_color;
    public static final int wave_1 = R.color.wave_1;
    public static final int wave_2 = R.color.wave_2;
    public static final int xn_black = R.color.xn_black;
    public static final int xn_sdk_voice_select_tv_color = R.color.xn_sdk_voice_select_tv_color;
    public static final int xn_valuation_unselect = R.color.xn_valuation_unselect;
}

/*
 * Supplies three wave layers, each with a gradient from a themed left color to a right color. The
 * colors are read from the theme manager on every call. Automatic phase increase is switched off.
 */
package cn.lorrolor.chatoperator.wave;

import app.res.drawable.ColorResources;

import cn.lorrolor.utils.common.XNThemeManager;

public class JDWaveDecorator implements IWaveDecorator {

    @Override
    public InputSourceFeature[] getInputSourceFeatures() {

        /** 语音页面的波形颜色*/
        int color_wave_layer_1_left = XNThemeManager.getColor(ColorResources.jd_wave_layer_1_left);
        int color_wave_layer_1_right = XNThemeManager.getColor(ColorResources.jd_wave_layer_1_right);

        int color_wave_layer_2_left = XNThemeManager.getColor(ColorResources.jd_wave_layer_2_left);
        int color_wave_layer_2_right = XNThemeManager.getColor(ColorResources.jd_wave_layer_2_right);

        int color_wave_layer_3_left = XNThemeManager.getColor(ColorResources.jd_wave_layer_3_left);
        int color_wave_layer_3_right = XNThemeManager.getColor(ColorResources.jd_wave_layer_3_right);

        // The three layers use different numeric parameters; each gradient places its left color
        // at stop 0 and its right color at stop 1.
        return new InputSourceFeature[]{
                new InputSourceFeature(0.85f, -19.f, 0f, 1.f,new int[]{color_wave_layer_1_left, color_wave_layer_1_right},new float[]{0.f, 1.f}),
                new InputSourceFeature(0.75f, -12f, 0.05f, 2.f,new int[]{color_wave_layer_2_left, color_wave_layer_2_right},new float[]{0.f, 1.f}),
                new InputSourceFeature(0.8f, -22.f, 0.2f, 3.f,new int[]{color_wave_layer_3_left, color_wave_layer_3_right},new float[]{0.f, 1.f}),
        };
    }

    @Override
    public boolean isPhaseIncreaseAuto() {
        // Returns false where SimpleWaveDecorator returns true, so these layers do not get
        // automatic phase increase.
        return false;
    }
}

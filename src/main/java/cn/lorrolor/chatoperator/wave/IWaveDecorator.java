/*
 * Interface through which the wave view gets its layer parameters, its two-color gradients and
 * whether the phase advances on its own. SimpleWaveDecorator supplies two layers whose theme
 * colors are swapped between them and turns automatic phase increase on.
 */
package cn.lorrolor.chatoperator.wave;

import app.res.drawable.ColorResources;

import cn.lorrolor.utils.common.XNThemeManager;

public interface IWaveDecorator {

    class SimpleWaveDecorator implements IWaveDecorator {

        @Override
        public InputSourceFeature[] getInputSourceFeatures() {
            int mColors1 = XNThemeManager.getColor(ColorResources.wave_1);
            int mColors2 = XNThemeManager.getColor(ColorResources.wave_2);

            // Each layer's gradient runs from its first color at stop 0 to its second at stop 1;
            // the second layer reverses the first one's colors.
            return new InputSourceFeature[]{
                    new InputSourceFeature(1.8f, 0.0038f, 0f, 0.05f, new int[]{mColors1, mColors2}, new float[]{0.f, 1.f}),
                    new InputSourceFeature(2.6f, -0.0026f, 0.05f, -0.03f, new int[]{mColors2, mColors1}, new float[]{0.f, 1.f}),
            };
        }

        @Override
        public boolean isPhaseIncreaseAuto() {
            return true;
        }
    }

    InputSourceFeature[] getInputSourceFeatures();//波形参数及颜色

    boolean isPhaseIncreaseAuto(); //是否自动变幻增加
}

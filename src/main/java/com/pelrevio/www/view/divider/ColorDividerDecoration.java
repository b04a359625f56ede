/*
 * Subclass in this package that passes the color resource and the height straight to the
 * decoration superclass.
 */
package com.pelrevio.www.view.divider;

/**
 * 彩色分割线，同 {@link com.pelrevio.www.view.decoration.ColorDividerDecoration}。
 */
public class ColorDividerDecoration extends com.pelrevio.www.view.decoration.ColorDividerDecoration {

    public ColorDividerDecoration(int colorRes, int height) {
        super(colorRes, height);
    }
}

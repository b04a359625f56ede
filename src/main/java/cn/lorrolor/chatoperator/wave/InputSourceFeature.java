/*
 * Immutable settings of one wave layer, read by ShellWaveView for that layer's path and its
 * gradient paint.
 */
package cn.lorrolor.chatoperator.wave;

/**
 * One layer of a wave view: its shape, its motion and its horizontal color gradient.
 */
public class InputSourceFeature {

    /** number of wave periods across the view's width */
    public final float frequency;
    /** phase added on each animation frame, in radians */
    public final float phaseStep;
    /** starting phase, as a fraction of one period */
    public final float phaseOffset;
    /** damping of the layer's height: the layer reaches 1 / (1 + |attenuation|) of the view's */
    public final float attenuation;
    /** gradient colors from left to right */
    public final int[] colors;
    /** gradient stops for the colors, 0 to 1 */
    public final float[] positions;

    public InputSourceFeature(float frequency, float phaseStep, float phaseOffset, float attenuation,
                              int[] colors, float[] positions) {
        this.frequency = frequency;
        this.phaseStep = phaseStep;
        this.phaseOffset = phaseOffset;
        this.attenuation = attenuation;
        // The arrays are stored as given, not copied; LinearGradient needs positions to match
        // colors in length or to be null.
        this.colors = colors;
        this.positions = positions;
    }

    /**
     * Example: attenuation 2 or -2 gives 1/3, and 0 gives 1.
     */
    public float amplitudeFactor() {
        return 1f / (1f + Math.abs(attenuation));
    }
}

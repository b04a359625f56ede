/*
 * Subclass of ShellWaveView that supplies its own decorator, a volume scale of 30, and public
 * switches that start and stop the layers' motion.
 */
package cn.lorrolor.chatoperator.wave;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wave over the direct speech input: three layers that move only while speech is being
 * taken ({@link #startPhaseShifting()} to {@link #stopPhaseShifting()}).
 */
public class JDWaveView extends ShellWaveView {

    public JDWaveView(Context context) {
        super(context);
    }

    public JDWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected IWaveDecorator createDecorator() {
        return new JDWaveDecorator();
    }

    /**
     * The recogniser reports its volume from 0 to 30.
     */
    @Override
    protected int getMaxInput() {
        // On this scale a volume of 15 gives level 0.5, half the largest wave height.
        return 30;
    }

    public void startPhaseShifting() {
        setPhaseShifting(true);
    }

    /**
     * Stopping also drops the target height to the floor, so the wave settles low instead of
     * freezing at the last volume.
     */
    public void stopPhaseShifting() {
        setPhaseShifting(false);
    }
}

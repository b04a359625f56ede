/*
 * Animates a set of filled, mirrored sine layers whose height eases toward the last volume given.
 * input and setPhaseShifting set targets and call scheduleFrame, which posts mFrame about every 16
 * ms; each frame advances the phases in step, eases mLevel, redraws and schedules again until the
 * layers stop moving and the height has reached its target. Frames run only while the view is
 * attached and visible; attaching or becoming visible restarts them, detaching cancels them.
 */
package cn.lorrolor.chatoperator.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the microphone input as layered sine waves whose height follows the volume given to
 * {@link #input(int)}. The layers and their colors come from an {@link IWaveDecorator}.
 */
public class ShellWaveView extends View {

    private static final long FRAME_MS = 16;
    /** the wave never goes fully flat */
    private static final float MIN_LEVEL = 0.08f;

    private final IWaveDecorator mDecorator;
    private InputSourceFeature[] mFeatures;
    private float[] mPhases;
    private Paint[] mPaints;
    private final Path mPath = new Path();
    private int mShaderWidth = -1;

    private float mTargetLevel = MIN_LEVEL;
    private float mLevel = MIN_LEVEL;
    private boolean mPhaseShifting;
    private boolean mAnimating;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // mAnimating is cleared first so that the scheduleFrame at the end may post the next
            // frame.
            mAnimating = false;
            step();
            invalidate();
            scheduleFrame();
        }
    };

    public ShellWaveView(Context context) {
        this(context, null);
    }

    public ShellWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShellWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor, so a subclass's createDecorator runs before that subclass's
        // own fields are initialised.
        mDecorator = createDecorator();
    }

    /**
     * The layers this view draws.
     */
    protected IWaveDecorator createDecorator() {
        return new IWaveDecorator.SimpleWaveDecorator();
    }

    /**
     * The input volume that fills the view's height.
     */
    protected int getMaxInput() {
        return 100;
    }

    /**
     * Sets the current input volume.
     */
    public void input(int volume) {
        // Example with the default max of 100: volume 50 gives 0.5, volume 3 gives 0.03 which is
        // raised to 0.08, a negative volume gives 0 and 150 is clamped to 1.
        float level = Math.max(0, volume) / (float) getMaxInput();
        mTargetLevel = Math.max(MIN_LEVEL, Math.min(1f, level));
        scheduleFrame();
    }

    /**
     * Makes the layers move even when the decorator does not move them on its own.
     */
    protected void setPhaseShifting(boolean shifting) {
        mPhaseShifting = shifting;
        if (!shifting) {
            mTargetLevel = MIN_LEVEL;
        }
        scheduleFrame();
    }

    private void ensureFeatures() {
        if (mFeatures != null) {
            return;
        }
        mFeatures = mDecorator.getInputSourceFeatures();
        mPhases = new float[mFeatures.length];
        mPaints = new Paint[mFeatures.length];
        for (int i = 0; i < mFeatures.length; i++) {
            // phaseOffset is a fraction of a turn: 0.25 becomes π/2 radians.
            mPhases[i] = (float) (mFeatures[i].phaseOffset * 2 * Math.PI);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            // Partial alpha lets the layers beneath show through.
            paint.setAlpha(200);
            mPaints[i] = paint;
        }
    }

    private boolean isMoving() {
        return mPhaseShifting || mDecorator.isPhaseIncreaseAuto();
    }

    private void step() {
        ensureFeatures();
        if (isMoving()) {
            for (int i = 0; i < mFeatures.length; i++) {
                // Phases wrap at 2π so the float stays small.
                mPhases[i] = (float) ((mPhases[i] + mFeatures[i].phaseStep) % (2 * Math.PI));
            }
        }
        // Eases towards the target so the height does not jump between volume samples.
        mLevel += (mTargetLevel - mLevel) * 0.3f;
    }

    private void scheduleFrame() {
        if (mAnimating || getWindowToken() == null || getVisibility() != VISIBLE) {
            return;
        }
        // The chain ends once nothing moves and the height is within 0.005 of the target; the next
        // input or switch restarts it.
        if (isMoving() || Math.abs(mTargetLevel - mLevel) > 0.005f) {
            mAnimating = true;
            postDelayed(mFrame, FRAME_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are removed and the flag reset, so a later attach can start a new chain.
        removeCallbacks(mFrame);
        mAnimating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            scheduleFrame();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        ensureFeatures();
        // The gradient depends only on the width, so the shaders are rebuilt just when the width
        // changes.
        if (mShaderWidth != width) {
            mShaderWidth = width;
            for (int i = 0; i < mFeatures.length; i++) {
                InputSourceFeature f = mFeatures[i];
                mPaints[i].setShader(new LinearGradient(0, 0, width, 0, f.colors, f.positions, Shader.TileMode.CLAMP));
            }
        }
        float centerY = height / 2f;
        // Example: height 400 and level 0.5 give 100 px; a layer with attenuation 1 then peaks at
        // 50 px.
        float maxAmp = height / 2f * mLevel;
        // Sample spacing: 1080 px gives 9 px; below 240 px the 2 px floor applies.
        int stepPx = Math.max(2, width / 120);
        for (int i = 0; i < mFeatures.length; i++) {
            InputSourceFeature f = mFeatures[i];
            float amp = maxAmp * f.amplitudeFactor();
            mPath.reset();
            mPath.moveTo(0, centerY);
            for (int x = 0; x <= width; x += stepPx) {
                mPath.lineTo(x, centerY - waveY(f, i, x, width, amp));
            }
            // The top edge runs left to right above the centre and the bottom edge back right to
            // left as its mirror, so each layer is a closed shape symmetric about the centre line;
            // this point reaches the right end when the width is not a multiple of the step.
            mPath.lineTo(width, centerY);
            for (int x = width; x >= 0; x -= stepPx) {
                mPath.lineTo(x, centerY + waveY(f, i, x, width, amp));
            }
            mPath.close();
            canvas.drawPath(mPath, mPaints[i]);
        }
    }

    private float waveY(InputSourceFeature f, int layer, int x, int width, float amp) {
        float t = x / (float) width;
        // The envelope pins both ends to the centre line.
        double envelope = Math.sin(Math.PI * t);
        // abs keeps the offset non-negative, so on both edges every hump points away from the
        // centre.
        return (float) (amp * envelope * Math.abs(Math.sin(2 * Math.PI * f.frequency * t + mPhases[layer])));
    }
}

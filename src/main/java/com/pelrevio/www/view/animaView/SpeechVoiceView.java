/*
 * Draws a recording overlay and drives its loudness bars from a microphone recording. onLayout
 * stores the view size, and onDraw centres everything on it. When state is true, onDraw shows a
 * microphone bitmap, level bars and a slide-up hint. Otherwise it shows a return bitmap over a red
 * pill label. startRecoder records to a fixed file and starts pollAmplitude, which reposts itself
 * every refreshDelay ms and sends the loudness to handler. The handler maps it to level and
 * redraws until stopRecoder clears the recorder.
 */
package com.pelrevio.www.view.animaView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;

import java.io.File;

public class SpeechVoiceView extends View {
    private Paint paint;
    private int viewHeight, viewWidth;

    public boolean isState() {
        return state;
    }

    public SpeechVoiceView(Context context) {
        super(context);
    }

    public SpeechVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeechVoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves to the centre, so every coordinate below is an offset from the middle;
        // it relies on viewWidth and viewHeight from onLayout.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        if (paint == null) {
            paint = new Paint();
            paint.setStrokeWidth(CommonUtils.dip2px(7));
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setColor(Color.parseColor("#4c4c4c"));
        int dPx = CommonUtils.dip2px(9);
        // A rounded dark rectangle with 9 dip corners covers the whole view as the backdrop.
        RectF rectF = new RectF(-viewWidth / 2, -viewHeight / 2, viewWidth / 2, viewHeight / 2);
        canvas.drawRoundRect(rectF, dPx, dPx, paint);
        paint.setColor(Color.parseColor("#ffffff"));
        if (state) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.voice_vox);
            int topHeight = bitmap.getHeight() / 2;
            int bitmapWidth = bitmap.getWidth() / 2;
            int lineToTop = CommonUtils.dip2px(7);
            int iterval = CommonUtils.dip2px(19);
            int Increment = CommonUtils.dip2px(2) + lineToTop;
            int lineHeight = CommonUtils.dip2px(3);
            int txtHeight = CommonUtils.dip2px(20);
            int toppt = -topHeight;
            int linePoint = toppt - lineToTop;
            int clickX = viewWidth / 2 - iterval;
            for (int i = 0; i < level; i++) {
                int startX = -clickX + Increment * i;
                int startY = linePoint-lineHeight*i;
                canvas.drawLine(startX, linePoint, startX, startY, paint);
            }
            canvas.drawBitmap(bitmap, -bitmapWidth, toppt, paint);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                    getResources().getDisplayMetrics()));
            String text="亲，向上滑动取消";
            float len = paint.measureText(text);
            canvas.drawText(text, -len/2, topHeight  + txtHeight, paint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.voice_return);
            int topHeight = bitmap.getHeight() / 2;
            int bitmapWidth = bitmap.getWidth() / 2;
            int topPx = CommonUtils.dip2px(6);
            int txtHeight = CommonUtils.dip2px(13);
            int bdHeight = CommonUtils.dip2px(21);
            int bgIter = CommonUtils.dip2px(6);
            int bgDr = CommonUtils.dip2px(2);
            canvas.drawBitmap(bitmap, -bitmapWidth, -topHeight, paint);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
            float len = paint.measureText("松开手指取消发送");
            paint.setColor(Color.parseColor("#ff0033"));
            int dxPx = CommonUtils.dip2px(5);
            // The pill is the text width plus 6 dip each side and 21 dip tall, starting 6 dip
            // below the bitmap's lower edge.
            RectF rect = new RectF(-len / 2-bgIter, topHeight + topPx, len / 2+bgIter, topHeight + topPx + bdHeight);
            canvas.drawRoundRect(rect, dxPx, dxPx, paint);
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawText("松开手指取消发送", -len / 2, topHeight + txtHeight + topPx + bgDr, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height are kept for onDraw, which does not read them from measurement.
        viewWidth = right - left;
        viewHeight = bottom - top;
        Logger.i(viewWidth + "===" + viewHeight);
    }

    private int level = 1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Maps an input in bands of five to 1..9. For example, 23 falls under 25, which gives level 5.
     * Inputs of 100 or more keep the previous level.
     */
    public void refreshView(int level) {
        if (level < 5) {
            this.level = 1;
        } else if (level < 10) {
            this.level = 2;
        } else if (level < 15) {
            this.level = 3;
        } else if (level < 20) {
            this.level = 4;
        } else if (level < 25) {
            this.level = 5;
        } else if (level < 30) {
            this.level = 6;
        } else if (level < 35) {
            this.level = 7;
        } else if (level < 40) {
            this.level = 8;
        } else if (level < 100) {
            this.level = 9;
        }
        postInvalidate();
    }

    //	控制是否手指向上滑动取消按钮
    private boolean state = true;

    public void setState(boolean state) {
        if (state != this.state) {
            this.state = state;
            postInvalidate();
        }
    }

    //开始录音相关
    private MediaRecorder recorder;

    /**
     * 最大振幅换算成音量时的除数
     */
    private int amplitudeDivisor = 600;

    private int refreshDelay = 200;
    /**
     * Each recording uses this one path at the external storage root.
     */
    private String filePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "luyin.3gp";
    private File voiceFile;

    public void startRecoder() {
        // A recording already running is stopped and released before a new recorder is made.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        voiceFile = new File(filePath);
        recorder = new MediaRecorder();

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }

        // If prepare or start threw, the recorder is released and null, so polling ends at once.
        pollAmplitude();
    }

    public void stopRecoder() {
        // Stops only when a started recorder is held and the output file exists.
        if (recorder != null && voiceFile != null && voiceFile.exists()) {
            // Level 0 makes the loop in onDraw draw no bars.
            level = 0;
            postInvalidate();
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 读取录音音量并定时刷新
     */
    private void pollAmplitude() {
        if (recorder == null) {

            return;
        } else {
            // Example: a max amplitude of 6000 gives volume 10 and db = 20·log10(10) = 20. That
            // sends arg1 = 10, which the handler turns into level 4. A volume of 0 or 1 leaves db
            // at 0.
            int volume =
                    recorder.getMaxAmplitude() / amplitudeDivisor;

            int db = 0;// 分贝

            if (volume > 1) {

                db = (int) (20 * Math.log10(volume));


            }

            // 根据定长的时间来不断获取麦克风的数据
            System.out.println("分贝值：" + db + "     " + Math.log10(volume));
            // The next poll is queued before the message is sent. The loop ends only when a later
            // poll finds recorder null after stopRecoder or a failed start.
            handler.postDelayed(pollTask, refreshDelay);

            Message msg = new Message();
            msg.what = 1001;
            msg.arg1 = db / 2;
            handler.sendMessage(msg);
        }
    }

    private Runnable pollTask = new Runnable() {
        public void run() {
            pollAmplitude();
        }
    };
    /**
     * Built when the view is constructed, so it runs on the looper of the constructing thread, and
     * level is updated there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    break;
                case 1001:
                    // arg1 is put into bands of three that map to levels 1..9. Values of 36 or
                    // more keep the previous level.
                    if (msg.arg1 < 3) {
                        level = 1;
                    } else if (msg.arg1 < 6) {
                        level = 2;
                    } else if (msg.arg1 < 9) {
                        level = 3;
                    } else if (msg.arg1 < 12) {
                        level = 4;
                    } else if (msg.arg1 < 15) {
                        level = 5;
                    } else if (msg.arg1 < 18) {
                        level = 6;
                    } else if (msg.arg1 < 21) {
                        level = 7;
                    } else if (msg.arg1 < 24) {
                        level = 8;
                    } else if (msg.arg1 < 36) {
                        level = 9;
                    }
                    postInvalidate();
                    Logger.i("db" + msg.arg1);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}

/*
 * Three interfaces split the hold-to-talk feature: a view that shows the recording's state, time
 * and volume, a model that records and then sends or drops a clip, and a presenter bound to both a
 * view and the talk button that starts and stops recording.
 */
package cn.lorrolor.chatoperator.voice;

import android.view.View;

/**
 * Contract of the voice message (hold-to-talk) feature.
 */
public class VoiceMsgContract {

    /**
     * Records a clip and sends it when it is valid.
     */
    public interface IVoiceModel {

        void startRecord();

        /**
         * @param intercept true drops the clip, false checks and sends it
         */
        void stopRecord(boolean intercept);

        boolean isRecording();

        void destory();
    }

    /**
     * Drives recording from the touches on a talk button.
     */
    public interface IVoicePresenter {

        /**
         * The presenter is bound to a view and to the button whose touches drive it; releaseView
         * ends that binding.
         */
        void bindView(IVoiceView view, View voiceButton);

        void releaseView();

        void startRecord();

        void stopRecord(boolean needDelete);
    }

    /**
     * Shows the state of a recording.
     */
    public interface IVoiceView {

        void onRecordStart();

        void onRecordStop();

        /**
         * @param allSec  seconds recorded before this tick
         * @param timeStr the new length, formatted for display
         */
        void onTimeUpdate(int allSec, String timeStr);

        /**
         * The finger moved above the cancel line.
         */
        void onTouchTop();

        /**
         * The finger is back below the cancel line.
         */
        void onTouchBottom();

        void onVolumeChange(int volume);
    }
}

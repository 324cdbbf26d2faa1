/*
 * Drives ALAudioRecorder under Robolectric with a callback that logs progress seconds, errors, the
 * max-duration signal and stop into one shared events list, which each test compares as a string.
 * Time moves forward by idling the main looper, so progress callbacks posted there fire. The
 * storage state is set through ShadowEnvironment before each recorder is built. One test swaps in
 * a MediaRecorder shadow whose first start throws.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The voice recorder of chats and the plaza: seconds while it records, the file when it stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALAudioRecorderTest {

    /**
     * The tests compare this list through toString, so the order and the exact text of each entry
     * matter.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Amplitude changes and onRecording add nothing, so only progress, errors, the max-duration
     * signal and stop appear in the events.
     */
    private final ALAudioRecordCallback callback = new ALAudioRecordCallback() {
        public void onAudioAmplitudeChanged(int amplitude) {
        }

        public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {
            events.add("error " + code);
        }

        public void onAudioMaxDurationReached() {
            events.add("max");
        }

        public void onAudioProgressChanged(int recordedSecond) {
            events.add("second " + recordedSecond);
        }

        public void onRecordStop() {
            events.add("stop");
        }

        public void onRecording() {
        }
    };

    @Test
    public void countsSecondsAndStopsIntoItsFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio");
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), dir.getPath(), "v.aac", callback);
        recorder.start();
        assertTrue(recorder.isRecording());
        // 2100 ms covers two whole seconds, which yields progress callbacks 1 and 2 but not 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        recorder.stop();
        assertFalse(recorder.isRecording());
        // Stop is logged once, after the seconds, and no error or max entry appears.
        assertEquals("[second 1, second 2, stop]", events.toString());
        // The file path is the given directory joined with the file name, made absolute.
        assertEquals(new File(dir, "v.aac").getAbsolutePath(), recorder.getFilePath());
    }

    /** The host's recorder whose start fails, as it does while another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophoneRecorder extends ShadowMediaRecorder {
        /**
         * Static, so the count is shared by every instance of the shadow. It is set by the test
         * before the start it should break.
         */
        static int failingStarts;

        @Implementation
        protected void start() {
            // While failingStarts is positive, each start uses up one and throws before the normal
            // shadow start runs. After that, start behaves as usual.
            if (failingStarts > 0) {
                failingStarts--;
                throw new IllegalStateException("start failed");
            }
            super.start();
        }
    }

    @Test
    @Config(shadows = BusyMicrophoneRecorder.class)
    public void afterAStartThatFailedASecondStartRecordsCountsSecondsAndStopsIntoItsFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio");
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), dir.getPath(), "v.aac", callback);
        // Set after the recorder is built and before its first start, so exactly one start throws.
        BusyMicrophoneRecorder.failingStarts = 1;
        try {
            // The shadow's IllegalStateException reaches the caller of recorder.start.
            recorder.start();
            fail("the busy microphone let the start through");
        } catch (IllegalStateException expected) {
        }
        // The same recorder object is started again. The expected events show that the failed
        // start logged no error and no seconds, and the second start counts from 1.
        recorder.start();
        assertTrue(recorder.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        recorder.stop();
        assertEquals("[second 1, second 2, stop]", events.toString());
        assertEquals(new File(dir, "v.aac").getAbsolutePath(), recorder.getFilePath());
    }

    @Test
    public void withoutStorageItReportsTheErrorAndDoesNotRecord() {
        // With the card removed, start reports the no-storage error through the callback instead
        // of throwing, and recording never begins. A null file name is passed here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ALAudioRecorder recorder = new ALAudioRecorder(RuntimeEnvironment.getApplication(), "/tmp/none", null, callback);
        recorder.start();
        assertFalse(recorder.isRecording());
        assertEquals("[error AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE]", events.toString());
    }
}

/*
 * Samples the microphone as 8 kHz mono 16-bit PCM on a background thread and reports each buffer's
 * mean absolute amplitude to a listener. The constructor opens and starts the recorder itself; if
 * setup fails, recorder stays null, no thread starts and isRecording returns false. stop clears a
 * volatile flag that the thread checks once per read, and the thread then releases the recorder.
 */
package belratra.dslr.hd.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioLevelMeter {

    private volatile boolean running = true;
    private int bufferSize = -1;
    private AudioRecord recorder = null;

    public AudioLevelMeter(final LevelListener listener) {
        try {
            bufferSize = AudioRecord.getMinBufferSize(
                    8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0)
                return;


            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            // A recorder that fails to initialise is released and dropped, so isRecording reports
            // false.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = null;
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final short[] buffer = new short[bufferSize];
        recorder.startRecording();
        new Thread() {
            @Override
            public void run() {
                while (running) {
                    try {
                        int read = recorder.read(buffer, 0, bufferSize);
                        int maxAmplitude = 0;
                        int sumLevel = 0;
                        if (read > 0) {
                            for (int i = 0; i < read; i++) {
                                int value = Math.abs(buffer[i]);
                                sumLevel += value;
                                maxAmplitude = Math.max(maxAmplitude, value);
                            }
                            // Example: a read returning the samples 100, -200 and 300 gives
                            // (100+200+300)/3 = 200.
                            int avg = sumLevel / read;
                            listener.onLevel(avg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Release happens on the sampling thread once the loop exits, not inside stop.
                recorder.release();
                recorder = null;
            }
        }.start();
    }

    void stop() {
        running = false;
    }

    boolean isRecording() {
        return recorder != null;
    }

    public interface LevelListener {
        void onLevel(int level);
    }

}

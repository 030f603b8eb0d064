package ucux.app.hxchat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/** Records the microphone as AAC into a file; while recording, sends the level (0..13) to the handler as msg.what. */
public class MediaRecorderUtil {
    private static final int LEVEL_INTERVAL_MS = 100;
    private final Handler mHandler;
    private MediaRecorder mRecorder;
    private File mFile;

    private final Runnable mLevelPoster = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) return;
            mHandler.sendEmptyMessage(mRecorder.getMaxAmplitude() * 13 / 32767);
            mHandler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public MediaRecorderUtil(Handler handler) {
        mHandler = handler;
    }

    public void startRecording(Context context, String dir, String fileName) throws IOException {
        mFile = new File(dir, fileName);
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFile.getPath());
        mRecorder.prepare();
        mRecorder.start();
        mHandler.post(mLevelPoster);
    }

    /** Stops and releases the recorder; the file stays (the caller decides whether to keep it). */
    public void discardRecording() {
        if (mRecorder == null) return;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has nothing recorded and throws
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        mHandler.removeCallbacks(mLevelPoster);
    }

    public String getVoiceFilePath() {
        return mFile.getPath();
    }
}

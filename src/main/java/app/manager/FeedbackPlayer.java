/*
 * Plays a sound resource and drives the device vibrator for alerts through one shared instance.
 * Each start call first stops what is already running, so a new sound releases the old MediaPlayer
 * and a new vibration cancels the current one. Both use the top activity as the Context, and the
 * start methods swallow their own exceptions.
 */
package app.manager;

import android.app.Service;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.ui.widget.DelayedTaskScheduler;
import app.util.EmptyUtils;

import com.blankj.utilcode.util.ActivityUtils;

public class FeedbackPlayer {
    public static volatile FeedbackPlayer instance;

    public Runnable task = () -> FlutterBridge.getInstance().imRingVibrate();
    public MediaPlayer player;

    public DelayedTaskScheduler handler = new DelayedTaskScheduler();

    public static FeedbackPlayer getInstance() {
        if (instance == null) {
            synchronized (FeedbackPlayer.class) {
                if (instance == null) {
                    instance = new FeedbackPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Releasing and nulling the player lets playSound build a fresh MediaPlayer each time.
     */
    public void stopSound() {
        if (EmptyUtils.isNotEmpty(player)) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void playSound(int resId) {
        try {
            stopSound();

            // MediaPlayer.create returns null when the resource cannot be prepared; start then
            // throws, the catch drops it, and player stays null.
            player = MediaPlayer.create(ActivityUtils.getTopActivity(), resId);

            player.start();
        } catch (Exception ignored) {
        }
    }

    public void vibratePattern(long[] mPattern, int mRepeat) {
        try {
            // Cancelling first keeps a new pattern from mixing with one still running; an
            // exception from this lookup is caught below like any other.
            cancelVibration();

            Vibrator vibrator = (Vibrator) ActivityUtils.getTopActivity().getSystemService(Service.VIBRATOR_SERVICE);
            // From API 26 the waveform goes through VibrationEffect with alarm usage attributes;
            // older versions take the same array and repeat index directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                vibrator.vibrate(VibrationEffect.createWaveform(mPattern, mRepeat), attributes);
            } else {
                vibrator.vibrate(mPattern, mRepeat);
            }
        } catch (Exception ingored) {
        }
    }

    public void vibrate2() {
        try {
            cancelVibration();
            Vibrator vibrator = (Vibrator) ActivityUtils.getTopActivity().getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        } catch (Exception ingored) {
        }
    }

    public void vibrateAlarm(boolean enable) {
        if (enable) {
            // The array alternates off and on times in ms: no delay, then three 1000 ms pulses
            // split by 200 ms pauses, 3.4 s in all; repeat -1 plays it once.
            long[] mPattern = {0, 1000, 200, 1000, 200, 1000};
            vibratePattern(mPattern, -1);
        } else {
            vibrate2();
        }
    }

    /**
     * This has no try of its own, so when called directly its exceptions reach the caller.
     */
    public void cancelVibration() {
        Vibrator vibrator = (Vibrator) ActivityUtils.getTopActivity().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}

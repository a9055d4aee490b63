/*
 * Runs an open-ended stopwatch focus timer that counts elapsedTime up by one each second until the
 * user finishes. Its session is saved in TomatoManager's count cache on focus changes, restored
 * after a server-time fetch when the fragment loads, and resynced with server time when it becomes
 * visible while running. Stopping builds a record with the elapsed seconds as its duration and
 * uploads it when it is long enough.
 */
package app.comment.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.dradera.app.model.TomatoCacheModel;

import app.manager.TomatoManager;
import app.util.EmptyUtils;
import app.util.IntervalTimer;
import app.util.ServerTimeUtils;

import com.blankj.utilcode.util.TimeUtils;

public class TomatoStopwatchFragment extends TomatoFragment{


    /**
     * Drives the one-second ticks; disposed on stop, on resync and in onDestroy so only one tick
     * stream advances elapsedTime.
     */
    public IntervalTimer ticker = new IntervalTimer();


    public static TomatoStopwatchFragment newInstance(int position, String from) {
        TomatoStopwatchFragment fragment = new TomatoStopwatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("relateStr",from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if (EmptyUtils.isNotEmpty(ticker)){
            ticker.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onStartClick() {
       super.onStartClick();
        // The label follows isRunning as left by the base class's handling, so it is set after
        // super.onStartClick().
        confirmText.setText(isRunning?"完成":"开始");
    }

    @Override
    public void stopFocus() {
        ticker.dispose();
        // Built before super.stopFocus() so it captures the current elapsedTime and session
        // fields.
        TomatoCacheModel cache = buildCacheModel();
        super.stopFocus();
        TomatoManager.getInstance().startAttentionService(getActivity());
        TomatoManager.getInstance().clearCountCache();
        // Only a session with a completeTime of at least 1 is uploaded; in either case the clock
        // resets to 00:00.
        if (cache.getCompleteTime() >= 1){
            uploadRecord(cache);
        }
        colorProgress120.setVisibility(View.INVISIBLE);
        progressView.setIdle(true);
        progressView.setProgress(0);
        minutesText.setText("00");
        secondsText.setText("00");
        if (getActivity() != null){
            TomatoManager.getInstance().setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (TomatoManager.getInstance().isPortraitLocked()){
            TomatoManager.getInstance().lockOrientationTemporarily(getActivity());
        }
    }

    private void onNetTimeSynced(boolean success, long netTime){
        if (isRunning && EmptyUtils.isEmpty(pauseTime)){
            ticker.dispose();
            // Seconds since the endTime reference per server time replace the local count; e.g.
            // 10:00:00 to 10:07:30 shows 450 s before ticking restarts.
            long pastSeconds = (netTime - TimeUtils.string2Millis(endTime))/1000;
            elapsedTime = pastSeconds ;
            updateTimeText(elapsedTime);
            saveRunState(false);
        }
    }

    @Override
    public void stopTimerTicks() {
        super.stopTimerTicks();
        ticker.dispose();
    }

    @Override
    public void resetPauseState() {
        super.resetPauseState();
        saveRunState(true);
    }



    @Override
    public void onFocusChanged() {
       super.onFocusChanged();
        // Snapshot without a duration or endTime; the duration is added only in buildCacheModel.
        TomatoCacheModel cacheByRunTime = new TomatoCacheModel();
        cacheByRunTime.tagId = tagId;
        cacheByRunTime.relateId = groupTargetId;
        cacheByRunTime.targetName = targetName;
        cacheByRunTime.startTime = startTime ;
        cacheByRunTime.netTime = endTime ;
        cacheByRunTime.pauseTime = pauseTime ;
        cacheByRunTime.isRunning = isRunning ;
        TomatoManager.getInstance().setCountCache(cacheByRunTime);
    }



    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
      super.onLazyLoad(savedInstanceState);
        requestState();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (isRunning && EmptyUtils.isEmpty(pauseTime)){
            syncNetTime();
        }
    }

    @Override
    public void saveRunState(boolean isShowPause) {
        super.saveRunState(isShowPause);
        // The extra progress view is shown once two hours (7200 s) have elapsed.
        colorProgress120.setVisibility(elapsedTime>=3600 * 2?View.VISIBLE:View.INVISIBLE);
        ticker.startTicking(1000, this::onTick);
    }

    private void onTick(long time){
        elapsedTime++;
        colorProgress120.setVisibility(elapsedTime>=3600 * 2?View.VISIBLE:View.INVISIBLE);
        updateTimeText(elapsedTime);
        TomatoManager.getInstance().setElapsedTime(elapsedTime);
    }

    @Override
    public void syncNetTime() {
        ServerTimeUtils.fetchServerTime(this::onNetTimeSynced);
    }

    public final TomatoCacheModel buildCacheModel(){
        TomatoCacheModel cacheModel = TomatoManager.getInstance().getCountCache();
        if (EmptyUtils.isEmpty(cacheModel)){
            cacheModel = new TomatoCacheModel();
            cacheModel.tagId = tagId;
            cacheModel.relateId = groupTargetId;
            cacheModel.targetName = targetName;
            cacheModel.startTime = startTime ;
            cacheModel.netTime = endTime ;
            cacheModel.pauseTime = pauseTime ;
            cacheModel.isRunning  = isRunning;
        }
        // The elapsed seconds become the record's duration, and the end is stamped with the
        // current local time.
        cacheModel.duration = elapsedTime;
        cacheModel.endTime = TimeUtils.getNowString();
        return cacheModel.copy();
    }

    public final void requestState(){
        ServerTimeUtils.fetchServerTime(this::restoreState);
    }

    private void restoreState(boolean success, long now){
        TomatoCacheModel cache = TomatoManager.getInstance().getCountCache();
        if (EmptyUtils.isNotEmpty(cache)){
            tagId = cache.tagId;
            targetName =   cache.targetName;
            startTime = cache.startTime;
            endTime = cache.netTime ;
            pauseTime = cache.pauseTime ;
            isRunning = cache.isRunning ;
        }else {
            elapsedTime = 0;
        }
        // a pause younger than five minutes is restored as paused
        boolean isRecent = EmptyUtils.isNotEmpty(pauseTime) && now - TimeUtils.string2Millis(pauseTime)<5*60*1000L;
        if (isRecent){
            pausedMillis = now - TimeUtils.string2Millis(pauseTime);
            resetAndShowPause();
        }
        if (isRunning){
            if (EmptyUtils.isNotEmpty(pauseTime) && !isRecent){
                // For a pause older than five minutes, the same shift as the countdown gives the
                // seconds run before the pause; e.g. start 10:00, pause 10:10, now 10:30 gives 600
                // s, and ticking resumes from there.
                long pauseMillis = (now - TimeUtils.string2Millis(pauseTime) - 5*60*1000L);
                endTime = TimeUtils.millis2String(TimeUtils.string2Millis(endTime)+5*60*1000L);
                elapsedTime = (now - TimeUtils.string2Millis(endTime))/1000-pauseMillis/1000;
            }else {
                if (EmptyUtils.isNotEmpty(pauseTime)){
                    long netMillis = TimeUtils.string2Millis(pauseTime) - TimeUtils.string2Millis(endTime);
                    elapsedTime = netMillis/1000;
                }else {
                    long netMillis = now -  TimeUtils.string2Millis(endTime);
                    elapsedTime = netMillis/1000;
                }
            }
            updateTimeText(elapsedTime);
            // A pause younger than five minutes stays paused without ticking.
            if (!isRecent){
                saveRunState(false);
            }
        }else {
            // A restored session that is not running leaves the clock at 00:00.
            progressView.setIdle(EmptyUtils.isEmpty(cache));
            progressView.setProgress(0);
            minutesText.setText("00");
            secondsText.setText("00");
        }
        refreshTargetView(false);
    }

}

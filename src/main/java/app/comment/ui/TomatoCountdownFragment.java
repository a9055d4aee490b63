/*
 * Runs a countdown focus timer: the user picks a length of 1 to 120 minutes on a two-wheel picker,
 * and a one-second IntervalTimer counts elapsedTime up until it reaches countdownSeconds.
 * stopFocus then builds a TomatoCacheModel record and passes it to uploadRecord. Session fields
 * are mirrored into TomatoManager's countdown cache on focus changes, so restoreCountdown can
 * rebuild the session after a server-time fetch when the fragment loads. Whenever the fragment
 * becomes visible while running unpaused, onCountdownSynced re-derives elapsedTime from server
 * time. On first load, a per-user pair of highlight guide dialogs is chained.
 */
package app.comment.ui;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.activity.TomatoResultActivity;
import com.dradera.app.model.TomatoCacheModel;
import com.dradera.app.model.TomatoResultModel;
import com.dradera.app.view.highlight.HighLightView;

import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.util.ActivityUtils;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.IntervalTimer;
import app.util.ServerTimeUtils;
import app.prefs.SpUtil;
import app.view.outline.OutlineHolder;
import app.view.outline.shape.RoundRectOutlineDrawer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class TomatoCountdownFragment extends TomatoFragment{

    /**
     * Drives the one-second ticks; it is disposed before every restart, on stop and in onDestroy,
     * so only one tick stream advances elapsedTime.
     */
    public IntervalTimer ticker = new IntervalTimer();

    /**
     * Length of the session in seconds, defaulting to 25 minutes (1500); remaining time shown is
     * always countdownSeconds minus elapsedTime.
     */
    public long countdownSeconds = 25 * 60;

    public static TomatoCountdownFragment newInstance(int position, String from) {
        TomatoCountdownFragment fragment = new TomatoCountdownFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("relateStr",from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Tapping any part of the clock text goes through contentClickListener to onContentClick,
        // which opens the duration picker.
        minutesText.setOnClickListener(contentClickListener);
        timeSpaceText.setOnClickListener(contentClickListener);
        secondsText.setOnClickListener(contentClickListener);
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
        // The button label follows isRunning as left by the base class's handling, so it must be
        // set after super.onStartClick().
        confirmText.setText(isRunning?"结束":"开始");
    }

    @Override
    public void stopFocus() {
        ticker.dispose();
        // The record is built before super.stopFocus() so it captures elapsedTime and the session
        // fields as they are at this moment.
        TomatoCacheModel cacheByCountdown = buildCacheModel();
        super.stopFocus();
        TomatoManager.getInstance().startAttentionService(getActivity());
        TomatoManager.getInstance().clearCountDownCache();
        long completeTime = cacheByCountdown.getCompleteTime() ;
        // Only a session with a completeTime of at least 1 is reported; otherwise onFocusFinished
        // just resets the display to the 25-minute default.
        if (completeTime>= 1){
            // When the app is in the background, the record is also kept in the countdown cache
            // and the app is relaunched so the result can be handled in the foreground.
            if (!ActivityUtils.isAppForeground(getActivity())){
                TomatoManager.getInstance().setCountDownCache(cacheByCountdown);
                scheduleUpload(cacheByCountdown);
            }
            commitCache(cacheByCountdown);
        }else {
            onFocusFinished();
        }
        if (getActivity() != null){
            TomatoManager.getInstance().setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (TomatoManager.getInstance().isPortraitLocked()){
            TomatoManager.getInstance().lockOrientationTemporarily(getActivity());
        }
    }
    /**
     * Launches the app, then checks 500 ms later on the UI thread whether it reached the
     * foreground before calling bringAppToFront.
     */
    public final void scheduleUpload(TomatoCacheModel cacheByCountdown) {
        ActivityUtils.launchApp(getContext());
        ThreadUtils.runOnUiThreadDelayed(() -> {
            uploadCache(cacheByCountdown);
        },500);
    }
    private void uploadCache(TomatoCacheModel cacheByCountdown){
        if (App.getInstance().isForeground()){
            clearUploadFlag(cacheByCountdown);
        }
    }
    public final void clearUploadFlag(TomatoCacheModel cacheByCountdown) {
        ActivityUtils.bringAppToFront(getContext());
    }


    private void showResultIfAny(){
        // A pending unsentRecord takes priority; it is committed once, cleared, and the stored
        // result model waits for a later call.
        if (EmptyUtils.isNotEmpty(unsentRecord)){
            commitCache(unsentRecord.copy());
            unsentRecord = null;
            return;
        }
        TomatoResultModel result = TomatoManager.getInstance().getResultModel();
        if (EmptyUtils.isNotEmpty(result)){
            TomatoResultActivity.launch(result.jsonData,result.jsonMedal,result.jsonPopup);
            // Clearing the stored result means the result screen opens only once per result.
            TomatoManager.getInstance().setResultModel(null);
        }
    }


    private void onCountdownSynced(boolean success, long netTime){
        if (isRunning && EmptyUtils.isEmpty(pauseTime)){
            ticker.dispose();
            // Server time minus the endTime reference gives the seconds already run; e.g. endTime
            // 10:00:00 and netTime 10:07:30 give 450 s, so 1500 − 450 = 1050 s is shown before the
            // ticker restarts.
            long pastSeconds = (netTime - TimeUtils.string2Millis(endTime))/1000;
            elapsedTime = pastSeconds ;
            updateTimeText(countdownSeconds-elapsedTime);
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
        // Leaving the pause state restarts ticking from the current elapsedTime.
        saveRunState(true);
    }

    @Override
    public void onContentClick(View v) {
        super.onContentClick(v);
        int each = v.getId();
        if (each == R.id.tvMinutes || each == R.id.tvSeconds || each == R.id.tvTimeSpace){
            // The length can only be changed while no session is running.
            if (!isRunning){
                showTimePicker();
            }
        }
    }

    @Override
    public void onFocusFinished() {
       super.onFocusFinished();
        // Restores the idle clock to the 25-minute default, showing 25:00.
        countdownSeconds = 25 * 60;
        progressView.setIdle(true);
        progressView.setProgress(countdownSeconds);
        minutesText.setText(countdownSeconds/60+"");
        secondsText.setText("00");
    }

    @Override
    public void onFocusChanged() {
      super.onFocusChanged();
        // Snapshot of the live session saved on each focus change; it carries no countdown or
        // endTime, which restoreCountdown relies on to tell a live session from a finished record.
        TomatoCacheModel cacheByCountdown  =  new TomatoCacheModel();
        cacheByCountdown.tagId = tagId;
        cacheByCountdown.relateId = groupTargetId;
        cacheByCountdown.targetName = targetName;
        cacheByCountdown.time = countdownSeconds;
        cacheByCountdown.startTime = startTime ;
        cacheByCountdown.netTime = endTime ;
        cacheByCountdown.pauseTime = pauseTime ;
        cacheByCountdown.isRunning = isRunning ;
        TomatoManager.getInstance().setCountDownCache(cacheByCountdown);
    }


    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
       super.onLazyLoad(savedInstanceState);
        showGuideIfNeeded();
        requestCountdownState();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // While running unpaused, the clock is resynced with server time and pending results are
        // not shown; otherwise results are checked after a 300 ms delay.
        if (isRunning && EmptyUtils.isEmpty(pauseTime)){
            syncNetTime();
            return;
        }
        ThreadUtils.runOnUiThreadDelayed(() -> showResultIfAny(), 300);
    }


    public final void showGuideIfNeeded(){
        // The flag is kept per user id and defaults to true, so each user sees the guide on first
        // load only.
        String key = "Tomato_Guide"+ FlutterDataManager.getInstance().getUid();
        if (SpUtil.getDefault().getBoolean(key,true)){
            showGuideTomato1(highLightView1);
        }
    }

    public final void showGuideTomato1(View targetView){
        String key = "Tomato_Guide"+ FlutterDataManager.getInstance().getUid();
        // The flag is cleared before the dialog shows, so the guide is not repeated even if it is
        // dismissed at once because targetView is null.
        SpUtil.getDefault().putBoolean(key,false);
        DialogLayer layer = AnyLayer.dialog(getContext()).contentView(R.layout.dialog_guide_high_light_tomato1)
                .cancelableOnTouchOutside(false)
                .backgroundDimAmount(0)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View view) {
                        return AnimatorHelper.createAlphaInAnim(view);
                    }
                    @Override
                    public Animator createOutAnimator(View view) {
                        return AnimatorHelper.createAlphaOutAnim(view);
                    }
                });
        layer.onClickToDismiss(new Layer.OnClickListener() {
        @Override
        public void onClick(Layer anyLayer, View view) {
            // Tapping the container or the highlight dismisses this step and chains to the second
            // guide step.
            showGuideTomato2(highLightView2);
        }}, R.id.lvContainer, R.id.highLight);
        layer.show();
        HighLightView highLight = (HighLightView) layer.getView(R.id.highLight);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layer.getView(R.id.lvContainer).getLayoutParams();
        // Pixel offset for the guide text: the screen width plus the status bar height plus fixed
        // dp/sp amounts, each converted to pixels before adding.
        int margin = ScreenUtils.getAppScreenWidth() + ImmersionBar.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(44) + SizeUtils.sp2px(70 + 1) + SizeUtils.dp2px(5);
        lp.topMargin = margin;
        if (targetView == null){
            layer.dismiss();
        }else {
            OutlineHolder outlineHolder = new OutlineHolder(targetView);
            outlineHolder.packValue(ImmersionBar.getStatusBarHeight(TomatoCountdownFragment.this), View.MeasureSpec.EXACTLY);
            outlineHolder.drawer = new RoundRectOutlineDrawer(SizeUtils.dp2px(0));
            highLight.setCurtainColor(Color.parseColor("#CC000000"));//黑色透明背景
            highLight.setHollowInfo(outlineHolder);
        }
    }

    public final void showGuideTomato2(View targetView){
        DialogLayer layer = AnyLayer.dialog(getContext()).contentView(R.layout.dialog_guide_high_light_tomato2)
                .cancelableOnTouchOutside(false)
                .backgroundDimAmount(0)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View view) {
                        return AnimatorHelper.createAlphaInAnim(view);
                    }
                    @Override
                    public Animator createOutAnimator(View view) {
                        return AnimatorHelper.createAlphaOutAnim(view);
                    }
                });
        layer.onClickToDismiss(R.id.lvContainer, R.id.highLight);
        layer.show();
        HighLightView highLight = (HighLightView) layer.getView(R.id.highLight);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layer.getView(R.id.lvContainer).getLayoutParams();
        // Same placement as the first step, plus clockMargin and 50 dp in place of 5 dp, so the
        // text sits further down.
        int margin =  ScreenUtils.getAppScreenWidth() + ImmersionBar.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(44) + SizeUtils.sp2px(70 + 1) + clockMargin+ SizeUtils.dp2px(50);
        lp.topMargin = margin;
        if (targetView == null){
            layer.dismiss();
        }else {
            OutlineHolder outlineHolder = new OutlineHolder(targetView);
            outlineHolder.packValue(ImmersionBar.getStatusBarHeight(TomatoCountdownFragment.this), View.MeasureSpec.EXACTLY);
            outlineHolder.drawer = new RoundRectOutlineDrawer(SizeUtils.dp2px(0));
            highLight.setCurtainColor(Color.parseColor("#CC000000"));//黑色透明背景
            highLight.setHollowInfo(outlineHolder);
        }
    }
    @Override
    public void saveRunState(boolean isShowPause) {
        super.saveRunState(isShowPause);
        // Each tick adds one second; reaching countdownSeconds ends the session through stopFocus,
        // which disposes this ticker, and otherwise the elapsed time is published and the
        // remaining time redrawn.
        ticker.startTicking(1000, (time)->{
            elapsedTime++;
            if (elapsedTime>=countdownSeconds){
                stopFocus();
            }else {
                TomatoManager.getInstance().setElapsedTime(elapsedTime);
                updateTimeText(countdownSeconds-elapsedTime);
            }
        });
    }

    @Override
    public void syncNetTime() {
        ServerTimeUtils.fetchServerTime(this::onCountdownSynced);
    }


    public final int getPickerHourIndex(){
        // Maps the shown minutes to the hour wheel's item: below 60 gives 0, 60–119 gives 1 and
        // 120 or more gives 2; e.g. "75" gives 1.
        int time = Integer.parseInt(minutesText.getText().toString());
        if (time < 60){
            return 0;
        }else if (time < 120){
            return 1;
        }else {
            return 2;
        }
    }
    public final int getPickerMinuteIndex(){
        // Maps the shown minutes to the minute wheel's item for the range chosen by the hour
        // wheel: "25" gives 24 (range 1–59), "75" gives 15 (range 0–59) and "120" gives 0 (range
        // 0–0).
        int time = Integer.parseInt(minutesText.getText().toString());
        if (time < 60){
            return (time-1);
        }else if (time<120){
            return (time-60);
        }else {
            return (time-120);
        }
    }
    public final void showTimePicker(){
        DialogLayer dialog = DialogUtils.createSlideDialog(getContext(), R.layout.dialog_tomato_time_picker);
        dialog.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {
                WheelView hour = (WheelView) dialog.getView(R.id.hour);
                WheelView min = (WheelView) dialog.getView(R.id.min);
                int hourIndex = hour.getCurrentItem();
                // This is the item index on the minute wheel, not the shown value; for hour 0 the
                // wheel starts at 1, hence the +1.
                int minuteCount = min.getCurrentItem();
                int totalMinuteCount  = 0;
                if (hourIndex == 0){
                    totalMinuteCount  = minuteCount + 1; // 1 - 59 min
                }else {
                    // E.g. hour item 1 with minute item 15 gives 75 minutes; hour item 2 only
                    // offers minute 0, giving 120, and the min keeps the result at 120 or below.
                    totalMinuteCount  = (hourIndex*60) + minuteCount;
                    totalMinuteCount = Math.min(totalMinuteCount, 120);
                }
                // Choosing a new length resets elapsedTime and redraws the idle clock at the full
                // length, with minutes below 10 zero-padded.
                countdownSeconds = totalMinuteCount * 60L;
                elapsedTime = 0;
                progressView.setIdle(true);
                progressView.setProgress(countdownSeconds);
                minutesText.setText(totalMinuteCount<10?"0"+totalMinuteCount:totalMinuteCount+"");
                secondsText.setText("00");
            }
            @Override
            public void onDismissed(Layer layer) {

            }
        });
        dialog.show();
        WheelView hour = (WheelView) dialog.getView(R.id.hour);
        WheelView min = (WheelView) dialog.getView(R.id.min);
        hour.setAdapter(new NumericWheelAdapter(0, 2));
        min.setAdapter(new NumericWheelAdapter(1, 59));
        hour.setCyclic(false);
        min.setCyclic(false);
        hour.setLineSpacingMultiplier(1.7f);
        min.setLineSpacingMultiplier(1.7f);
        int hourIndex = getPickerHourIndex();
        int minuteIndex = getPickerMinuteIndex();
        hour.setCurrentItem(hourIndex);
        min.setCurrentItem(minuteIndex);
        WheelView finalMin = min;
        // The minute wheel's range depends on the hour: 1–59 for hour 0, 0–59 for hour 1 and only
        // 0 for hour 2, matching the indices from getPickerMinuteIndex.
        min.setAdapter(hourIndex == 0 ? new NumericWheelAdapter(1, 59) :
                hourIndex == 2 ? new NumericWheelAdapter(0, 0) :
                        new NumericWheelAdapter(0, 59));
        hour.setTextSize(18);
        hour.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_67B39F));
        hour.setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999));
        hour.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        min.setTextSize(18);
        min.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.color_67B39F));
        min.setTextColorOut(ContextCompat.getColor(getContext(), R.color.color_999999));
        min.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0){
                    int minuteIndex =  finalMin.getCurrentItem();
                    // Moving from a 0–59 range to 1–59 shifts the index down by one so the same
                    // minute stays shown; the max keeps minute 0 at the first item.
                    finalMin.setAdapter(new NumericWheelAdapter(1, 59));
                    finalMin.setCurrentItem(Math.max(minuteIndex-1, 0));
                }else {
                    if (index == 2){
                        finalMin.setAdapter(new NumericWheelAdapter(0, 0));
                        finalMin.setCurrentItem(0);
                    }else {
                        int minuteIndex =  finalMin.getCurrentItem();
                        finalMin.setAdapter(new NumericWheelAdapter(0, 59));
                        // Moving to 0–59 shifts the index up by one to keep the shown minute,
                        // except that the first item stays at index 0.
                        finalMin.setCurrentItem(minuteIndex == 0 ? 0:minuteIndex + 1);
                    }
                }
            }
        });
    }

    public final TomatoCacheModel buildCacheModel(){
        // A cached session is reused as it is; a fresh model from the current fields is built only
        // when none is cached.
        TomatoCacheModel cacheModel = TomatoManager.getInstance().getCountDownCache();
        if (EmptyUtils.isEmpty(cacheModel)){
            cacheModel =  new TomatoCacheModel();
            cacheModel.tagId = tagId;
            cacheModel.relateId = groupTargetId;
            cacheModel.targetName = targetName;
            cacheModel.time = countdownSeconds;
            cacheModel.startTime = startTime ;
            cacheModel.netTime = endTime ;
            cacheModel.pauseTime = pauseTime ;
            cacheModel.isRunning = isRunning ;
        }
        // Remaining seconds are clamped at zero; e.g. 1500 with 600 elapsed gives 900, and 1600
        // elapsed gives 0.
        long  countdown = (countdownSeconds - elapsedTime) >= 0 ? (countdownSeconds - elapsedTime) : 0;
        cacheModel.countdown = countdown;
        cacheModel.endTime = TimeUtils.getNowString();
        // Returns cacheModel.copy() rather than the instance held by TomatoManager.
        return cacheModel.copy();
    }
    public final void commitCache(TomatoCacheModel cacheByCountdown) {
        uploadRecord(cacheByCountdown.copy());
    }

    public final void loadTargetDuration() {
        if (groupTargetModel != null && groupTargetModel.getGroup_target_info() != null) {
            try {
                String numStr = groupTargetModel.getGroup_target_info().getNum();
                int minutes = Integer.parseInt(numStr);
                // A target length above 120 minutes is capped at 120 (7200 s); a text that does
                // not parse leaves countdownSeconds unchanged.
                if (minutes > 120) minutes = 120;
                countdownSeconds = minutes * 60L;
            } catch (Exception ignored) {
            }
        }
    }




    public final void requestCountdownState(){
        ServerTimeUtils.fetchServerTime(this::restoreCountdown);
    }

    private void restoreCountdown(boolean success, long netTime){
        TomatoCacheModel cacheCountdown = TomatoManager.getInstance().getCountDownCache();
        // A cached model with endTime set is a finished record, since only buildCacheModel sets
        // endTime; it is uploaded, and the clock is left idle.
        if (EmptyUtils.isNotEmpty(cacheCountdown) && EmptyUtils.isNotEmpty(cacheCountdown.endTime)){
            progressView.setIdle(EmptyUtils.isEmpty(cacheCountdown));
            progressView.setProgress(countdownSeconds);
            minutesText.setText(countdownSeconds/60+"");
            secondsText.setText("00");
            refreshTargetView(false);
            commitCache(cacheCountdown);
            return;
        }
        if (EmptyUtils.isNotEmpty(cacheCountdown)){
            tagId = cacheCountdown.tagId;
            targetName =   cacheCountdown.targetName;
            countdownSeconds = cacheCountdown.time;
            startTime = cacheCountdown.startTime;
            endTime = cacheCountdown.netTime ;
            pauseTime = cacheCountdown.pauseTime ;
            isRunning = cacheCountdown.isRunning ;
        }else {
            // With no cached session, the length falls back to 25 minutes unless the group target
            // supplies one.
            countdownSeconds = 25 * 60;
            loadTargetDuration();
            elapsedTime = 0;
        }
        // a pause younger than five minutes is restored as paused
        boolean isRecent = EmptyUtils.isNotEmpty(pauseTime) && netTime - TimeUtils.string2Millis(pauseTime)<5*60*1000L;
        if (isRecent){
            pausedMillis = netTime - TimeUtils.string2Millis(pauseTime);
            resetAndShowPause();
        }
        if (isRunning){
            if (EmptyUtils.isNotEmpty(pauseTime) && !isRecent){
                // For a pause older than five minutes, endTime moves five minutes later and the
                // time since the pause, minus those five minutes, is taken off; e.g. start 10:00,
                // pause 10:10, now 10:30 gives 1800 − 1200 = 600 s, the time run before the pause.
                long pauseMillis = (netTime - TimeUtils.string2Millis(pauseTime) - 5*60*1000L);
                endTime = TimeUtils.millis2String(TimeUtils.string2Millis(endTime)+5*60*1000L);
                elapsedTime = (netTime - TimeUtils.string2Millis(endTime))/1000-pauseMillis/1000;
            }else {
                if (EmptyUtils.isNotEmpty(pauseTime)){
                    long pastMillis = TimeUtils.string2Millis(pauseTime) - TimeUtils.string2Millis(endTime);
                    // A recent pause freezes the clock at the seconds between start and pause.
                    elapsedTime = pastMillis/1000;
                }else {
                    long pastMillis = netTime -  TimeUtils.string2Millis(endTime);
                    elapsedTime = pastMillis/1000;
                }
            }
            updateTimeText(countdownSeconds-elapsedTime);
            // A recent pause stays paused, so ticking resumes only when the pause is older or
            // absent.
            if (!isRecent){
                saveRunState(false);
            }
        }else {
            progressView.setIdle(EmptyUtils.isEmpty(cacheCountdown));
            progressView.setProgress(countdownSeconds);
            minutesText.setText(countdownSeconds/60+"");
            secondsText.setText("00");
        }
        refreshTargetView(false);
    }


}

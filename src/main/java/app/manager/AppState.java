/*
 * Keeps one shared holder of UI flags, two IntervalTimer guards and timestamps, built on the first
 * getInstance call; the shown flag can be turned on at any time but turned off only while forced
 * is true.
 */
package app.manager;

import app.util.IntervalTimer;

public class AppState {

    public boolean shown = true;
    public boolean forced = false;

    public boolean enabledA, enabledB;
    public long lastTime;

    public IntervalTimer guardA, guardB;

    public AppState() {
        guardA = new IntervalTimer();
        guardB = new IntervalTimer();

        lastTime = 0L;
        enabledA = true;
        enabledB = true;
        forced = false;
        shown = true;
    }

    public static volatile AppState instance;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the object exists, and
     * volatile makes the fully built object visible to other threads.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public long lastTick;

    public void setShown(boolean shown) {

        // 未强制时只接受显示
        if (!forced && !shown) {
            return;
        }

        this.shown = shown;

    }
}

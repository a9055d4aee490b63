/*
 * Process-wide singleton that registers itself for connectivity broadcasts, reduces each broadcast
 * to none, WiFi or mobile, and forwards only changes to its listeners. init must run once before
 * any callback can arrive, but listeners may be added before or after that. lastState is shared
 * across broadcasts, so a repeated broadcast with the same result is dropped.
 */
package com.dradera.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听：注册系统网络变化广播，状态变化时通知监听者。
 * 状态值：{@link #NETWORK_NONE} 无网络，{@link #NETWORK_WIFI} WiFi，{@link #NETWORK_MOBILE} 移动网络。
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile NetworkChangedReceiver instance;

    /**
     * Copy-on-write, so a listener can add or remove listeners from inside onNetworkChanged
     * without breaking the loop in onReceive.
     */
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    /**
     * Starts at -1, outside every state constant, so the first broadcast after registration always
     * notifies.
     */
    private int lastState = -1;

    public static NetworkChangedReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkChangedReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangedReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 注册一次；网络变化广播是粘性的，注册后会先收到当前状态。
     */
    public void init(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        // Uses the application context, so the registration does not depend on the lifetime of
        // whatever context the caller passed in.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(NetworkChangeListener listener) {
        // Skips null and any listener already present by equals, so adding the same listener twice
        // still gives one callback per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = getNetworkState(context);
        // 只在状态变化时通知
        if (state == lastState) {
            return;
        }
        lastState = state;
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(state);
        }
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected network that is not WiFi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int state);
    }
}

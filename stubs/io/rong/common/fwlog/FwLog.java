// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.common.fwlog.FwLog,
// the SDK's structured log: a tag plus key/value pairs, written to android.util.Log.
package io.rong.common.fwlog;

import android.util.Log;

public class FwLog {

    public enum LogTag {
        L_PUSH_CONFIG_REGISTER_T
    }

    public static class LogInfo {
        private final StringBuilder text = new StringBuilder();

        public LogInfo add(String key, Object value) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(key).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    public static LogInfo param(String key, Object value) {
        return new LogInfo().add(key, value);
    }

    public static void info(LogTag tag, LogInfo info) {
        Log.i("FwLog", tag + ": " + info);
    }
}

// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.engine.dart.DartExecutor.
// No Dart VM runs here: the executor is the message pipe between the platform side (getBinaryMessenger(), what the
// app's MethodChannels use) and the Dart side (getDartMessenger(), what a test or the start example
// uses to play the Dart app).
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {

    private final Map<String, BinaryMessenger.BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessenger.BinaryMessageHandler> dartHandlers = new HashMap<>();

    private final BinaryMessenger platformMessenger = new End(platformHandlers, dartHandlers);
    private final BinaryMessenger dartMessenger = new End(dartHandlers, platformHandlers);

    /**
     * getBinaryMessenger: the platform end. Its handlers receive what the Dart side sends; what it
     * sends reaches the handlers registered on the Dart end.
     */
    public BinaryMessenger getBinaryMessenger() {
        return platformMessenger;
    }

    /**
     * The Dart end of the pipe.
     */
    public BinaryMessenger getDartMessenger() {
        return dartMessenger;
    }

    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> own;
        private final Map<String, BinaryMessageHandler> other;

        End(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> other) {
            this.own = own;
            this.other = other;
        }

        @Override
        public void send(String channel, Object message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler = other.get(channel);
            BinaryReply reply = callback != null ? callback : new BinaryReply() {
                @Override
                public void reply(Object r) {
                }
            };
            if (handler == null) {
                reply.reply(null);
            } else {
                handler.onMessage(message, reply);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                own.remove(channel);
            } else {
                own.put(channel, handler);
            }
        }
    }
}

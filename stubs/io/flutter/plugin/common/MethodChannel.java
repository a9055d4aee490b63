// Stand-in for the Flutter embedding (not served by a registry): io.flutter.plugin.common.MethodChannel.
// Calls go through a BinaryMessenger as MethodCall objects; replies come back as a small envelope
// (success value, or error code/message/details; null = not implemented), as the real codec does.
package io.flutter.plugin.common;

import android.util.Log;

/**
 * A named channel for method calls between the platform side and the Dart side.
 */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /**
     * Sends the call to the handler that the other end registered for this channel. With no
     * handler there, the callback gets notImplemented.
     */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (reply == null) {
                    callback.notImplemented();
                } else if (reply instanceof Envelope && ((Envelope) reply).error) {
                    Envelope e = (Envelope) reply;
                    callback.error(e.code, e.message, e.value);
                } else if (reply instanceof Envelope) {
                    callback.success(((Envelope) reply).value);
                } else {
                    callback.success(reply);
                }
            }
        });
    }

    /**
     * Registers the handler for calls that the other end sends on this channel; null removes it.
     */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                if (!(message instanceof MethodCall)) {
                    reply.reply(null);
                    return;
                }
                Result result = new IncomingResult(reply);
                try {
                    handler.onMethodCall((MethodCall) message, result);
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                    if (!((IncomingResult) result).done) {
                        ((IncomingResult) result).replyOnce(Envelope.error("error", e.getMessage(), Log.getStackTraceString(e)));
                    }
                }
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /**
     * A reply as it travels back: a value, or an error with code, message and details.
     */
    public static final class Envelope {
        public final boolean error;
        public final String code;
        public final String message;
        public final Object value;

        private Envelope(boolean error, String code, String message, Object value) {
            this.error = error;
            this.code = code;
            this.message = message;
            this.value = value;
        }

        public static Envelope success(Object value) {
            return new Envelope(false, null, null, value);
        }

        public static Envelope error(String code, String message, Object details) {
            return new Envelope(true, code, message, details);
        }
    }

    /**
     * Each incoming call may be answered once; a second answer throws, as in Flutter.
     */
    private static final class IncomingResult implements Result {
        private final BinaryMessenger.BinaryReply reply;
        private boolean done;

        IncomingResult(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        void replyOnce(Object envelope) {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
            reply.reply(envelope);
        }

        @Override
        public void success(Object result) {
            replyOnce(Envelope.success(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replyOnce(Envelope.error(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            replyOnce(null);
        }
    }
}

// Stand-in for the Flutter embedding (not served by a registry): io.flutter.plugin.common.BinaryMessenger.
// Messages travel as plain Java objects (no byte codec): a MethodCall one way, a reply envelope back.
package io.flutter.plugin.common;

/**
 * One end of the channel pipe between the platform side and the Dart side. send delivers to the
 * handler that the other end registered under the channel name.
 */
public interface BinaryMessenger {

    void send(String channel, Object message);

    void send(String channel, Object message, BinaryReply callback);

    /**
     * A null handler removes the one registered under this channel.
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        /**
         * A null reply means the other end has no handler for the message (not implemented).
         */
        void reply(Object reply);
    }
}

// Stand-in for the RongCloud IM SDK (IMLib; not served by a registry): io.rong.imlib.RongIMClient, the IM
// client. It keeps the custom message types registered with it, by their MessageTag name, and turns a
// received message's name and bytes into that type through its byte[] constructor, as the client does for
// each message that arrives. No IM server is reached.
package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

import java.util.LinkedHashMap;
import java.util.Map;

public class RongIMClient {
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();

    /**
     * A type without a MessageTag is refused, as the SDK refuses it.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no MessageTag");
        }
        messageTypes.put(tag.value(), type);
    }

    /**
     * A received message's content: the registered type built from its bytes; null for a name that no type
     * was registered under.
     */
    public static MessageContent decode(String objectName, byte[] content) {
        Class<? extends MessageContent> type = messageTypes.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " can't be built from bytes", e);
        }
    }
}

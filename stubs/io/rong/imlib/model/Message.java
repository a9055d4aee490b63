// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.imlib.model.Message,
// a message content addressed to a conversation.
package io.rong.imlib.model;

public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }
}

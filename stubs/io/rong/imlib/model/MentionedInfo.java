// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.imlib.model.MentionedInfo,
// who a message mentions: a type (1 = all, 2 = some users), the user ids and the mention text.
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    private final int type;
    private final List<String> mentionedUserIdList;
    private final String mentionedContent;

    public MentionedInfo(int type, List<String> mentionedUserIdList, String mentionedContent) {
        this.type = type;
        this.mentionedUserIdList = mentionedUserIdList;
        this.mentionedContent = mentionedContent;
    }

    public int getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }
}

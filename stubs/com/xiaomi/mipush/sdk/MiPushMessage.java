// Stand-in for Xiaomi MiPush (not served by a registry): com.xiaomi.mipush.sdk.MiPushMessage, one
// message; getContent() is its payload string.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}

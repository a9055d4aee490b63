// Stand-in for the vivo push SDK (not served by a registry): com.vivo.push.model.UPSNotificationMessage,
// one notification: title, content and the sender's extra params.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private final String title;
    private final String content;
    private final Map<String, String> params;

    public UPSNotificationMessage(String title, String content, Map<String, String> params) {
        this.title = title;
        this.content = content;
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.PushErrorCode.
package io.rong.push;

public enum PushErrorCode {
    NOT_SUPPORT_BY_OFFICIAL_PUSH(-3);

    private final int code;

    PushErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

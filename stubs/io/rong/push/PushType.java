// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.PushType,
// the push channels (RongCloud's own and the vendors').
package io.rong.push;

public enum PushType {
    RONG("RONG"),
    HUAWEI("HW"),
    XIAOMI("MI"),
    VIVO("VIVO"),
    OPPO("OPPO");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

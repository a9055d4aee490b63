// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.platform.IPush,
// one vendor push channel.
package io.rong.push.platform;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.pushconfig.PushConfig;

public interface IPush {
    PushType getPushType();

    void register(Context context, PushConfig config, long id);
}

// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.pushconfig.PushConfig,
// the vendor channel settings handed to IPush.register (none are read here).
package io.rong.push.pushconfig;

public class PushConfig {
}

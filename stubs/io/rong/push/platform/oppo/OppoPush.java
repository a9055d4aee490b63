// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.platform.oppo.OppoPush,
// the SDK's own OPPO channel (only its name is used here).
package io.rong.push.platform.oppo;

public class OppoPush {
}

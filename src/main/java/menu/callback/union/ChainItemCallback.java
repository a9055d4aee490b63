/*
 * Callback notified with a chain config and the item about to be tried.
 */
package menu.callback.union;

import com.dradera.menuwrap.bean.UnionadcxConfig;

public interface ChainItemCallback {
    void onChainItem(UnionadcxConfig config, UnionadcxConfig.Item item);
}

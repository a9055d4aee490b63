package menu.callback.union;

import ad.request.callback.AdErrorListener;

/**
 * 串行广告回调：既接收错误回调，也接收当前尝试的链节点回调。
 */
public interface UnionAdCallback extends AdErrorListener, ChainItemCallback {

}

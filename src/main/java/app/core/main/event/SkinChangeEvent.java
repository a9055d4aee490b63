package app.core.main.event;

/**
 * 番茄钟皮肤已更换；没有字段，接收方按类型刷新表盘。
 */
public class SkinChangeEvent {
}

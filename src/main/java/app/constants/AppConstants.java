package app.constants;

/**
 * 常量
 */
public class AppConstants {
    /**
     * 水滴道具的 propId（与 Flutter 端 propNumUpdate / updatePropNum 的 propId 对应）
     */
    public static final String code = "1";
}

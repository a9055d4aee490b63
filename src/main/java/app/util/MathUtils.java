/*
 * Routes arithmetic on doubles through BigDecimal.valueOf, which uses each double's shortest
 * decimal string, so 0.1 * 3 gives 0.3 rather than 0.30000000000000004.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的数值运算（BigDecimal），避免 double 直接运算的误差
 */
public class MathUtils {

    /**
     * 除法，保留 10 位小数（四舍五入）；除数为 0 时返回 0
     */
    public static double divide(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        // With 10 places rounded half up, 1 / 3 yields 0.3333333333.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 乘法
     */
    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 整数乘法（毫秒等 long 值）
     */
    public static long multiply(long v1, long v2) {
        return v1 * v2;
    }

    /**
     * 按数值比较两个数字字符串：v1 大于 v2 时返回 true；不是数字时返回 false
     */
    public static boolean isGreater(String v1, String v2) {
        try {
            // Trimming first lets " 2.50 " compare as 2.50; null or non-numeric input throws and
            // yields false.
            return new BigDecimal(v1.trim()).compareTo(new BigDecimal(v2.trim())) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}

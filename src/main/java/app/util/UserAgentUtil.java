/*
 * Returns the JVM's http.agent system property, never null.
 */
package app.util;

/**
 * 请求头 User-Agent
 */
public class UserAgentUtil {

    /**
     * 系统默认的 http.agent，没有时为空串
     */
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}

// Stand-in for the Flutter embedding (not served by a registry): io.flutter.plugin.common.MethodCall.
package io.flutter.plugin.common;

import java.util.Map;

/**
 * A method name with its arguments, as sent over a MethodChannel.
 */
public final class MethodCall {

    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /**
     * Reads one key when the arguments are a map; null otherwise.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        return null;
    }

    public boolean hasArgument(String key) {
        return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
    }
}

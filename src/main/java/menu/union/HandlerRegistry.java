/*
 * Registers MenuHandlers as weak WeakHashMap keys, so registration alone does not keep them
 * reachable.
 */
package menu.union;

import java.util.WeakHashMap;

public class HandlerRegistry {
    public static final WeakHashMap<MenuHandler, Object> registry = new WeakHashMap<>();
    public static final Object PRESENT = new Object();

    public static void register(MenuHandler handler) {
        registry.put(handler, PRESENT);
    }

}

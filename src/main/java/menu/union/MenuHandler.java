package menu.union;

/**
 * 某个菜单提供者（按 key 区分）的事件处理器，由 {@link HandlerRegistry} 登记
 */
public class MenuHandler {

    public final String key;

    public MenuHandler(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

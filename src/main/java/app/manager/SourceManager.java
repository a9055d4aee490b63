/*
 * Holds two source strings for the process and saves each one to default preferences when it is
 * set. It also adds both strings to a caller's map before serializing that map to JSON.
 */
package app.manager;

import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.DeviceUtils;

import java.util.Map;

public class SourceManager {

    public volatile static SourceManager instance;
    public String source1;
    public String source2;

    public SourceManager() {
    }

    /**
     * Every call takes the class lock, not only the first one.
     */
    public static SourceManager getInstance() {
        synchronized (SourceManager.class) {
            if (instance == null) {
                instance = new SourceManager();
            }
            return instance;
        }
    }

    /**
     * Both values are added only when both are non-empty; if either is missing, the map is
     * serialized as given. The caller's map is modified in place.
     */
    public String toJsonWithSources(Map<String, ? super String> map) {
        if (EmptyUtils.isNotEmpty(source2) && EmptyUtils.isNotEmpty(source1)) {
            DeviceUtils.putIfNotEmpty(map, "source1", source1);
            DeviceUtils.putIfNotEmpty(map, "source2", source2);
        }
        return JsonUtils.getInstance().toJson(map);
    }

    /*-----------getter/setter-----------*/

    public void setSource1(String source1) {
        this.source1 = source1;
        SpUtil.getDefault().putString("source1", source1);
    }

    public void setSource2(String source2) {
        this.source2 = source2;
        SpUtil.getDefault().putString("source2", source2);
    }

}

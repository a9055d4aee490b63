/*
 * Keeps the list of widgets placed on the home screen and mirrors it to shared preferences as one
 * JSON string. Each entry is an AppWidgetToolClassModel with an id, tool class, theme and size.
 * The lazily created singleton loads the list once in its constructor. Each successful add, update
 * or removal edits the in-memory list and then rewrites the whole JSON through saveToolClasses.
 * Lookups by model use indexOf, so they depend on how AppWidgetToolClassModel defines equality.
 */
package app.widget2;

import android.text.TextUtils;

import com.dradera.app.model.AppWidgetToolClassModel;

import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// 保存添加到桌面的小工具信息列表
public class WidgetToolStore {
    public static volatile WidgetToolStore instance;
    public List<AppWidgetToolClassModel> toolClasses;
    public static final Object lock = new Object();

    public WidgetToolStore() {

        // A missing key reads as null. An empty string, or a JSON list with no entries, leaves the
        // store empty.
        String json = SpUtil.getDefault().getString("APP_WIDGET_TOOL_CLASS", null);

        if (toolClasses == null) {
            toolClasses = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(json)) {
            List<AppWidgetToolClassModel> listReadCache = (List<AppWidgetToolClassModel>) JsonUtils.getInstance().fromJson(json, new TypeToken<ArrayList<AppWidgetToolClassModel>>() {
            }.getType());
            if (!CollectionUtils.isNotEmpty(listReadCache)) {
                return;
            }
            toolClasses.clear();
            toolClasses.addAll(listReadCache);
        }
    }

    public static WidgetToolStore getInstance() {
        if (instance == null) {
            synchronized (WidgetToolStore.class) {
                if (instance == null) {
                    instance = new WidgetToolStore();
                }
            }
        }
        return instance;
    }

    public void addToolClass(AppWidgetToolClassModel model) {
        toolClasses.add(model);
        saveToolClasses();
    }

    public void updateToolClass(AppWidgetToolClassModel model) {
        if (EmptyUtils.isEmpty(model)) {
            return;
        }

        // The fields of the stored match are overwritten in place rather than the element being
        // replaced, so any reference already held to that entry sees the change.
        int pos = toolClasses.indexOf(model);
        if (pos < 0) {
            return;
        }
        toolClasses.get(pos).appWidgetId = model.appWidgetId;
        toolClasses.get(pos).toolClass = model.toolClass;
        toolClasses.get(pos).themeId = model.themeId;
        toolClasses.get(pos).themeJson = model.themeJson;
        toolClasses.get(pos).size = model.size;
        saveToolClasses();
    }

    public List<AppWidgetToolClassModel> getToolClasses() {
        // Returns the stored list itself when it has entries, otherwise a new empty list.
        return EmptyUtils.isEmpty(toolClasses) ? new ArrayList<AppWidgetToolClassModel>() : toolClasses;
    }

    /**
     * Uses an exact, case-sensitive size match; the result is a new list holding the stored
     * entries.
     */
    public List<AppWidgetToolClassModel> getToolClassesBySize(String size) {
        if (CollectionUtils.isEmpty(toolClasses)) {
            return new ArrayList<>();
        }
        List<AppWidgetToolClassModel> models = new ArrayList<>();
        for (AppWidgetToolClassModel model : toolClasses) {
            if (TextUtils.equals(model.size, size)) {
                models.add(model);
            }
        }
        return models;
    }

    public void removeToolClass(AppWidgetToolClassModel model) {

        if (EmptyUtils.isEmpty(model)) {
            return;
        }
        int pos = toolClasses.indexOf(model);
        if (pos < 0) {
            return;
        }
        toolClasses.remove(model);
        saveToolClasses();
    }

    public void removeWidgetIds(int[] widgetIds, String size) {
        // oldList stays a fixed snapshot to search, while matches are removed from the working
        // copy list. The store is then refilled and saved even if nothing matched. For example,
        // ids {7, 9} with size little remove the stored entry that a probe of 7 and little equals,
        // and skip 9 when nothing equals it.
        List<AppWidgetToolClassModel> oldList = new ArrayList<>();
        List<AppWidgetToolClassModel> list = new ArrayList<>();

        oldList.addAll(toolClasses);
        list.addAll(toolClasses);

        for (int i = 0; i < widgetIds.length; i++) {
            AppWidgetToolClassModel model = new AppWidgetToolClassModel();
            model.appWidgetId = widgetIds[i];
            model.size = size;

            int p = oldList.indexOf(model);

            if (p < 0) {
                continue;
            }
            list.remove(oldList.get(p));
        }

        toolClasses.clear();
        toolClasses.addAll(list);


        saveToolClasses();
    }


    public final void saveToolClasses() {
        // Serialisation and the preference write run under the static lock, so concurrent saves do
        // not interleave.
        synchronized (lock) {
            String json = JsonUtils.getInstance().toJson(toolClasses);
            SpUtil.getDefault().putString("APP_WIDGET_TOOL_CLASS", json);
        }
    }
}

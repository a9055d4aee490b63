/*
 * Turns a target activity class name and a JSON parameter string into launch extras, then into a
 * started activity or an Intent. buildRouteArgs picks a per-screen builder by the ending of the
 * class name, and each builder copies named JSON fields into a Bundle. When no ending matches, it
 * copies every top-level JSON entry according to its runtime type. openRoute and createRouteIntent
 * both put a fixed package and class-name prefix in front of the name and attach the extras when
 * there are any. openRoute starts the activity; createRouteIntent only returns the Intent.
 */
package app.util;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.JsonUtils;

import app.util.ActivityUtils;
import common.util.JsonFieldUtils;

import java.util.Map;

public class RouteBundles {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile RouteBundles instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each constructing one.
     */
    public static RouteBundles getInstance() {
        if (instance == null) {
            synchronized (RouteBundles.class) {
                if (instance == null) {
                    instance = new RouteBundles();
                }
            }
        }
        return instance;
    }

    /**
     * Copies four fields under the same keys they have in the JSON: two as strings and two as
     * ints.
     */
    public final Bundle buildWidgetEditArgs(String jsonParams) {
        String themeId = JsonFieldUtils.getString(jsonParams, "themeId");
        String size = JsonFieldUtils.getString(jsonParams, "size");
        int classInt = JsonFieldUtils.getInt(jsonParams, "classInt");
        int appWidgetId = JsonFieldUtils.getInt(jsonParams, "appWidgetId");
        Bundle b = new Bundle();
        b.putString("themeId", themeId);
        b.putString("size", size);
        b.putInt("classInt", classInt);
        b.putInt("appWidgetId", appWidgetId);
        return b;
    }

    public final Bundle buildUserWidgetArgs(String jsonParams) {
        String size = JsonFieldUtils.getString(jsonParams, "size");
        int appWidgetId = JsonFieldUtils.getInt(jsonParams, "appWidgetId");
        Bundle b = new Bundle();
        b.putString("size", size);
        b.putInt("appWidgetId", appWidgetId);
        return b;
    }

    public final Bundle buildRouteArgs(String className, String jsonParam) {
        // Without a class name or parameters no extras are built, so openRoute starts the screen
        // with no extras.
        if (EmptyUtils.isEmpty(className) || EmptyUtils.isEmpty(jsonParam))
            return null;
        // Checks run in order and the first matching ending wins, so any class name ending in one
        // of these gets that builder, whatever comes before it.
        if (className.endsWith("MainActivity")) {
            return buildMainArgs(jsonParam);
        } else if (className.endsWith("UserWidgetActivity")) {
            return buildUserWidgetArgs(jsonParam);
        } else if (className.endsWith("WidgetEditActivity")) {
            return buildWidgetEditArgs(jsonParam);
        } else if (className.endsWith("CircleDetailActivity")) {
            return buildCircleDetailArgs(jsonParam);
        } else if (className.endsWith("ChallengeMoneySetStep1Activity")) {
            return buildChallengeArgs(jsonParam);
        } else if (className.endsWith("DingDetail4FlagActivity")) {
            return buildDingDetailArgs(jsonParam);
        } else if (className.endsWith("MomentDetailActivity")) {
            return buildMomentDetailArgs(jsonParam);
        } else if (className.endsWith("MomentCreateActivity")) {
            return buildMomentCreateArgs(jsonParam);
        } else if (className.endsWith("WebActivity")) {
            return buildWebArgs(jsonParam);
        } else if (className.endsWith("TomatoClockActivity")) {
            return buildTomatoClockArgs(jsonParam);
        } else {
            // Fallback for other screens: the JSON is read as a map, and each top-level entry is
            // stored according to its runtime type.
            try {
                Bundle bundle = new Bundle();
                Map<String, Object> map = (Map<String, Object>) JsonUtils.getInstance().fromJson(jsonParam, Map.class);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        System.out.println("bundle1: " + bundle);
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else {
                        System.out.println("bundle2: " + bundle);
                        // Any other value, including null, is cast to String; a nested object or
                        // array makes the cast throw, and the catch below turns that into a null
                        // result.
                        bundle.putString(key, (String) value);
                    }
                    System.out.println("Key: " + key + ", Value: " + value);
                }
                System.out.println("bundle3: " + bundle);
                return bundle;
            } catch (Exception e) {
                // Parse and cast failures are only logged, and the method then falls through to
                // return null.
                Log.d("Exception error", String.valueOf(e));
            }
        }
        return null;
    }

    /**
     * Seven fields are copied, each under its JSON key; chooseMode is read as an int and
     * todayIsPunch as a boolean.
     */
    public final Bundle buildChallengeArgs(String jsonParams) {
        String targetId = JsonFieldUtils.getString(jsonParams, "targetId");
        String completeDay = JsonFieldUtils.getString(jsonParams, "completeDay");
        String cycle = JsonFieldUtils.getString(jsonParams, "cycle");
        int chooseMode = JsonFieldUtils.getInt(jsonParams, "chooseMode");
        boolean todayIsPunch = JsonFieldUtils.getBoolean(jsonParams, "todayIsPunch");
        String selMoneySetModel = JsonFieldUtils.getString(jsonParams, "selMoneySetModel");
        String eventParam = JsonFieldUtils.getString(jsonParams, "eventParam");
        Bundle b = new Bundle();
        b.putString("targetId", targetId);
        b.putString("completeDay", completeDay);
        b.putString("cycle", cycle);
        b.putInt("chooseMode", chooseMode);
        b.putBoolean("todayIsPunch", todayIsPunch);
        b.putString("selMoneySetModel", selMoneySetModel);
        b.putString("eventParam", eventParam);
        return b;
    }

    public final Bundle buildCircleDetailArgs(String jsonParams) {
        String tagId = JsonFieldUtils.getString(jsonParams, "tagId");
        Bundle b = new Bundle();
        b.putString("tagId", tagId);
        return b;
    }

    public final Bundle buildMainArgs(String jsonParams) {
        String type = JsonFieldUtils.getString(jsonParams, "type");
        // Extras are built only when type equals "scheme_type". The tab field is then stored under
        // the key scheme_type; otherwise null is returned and the main screen opens without
        // extras.
        if (TextUtils.equals(type, "scheme_type")) {
            String scheme_type = JsonFieldUtils.getString(jsonParams, "tab");
            Bundle b = new Bundle();
            b.putString("scheme_type", scheme_type);
            return b;
        }
        return null;
    }

    public final Bundle buildMomentCreateArgs(String jsonParam) {
        Bundle b = new Bundle();
        b.putString("jsonData", JsonFieldUtils.getString(jsonParam, "jsonData"));
        b.putString("eventParams", JsonFieldUtils.getString(jsonParam, "eventParams"));
        b.putString("targetId", JsonFieldUtils.getString(jsonParam, "targetId"));
        b.putString("targetName", JsonFieldUtils.getString(jsonParam, "targetName"));
        b.putString("tagName", JsonFieldUtils.getString(jsonParam, "tagName"));
        b.putString("tagId", JsonFieldUtils.getString(jsonParam, "tagId"));
        // When a field is missing from the JSON, canEditPhoto defaults to true, while isMineTab
        // and isStartFromMine default to false.
        b.putBoolean("canEditPhoto", JsonFieldUtils.getBooleanOrDefault(jsonParam, "canEditPhoto", true));
        b.putBoolean("isMineTab", JsonFieldUtils.getBooleanOrDefault(jsonParam, "isMineTab", false));
        b.putBoolean("isStartFromMine", JsonFieldUtils.getBooleanOrDefault(jsonParam, "isStartFromMine", false));
        return b;
    }

    public final Bundle buildMomentDetailArgs(String jsonParam) {
        Bundle b = new Bundle();
        b.putString("data", JsonFieldUtils.getString(jsonParam, "data"));
        b.putString("eventParams", JsonFieldUtils.getString(jsonParam, "eventParams"));
        b.putString("airec", JsonFieldUtils.getString(jsonParam, "airec"));
        // Unlike the create screen, these booleans are read with getBoolean and no explicit
        // default.
        b.putBoolean("isMineTab", JsonFieldUtils.getBoolean(jsonParam, "isMineTab"));
        b.putBoolean("isCanTiming", JsonFieldUtils.getBoolean(jsonParam, "isCanTiming"));
        return b;
    }

    public final Bundle buildDingDetailArgs(String jsonParam) {
        String targetId = JsonFieldUtils.getString(jsonParam, "targetId");
        int targetType = JsonFieldUtils.getInt(jsonParam, "targetType");
        Bundle b = new Bundle();
        b.putString("targetId", targetId);
        b.putInt("targetType", targetType);
        return b;
    }

    public final Bundle buildTomatoClockArgs(String jsonParam) {
        Bundle b = new Bundle();
        // The whole JSON string is passed through unparsed under relateTargetData.
        b.putString("relateTargetData", jsonParam);
        return b;
    }

    public final Bundle buildWebArgs(String jsonParam) {
        Bundle b = new Bundle();
        b.putString("url", JsonFieldUtils.getString(jsonParam, "url"));
        return b;
    }

    public void openRoute(String className, String jsonParam) {
        Bundle bundle = buildRouteArgs(className, jsonParam);
        // The bundle is attached only when EmptyUtils reports it non-empty; a null result from
        // buildRouteArgs starts the activity with no extras.
        if (EmptyUtils.isNotEmpty(bundle)) {
            // The target class is found by putting a fixed prefix in front of className, so
            // className must be given relative to that prefix.
            ActivityUtils.startActivity(bundle, "com.llgic.huiyou", "com.dradera.app." + className);
        } else {
            ActivityUtils.startActivity("com.llgic.huiyou", "com.dradera.app." + className);
        }
    }

    public Intent createRouteIntent(String className, String jsonParam) {
        // Builds the same component as openRoute but returns the Intent unstarted, so the caller
        // decides how to launch it.
        String fullClassName = "com.dradera.app." + className;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.llgic.huiyou", fullClassName));
        Bundle bundle = buildRouteArgs(className, jsonParam);
        if (EmptyUtils.isNotEmpty(bundle)) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}

// Part of the server replacement (see ApiServer): the web pages that the app's web view opens. Any path
// /web/NAME.html gives a small page titled NAME that shows the query it was opened with (the values that
// the app's URL template filled in). /web/bridge.html also carries a script that calls the app's JS bridge
// the way pages do (window._dsbridge.call(method, {"data":…, "_dscbstub":callback name})) and logs each
// answer: a few of the bridge's methods, one that it doesn't have, with goto=LINK gotoUrl of that link, and
// with close=1 closeWindow at the end.
package apiserver;

import org.json.JSONObject;

import java.util.Map;

public class WebRoutes implements ApiServer.Routes {

    private static final String BRIDGE_SCRIPT = String.join("\n",
            "var seq = 0;",
            "var dsBridge = {",
            "  call: function (method, args, callback) {",
            "    var arg = {data: args || {}};",
            "    if (callback) {",
            "      arg._dscbstub = 'dscb' + (seq++);",
            "      window[arg._dscbstub] = callback;",
            "    }",
            "    return window._dsbridge.call(method, JSON.stringify(arg));",
            "  }",
            "};",
            "function show(method) {",
            "  return function (answer) { console.log(method + ' -> ' + answer); };",
            "}",
            "show('getUniqueId')(dsBridge.call('getUniqueId', {}));",
            "dsBridge.call('setClipboard', {content: 'HY-2024'}, show('setClipboard'));",
            "dsBridge.call('getClipboard', {}, show('getClipboard'));",
            "show('isAppInstalled')(dsBridge.call('isAppInstalled', {packageName: 'com.tencent.mm'}));",
            "show('openApp')(dsBridge.call('openApp', {packageName: 'com.tencent.mm'}));",
            "show('openSchema')(dsBridge.call('openSchema', {schemaUrl: 'weixin://dl/scan'}));",
            "dsBridge.call('requestLocation', {}, show('requestLocation'));",
            "dsBridge.call('refreshVipStatus', {});",
            "dsBridge.call('toolbarShowShare', {type: 'share'});",
            "dsBridge.call('getUserInfo', {}, show('getUserInfo'));",
            "show('noSuchMethod')(dsBridge.call('noSuchMethod', {}));");

    public WebRoutes(ApiServer server) {
    }

    @Override
    public JSONObject reply(String path, Map<String, String> params) {
        return null;
    }

    @Override
    public String page(String path, Map<String, String> params) {
        if (!path.startsWith("/web/") || !path.endsWith(".html")) {
            return null;
        }
        String name = path.substring("/web/".length(), path.length() - ".html".length());
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body>\n<ul>\n");
        for (Map.Entry<String, String> e : params.entrySet()) {
            html.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>\n");
        }
        html.append("</ul>\n");
        if (name.equals("bridge")) {
            html.append("<script>\n").append(BRIDGE_SCRIPT).append('\n');
            if (params.containsKey("goto")) {
                html.append("dsBridge.call('gotoUrl', {url: ").append(JSONObject.quote(params.get("goto"))).append("}, show('gotoUrl'));\n");
            }
            if ("1".equals(params.get("close"))) {
                html.append("dsBridge.call('closeWindow', {}, show('closeWindow'));\n");
            }
            html.append("</script>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

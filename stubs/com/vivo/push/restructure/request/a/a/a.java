// Stand-in for the vivo push SDK (not served by a registry), under the hidden name its copied
// class uses: the request codec. Values are written in order into a JSON array and read back in
// the same order.
package com.vivo.push.restructure.request.a.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a {
    private final JSONArray values;
    private int next;

    public a() {
        this(new JSONArray());
    }

    public a(JSONArray values) {
        this.values = values;
    }

    public void a(String value) {
        values.put(value);
    }

    public void a(int value) {
        values.put(value);
    }

    public void a(long value) {
        values.put(value);
    }

    public String c() throws JSONException {
        return values.getString(next++);
    }

    public int a() throws JSONException {
        return values.getInt(next++);
    }

    public long b() throws JSONException {
        return values.getLong(next++);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

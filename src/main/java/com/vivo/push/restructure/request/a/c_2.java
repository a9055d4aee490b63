/*
 * A serialisable message holding this app's package name, a type, a long value and a sequence
 * number. a(codec) writes b, c, d and e to the codec in that order. The codec constructor reads
 * them back in the same order, so both sides must stay in step.
 */
package com.vivo.push.restructure.request.a;

import org.json.JSONException;

public final class c_2 implements com.vivo.push.restructure.request.a.a.b_2 {
    public static final com.vivo.push.restructure.request.a.a.b_2.a<c_2> a = new d_2();
    private String b;
    private int c;
    private long d;
    private int e;

    public c_2(int type, int sequence) {
        this.b = com.vivo.push.restructure.a_2.a().b().getPackageName();
        c = type;
        d = 341;
        this.e = sequence;
    }

    /**
     * If reading throws a JSONException, the trace is printed and any fields not yet read keep
     * their defaults of null or zero.
     */
    public c_2(com.vivo.push.restructure.request.a.a.a codec) {
        try {
            b = codec.c();
            c = codec.a();
            d = codec.b();
            this.e = codec.a();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a codec) {
        codec.a(b);
        codec.a(c);
        codec.a(d);
        codec.a(e);

    }
}

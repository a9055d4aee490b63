// Stand-in for the vivo push SDK (not served by a registry), under the hidden name its copied
// class uses: the creator of c_2 from a codec.
package com.vivo.push.restructure.request.a;

public final class d_2 implements com.vivo.push.restructure.request.a.a.b_2.a<c_2> {
    @Override
    public c_2 a(com.vivo.push.restructure.request.a.a.a codec) {
        return new c_2(codec);
    }
}

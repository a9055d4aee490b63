// Stand-in for the vivo push SDK (not served by a registry), under the hidden name its copied
// class uses: something that writes itself to a codec; b_2.a<T> rebuilds one from a codec.
package com.vivo.push.restructure.request.a.a;

public interface b_2 {
    void a(com.vivo.push.restructure.request.a.a.a codec);

    interface a<T extends b_2> {
        T a(com.vivo.push.restructure.request.a.a.a codec);
    }
}

package app.ui.widget;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

import g.h.a.b.a;

public class KeyboardHideListener implements s.a.a.f.o_2 {
    @Override
    public void a(s.a.a.f layer) {
        Activity activity = a.i();
        // The keyboard call runs only when the check on the returned activity passes.
        if (a.k(activity)) {
            KeyboardUtils.c(activity);
        }
    }

    @Override
    public void b(s.a.a.f layer) {

    }
}

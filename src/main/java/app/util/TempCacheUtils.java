package app.util;

import java.io.File;

public class TempCacheUtils {

    /**
     * 创建temp缓存文件夹
     */
    public static final void createTempCache() {
        File cacheFile = new File(g.h.a.b.l_2.d(), "SxTempCache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // k runs only when both t and q return true for the directory.
        if (!g.h.a.b.g_2.t(cacheFile) || !g.h.a.b.g_2.q(cacheFile)) {
            return;
        }
        g.h.a.b.g_2.k(cacheFile);
    }
}

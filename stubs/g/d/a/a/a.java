// Stand-in for an unidentified permission-settings helper library (hidden package g.d.a.a; no artifact
// known, so none served by a registry): opens the app's own settings page, the fallback that
// PermissionRequester.openAutoStartSettings uses for brands without a vendor auto-start screen.
package g.d.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class a {

    public static void a(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

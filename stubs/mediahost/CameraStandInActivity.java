// Stand-in for the device's camera app (a host the app can't bring along): answers MediaStore.ACTION_IMAGE_CAPTURE
// by writing a picture (a plain 640x480 JPEG in one colour) to the Uri of EXTRA_OUTPUT and finishing with RESULT_OK,
// or RESULT_CANCELED when the Uri can't be written. Tests and the start example make it resolve the capture intent
// (ShadowPackageManager: the activity with an intent filter for the action).
package mediahost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.OutputStream;

public class CameraStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF4A90D9);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

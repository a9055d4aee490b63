/*
 * One shared Handler on the main looper, for posting work to the UI thread.
 */
package app.main;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public final static Handler handler = new Handler(Looper.getMainLooper());
}

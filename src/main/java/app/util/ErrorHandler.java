/*
 * Turns server error codes into UI reactions.
 */
package app.util;

import com.dradera.app.activity.WebActivity;
import com.dradera.zlhttp.exception.CustomErrorCodeException;

public class ErrorHandler {

    /**
     * Handles only CustomErrorCodeException: 422 and 429 show its message, and 424 opens a web
     * page for result from the top activity. Other codes, including 401, produce nothing visible.
     */
    public static void handleException(Exception e) {
        if (e instanceof CustomErrorCodeException) {
            CustomErrorCodeException exception = (CustomErrorCodeException) e;
            if (exception.getCode() == 422 || exception.getCode() == 429) {
                ToastHelper.showMessage(exception.getMessage());
            } else if (exception.getCode() == 424) {
                WebActivity.startWebForResult(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            } else if (exception.getCode() != 401) {
                exception.getCode();
            }
        }
    }
}

// Stand-in for the Aliyun number-auth SDK's ReflectionUtils (com.mobile.auth.gatewayauth; a vendor sign-in SDK that no
// registry serves): only the member the app calls, the activity now on top, handed on to AndroidUtilCode.
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public class ReflectionUtils {

    public static Activity getActivity() {
        return ActivityUtils.getTopActivity();
    }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapsdkplatform.comapi.Initializer;

public class SDKInitializer {
    public static void setAgreePrivacy(Context context, boolean agree) {
        Initializer.agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        Initializer.initialized = true;
    }
}

// Stand-in for the ShareSDK share service: it hands out a Platform by name.
// No real QQ or WeChat app is reached.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context ctx) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context ctx, String name) {
        return getPlatform(name);
    }
}

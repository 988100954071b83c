// Stand-in for the ShareSDK share service: it hands out a Platform by name once initialised.
// No real QQ or WeChat app is reached.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    public static Platform getPlatform(Context ctx, String name) {
        return new Platform(name);
    }
}

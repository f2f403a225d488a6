// Stand-in for Umeng social's UMShareAPI (not served by any registry; see README, stubs/).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social's UMShareAPI (not served by any registry). The third-party sign-in
 * service is not rebuilt: getPlatformInfo reports onStart, then onError (no WeChat client, or no
 * sign-in service in this build), synchronously on the caller's thread.
 */
public class UMShareAPI {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * No sign-in service is rebuilt, so the config changes nothing.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String message = "第三方登录服务不可用";
        if (platform == SHARE_MEDIA.WEIXIN && !isInstalled(activity, WECHAT_PACKAGE)) {
            message = "未安装微信客户端";
        }
        listener.onError(platform, 0, new Throwable(message));
    }

    /**
     * No sign-in ever opens another screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * No authorization is ever stored, so there is nothing to delete.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for Umeng social's UMShareConfig (not served by any registry; see README, stubs/).
package com.umeng.socialize;

/**
 * Stand-in for Umeng social's UMShareConfig (not served by any registry): keeps its one setting.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}

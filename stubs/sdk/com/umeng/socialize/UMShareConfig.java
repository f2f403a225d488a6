// Stand-in for Umeng social's UMShareConfig (not served by any registry; see README, stubs/).
package com.umeng.socialize;

/**
 * Stand-in for Umeng social's UMShareConfig (not served by any registry). No sign-in service is
 * rebuilt, so its one setting changes nothing.
 */
public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

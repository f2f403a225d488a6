// Stand-in for MagicScreen's ScreenAspect (not served by any registry; see README, stubs/).
package cn.leo.magic.screen;

import org.aspectj.lang.JoinPoint;

/**
 * Stand-in for MagicScreen's ScreenAspect (not served by any registry). The library adapts the
 * screen density around an activity's onCreate; here the screen is left as it is. MainActivity
 * calls its own super.onCreate after this, so around neither proceeds nor does anything else.
 */
public class ScreenAspect {
    private static final ScreenAspect INSTANCE = new ScreenAspect();

    public static ScreenAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(JoinPoint joinPoint) {
        return null;
    }
}

// Stand-in for jzxiang pickerview's Type (not served by any registry): ALL picks date and time.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}

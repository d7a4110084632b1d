// Stand-in for AndroidUtilCode's file copy (not served): copies the file src to dest.
package com.blankj.utilcode.util;

public final class OoO08o {
    private OoO08o() {
    }

    public static boolean O8〇oO8〇88(String src, String dest) {
        return u300700oOOo_2.O8〇oO8〇88(src, dest);
    }
}

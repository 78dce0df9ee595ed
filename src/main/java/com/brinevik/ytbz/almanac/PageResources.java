/*
 * Holds one shared constant, the numeric suffix used in compressed text entry names.
 */
package com.brinevik.ytbz.almanac;

public class PageResources {
    // 压缩文本条目名的后缀，如 gzfy1.txt、cgsm_man1.txt
    public static final int TEXT_KEYS = 1;
}

/*
 * Its single method, onsuccess, takes no arguments, so no account data comes with it.
 */
package com.common.lib.listener;

/**
 * 悬浮窗切换账号
 */
public interface FloatAccountChangeListner {
    void onsuccess();
}

/*
 * Holds the two game parameters pid and gid as strings; DataStore keeps the current pair.
 */
package com.common.lib.entity;

/**
 * 游戏参数
 */
public class GameParams {
    private String pid;
    private String gid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}

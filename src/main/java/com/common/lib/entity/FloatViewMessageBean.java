/*
 * Maps the float-view switch response as a single int status under data, which reads 0 when unset.
 */
package com.common.lib.entity;

/**
 * 悬浮球开关
 */
public class FloatViewMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

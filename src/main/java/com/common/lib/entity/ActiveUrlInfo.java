/*
 * Maps the activation response: a status code and a data object carrying the pay address, which
 * DataStore caches and saves so later launches can reuse it.
 */
package com.common.lib.entity;

/**
 * 激活接口返回：之后要用的地址
 */
public class ActiveUrlInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pay;

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }
}

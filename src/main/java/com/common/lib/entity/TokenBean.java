/*
 * Maps the token refresh response, where data holds an id, the new token and its expiry, all as
 * strings.
 */
package com.common.lib.entity;

/**
 * 刷新 token 返回
 */
public class TokenBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String token;
        /**
         * Kept as a String; nothing here parses or checks it, so any comparison with the current
         * time is left to the caller.
         */
        private String token_expire;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken_expire() {
            return token_expire;
        }

        public void setToken_expire(String token_expire) {
            this.token_expire = token_expire;
        }
    }
}

/*
 * Maps the response holding the email bound to an account, reached as getData().getEmail(); it
 * stays null until set.
 */
package com.common.lib.entity;

/**
 * 账号绑定的邮箱
 */
public class EmailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}

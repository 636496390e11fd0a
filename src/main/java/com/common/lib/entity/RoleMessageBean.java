/*
 * Maps the roles found under one server: data is a flat list of entries, each with a nickname and
 * a role id. The role id is a String, the same type CosumerData uses for role_id.
 */
package com.common.lib.entity;

import java.util.List;

/**
 * 伺服器下的角色
 */
public class RoleMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickname;
        private String role_id;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }
    }
}

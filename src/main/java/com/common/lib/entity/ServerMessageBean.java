/*
 * Maps the server list: data is a flat list of servers, each with an int id, a name and a cpsid
 * string.
 */
package com.common.lib.entity;

import java.util.List;

/**
 * 伺服器列表
 */
public class ServerMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while CosumerData stores server_id as a String, so moving a value
         * between them takes a conversion.
         */
        private int id;
        private String name;
        private String cpsid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCpsid() {
            return cpsid;
        }

        public void setCpsid(String cpsid) {
            this.cpsid = cpsid;
        }
    }
}

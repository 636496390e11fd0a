/*
 * Maps the user's question list. The outer data wraps a DataBean whose own data field is the list,
 * reached as getData().getData(). Each entry pairs numeric id, reply flag and star count with
 * string title, creation time and text.
 */
package com.common.lib.entity;

import java.util.List;

/**
 * 我的问题列表
 */
public class AnswerListMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AnswerDataBean> data;

        public List<AnswerDataBean> getData() {
            return data;
        }

        public void setData(List<AnswerDataBean> data) {
            this.data = data;
        }

        public static class AnswerDataBean {
            private int id;
            /**
             * is_reply and star are ints, so an unset value reads as 0 rather than null.
             */
            private int is_reply;
            private String title;
            private String create_at;
            private String text;
            private int star;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public void setIs_reply(int is_reply) {
                this.is_reply = is_reply;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }
        }
    }
}

/*
 * Maps a question-detail response. The outer data wraps a DataBean that holds the question under a
 * second data field and its replies as a list. Only plain getters and setters are here; nothing is
 * validated or defaulted, so an unset object field stays null and the int stays 0.
 */
package com.common.lib.entity;

import java.util.List;

/**
 * 问题详情：问题和回复
 */
public class AnswerDetailMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Two levels are named data, so the question is reached from the response as
     * getData().getData().
     */
    public static class DataBean {
        private QuestionBean data;
        /**
         * Replies in the order given; the field is null until set, since no empty list is created
         * here.
         */
        private List<ReplyBean> replyListMessageBeanData;

        public QuestionBean getData() {
            return data;
        }

        public void setData(QuestionBean data) {
            this.data = data;
        }

        public List<ReplyBean> getReplyListMessageBeanData() {
            return replyListMessageBeanData;
        }

        public void setReplyListMessageBeanData(List<ReplyBean> replyListMessageBeanData) {
            this.replyListMessageBeanData = replyListMessageBeanData;
        }

        /**
         * The asked question: who asked it, when, its type, the text and an attached file path,
         * all kept as strings as received.
         */
        public static class QuestionBean {
            private String uid;
            private String create_at;
            private String front_name;
            private String question_type;
            private String content;
            private String upload_file_path;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getFront_name() {
                return front_name;
            }

            public void setFront_name(String front_name) {
                this.front_name = front_name;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUpload_file_path() {
                return upload_file_path;
            }

            public void setUpload_file_path(String upload_file_path) {
                this.upload_file_path = upload_file_path;
            }
        }

        /**
         * One reply; unlike QuestionBean it has no uid, and adds the is_waiter flag beside the
         * time, text and file path.
         */
        public static class ReplyBean {
            /**
             * Kept as an int, not a boolean, so it reads 0 when unset.
             */
            private int is_waiter;
            private String create_at;
            private String content;
            private String upload_file_path;

            public int getIs_waiter() {
                return is_waiter;
            }

            public void setIs_waiter(int is_waiter) {
                this.is_waiter = is_waiter;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUpload_file_path() {
                return upload_file_path;
            }

            public void setUpload_file_path(String upload_file_path) {
                this.upload_file_path = upload_file_path;
            }
        }
    }
}

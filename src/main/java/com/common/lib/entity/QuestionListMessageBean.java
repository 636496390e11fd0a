/*
 * Maps the common-questions list. The outer data wraps a DataBean whose data field is a list of
 * entries, each a title with a descript text. Both levels share the name data, so the list is
 * reached as getData().getData().
 */
package com.common.lib.entity;

import java.util.List;

/**
 * 常见问题列表
 */
public class QuestionListMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<QuestionDataBean> data;

        public List<QuestionDataBean> getData() {
            return data;
        }

        public void setData(List<QuestionDataBean> data) {
            this.data = data;
        }

        public static class QuestionDataBean {
            private String title;
            /**
             * The field name is descript as written, so its accessors are getDescript and
             * setDescript.
             */
            private String descript;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }
        }
    }
}

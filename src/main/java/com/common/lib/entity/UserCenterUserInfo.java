/*
 * Maps the user-center profile response: data carries the account's identity and contact details
 * as strings, with plain getters and setters and no checks.
 */
package com.common.lib.entity;

/**
 * 个人中心用户信息
 */
public class UserCenterUserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Every field is a String, including id and gender, so values are passed on as received
         * without parsing; an unset field stays null.
         */
        private String id;
        private String name;
        private String nickname;
        private String gender;
        private String mobile;
        private String birthday;
        /**
         * The email also appears in EmailBean, but the two classes are separate objects, so
         * updating one does not change the other.
         */
        private String email;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}

/*
 * Plain holder for the logged-in user's data. UserInfo wraps a single DataBean under data, and
 * DataBean keeps one private field per value with a getter and setter that store and return it
 * unchanged, with no checks or conversion.
 */
package com.common.lib.entity;

/**
 * 登录返回的用户信息
 */
public class UserInfo {
    /**
     * Null until setData is called, so getData returns null before that and callers must check it
     * before reading any field of the bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a UserInfo instance. Each accessor keeps
     * its field's underscore name, e.g. token_expire goes with getToken_expire and
     * setToken_expire, so renaming a field means renaming both methods to keep that match.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String token;
        /**
         * The only long field; reg_time and created_at are int, so a value above 2147483647 fits
         * here but not in those two.
         */
        private long token_expire;
        /**
         * Unset int fields read as 0 and unset String fields as null, so a 0 here cannot be told
         * apart from a value that was never set.
         */
        private int reg_time;
        private String reg_ip;
        private String device;
        private String device_id;
        private String device_brand;
        private String device_model;
        private String realname;
        private String nickname;
        private String avatar;
        /**
         * Stored as given; this class enforces no range of values.
         */
        private int gender;
        private String mobile;
        private String email;
        private String passport;
        private String birthday;
        private String last_login_ip;
        /**
         * Held as a String, unlike reg_time and created_at, which are ints; any parsing into a
         * number is left to the caller.
         */
        private String last_login_time;
        private String channel;
        private String question;
        private String mibao;
        private int status;
        private int created_at;
        /**
         * created_at is an int but updated_at is a String, so comparing the two needs a conversion
         * first.
         */
        private String updated_at;
        /**
         * complete_rate and safe_rate are plain ints; no bounds such as 0 to 100 are checked when
         * they are set.
         */
        private int complete_rate;
        private int safe_rate;
        /**
         * An int, not a boolean: any value may be stored, so code that reads it as yes or no must
         * decide what values other than 0 and 1 mean.
         */
        private int is_new;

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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Returns the raw long with no conversion; comparing it with a clock value needs the same
         * unit, which this class does not record.
         */
        public long getToken_expire() {
            return token_expire;
        }

        public void setToken_expire(long token_expire) {
            this.token_expire = token_expire;
        }

        public int getReg_time() {
            return reg_time;
        }

        public void setReg_time(int reg_time) {
            this.reg_time = reg_time;
        }

        public String getReg_ip() {
            return reg_ip;
        }

        public void setReg_ip(String reg_ip) {
            this.reg_ip = reg_ip;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_brand() {
            return device_brand;
        }

        public void setDevice_brand(String device_brand) {
            this.device_brand = device_brand;
        }

        public String getDevice_model() {
            return device_model;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getMibao() {
            return mibao;
        }

        public void setMibao(String mibao) {
            this.mibao = mibao;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getComplete_rate() {
            return complete_rate;
        }

        public void setComplete_rate(int complete_rate) {
            this.complete_rate = complete_rate;
        }

        public int getSafe_rate() {
            return safe_rate;
        }

        public void setSafe_rate(int safe_rate) {
            this.safe_rate = safe_rate;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }
    }
}

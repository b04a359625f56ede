/*
 * Holds a response made of a code, the info/op_flag pair and one DataBean describing a user. The
 * DataBean covers personal details such as name, gender, phone and email, plus the user's group
 * and tenant with their numbers and names. Both classes expose only plain getters and setters, and
 * every value is a String. To read the nested user, call getData first and check it for null,
 * since data is null until setData is called.
 */
package com.pelrevio.www.bean;

public class LgbInfoBean {

    private String code;
    /**
     * This field has no initializer, so getData returns null unless setData has run, and chaining
     * getData().getUser_name() on an unset bean throws NullPointerException.
     */
    private DataBean data;
    private String info;
    private String op_flag;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * DataBean is a static nested class, so it can be created without a LgbInfoBean instance,
     * unlike a non-static inner class, which needs an outer object.
     */
    public static class DataBean {

        private String gender;
        /**
         * These are stored as plain strings with no format check here, so a phone value is kept
         * exactly as set, including any spaces or prefixes.
         */
        private String user_phone;
        private String job_number;
        private String id;
        private String user_name;
        private String email;
        private String user_no;
        private String group_no;
        private String tenant_no;
        private String group_name;
        /**
         * is_part_time and has_group are held as strings, not booleans, so their values must be
         * compared as text, and an unset one reads as null.
         */
        private String is_part_time;
        private String tenant_name;
        private String has_group;

        public String getGender() {
            return gender;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getJob_number() {
            return job_number;
        }

        public String getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getEmail() {
            return email;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getGroup_no() {
            return group_no;
        }

        public String getTenant_no() {
            return tenant_no;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getIs_part_time() {
            return is_part_time;
        }

        public String getTenant_name() {
            return tenant_name;
        }

        public String getHas_group() {
            return has_group;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public void setJob_number(String job_number) {
            this.job_number = job_number;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public void setGroup_no(String group_no) {
            this.group_no = group_no;
        }

        public void setTenant_no(String tenant_no) {
            this.tenant_no = tenant_no;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setIs_part_time(String is_part_time) {
            this.is_part_time = is_part_time;
        }

        public void setTenant_name(String tenant_name) {
            this.tenant_name = tenant_name;
        }

        public void setHas_group(String has_group) {
            this.has_group = has_group;
        }
    }
}

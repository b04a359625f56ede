/*
 * Response holder that pairs op_flag with an InfoBean. The InfoBean carries the canJoin and open
 * flags, a code and three image URLs. getInfo() returns null until setInfo runs, so the flags can
 * only be read after info is present.
 */
package com.pelrevio.www.bean;

public class NewPersonBean {

    private InfoBean info;
    private String op_flag;

    public InfoBean getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * Static nested class; its two boolean fields default to false until set.
     */
    public static class InfoBean {
        /**
         * canJoin : 能否参加活动
         * open : 活动是否开启
         */

        private String bigImgUrl;
        private boolean canJoin;
        private String code;
        private boolean open;
        private String smlImgUrl;
        private String tabImgUrl;

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        /**
         * Uses a get prefix rather than is, unlike isOpen() below; both read primitive booleans,
         * so neither can return null.
         */
        public boolean getCanJoin() {
            return canJoin;
        }

        public String getCode() {
            return code;
        }

        public String getSmlImgUrl() {
            return smlImgUrl;
        }

        public String getTabImgUrl() {
            return tabImgUrl;
        }

        public boolean isOpen() {
            return open;
        }

        public void setBigImgUrl(String bigImgUrl) {
            this.bigImgUrl = bigImgUrl;
        }

        public void setCanJoin(boolean canJoin) {
            this.canJoin = canJoin;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setSmlImgUrl(String smlImgUrl) {
            this.smlImgUrl = smlImgUrl;
        }

        public void setTabImgUrl(String tabImgUrl) {
            this.tabImgUrl = tabImgUrl;
        }
    }
}

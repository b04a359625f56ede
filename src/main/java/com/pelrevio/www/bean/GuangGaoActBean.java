/*
 * Wraps one advertisement record, ObjBean, together with a currentTime string, on top of the
 * fields inherited from ABaseBean.
 */
package com.pelrevio.www.bean;

public class GuangGaoActBean extends ABaseBean {
    public ObjBean obj;
    public String currentTime;

    /**
     * ObjBean is a non-static inner class, so each instance is tied to an enclosing
     * GuangGaoActBean and cannot be created without one.
     */
    public class ObjBean {
        public String startDate;
        public String adPicBig;
        public String seconeAdName;
        public String linkUrl;
        public String location;
        public String endDate;
        public String adPicSml;
        public String shareIcon;
        public String name;
        public String locationType;
        public String advertPageId;
        /**
         * This field is a primitive int, so it reads 0 when never set, while the String fields
         * stay null.
         */
        public int limitShowCount ;
        public String shareUrl;
        public String timeStr ;

        /**
         * Builds a debug string from the fields. shareIcon and shareUrl are left out, and a null
         * string prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "ObjBean{" +
                    "startDate='" + startDate + '\'' +
                    ", adPicBig='" + adPicBig + '\'' +
                    ", seconeAdName='" + seconeAdName + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", location='" + location + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", adPicSml='" + adPicSml + '\'' +
                    ", name='" + name + '\'' +
                    ", locationType='" + locationType + '\'' +
                    ", advertPageId='" + advertPageId + '\'' +
                    ", timeStr='" + timeStr + '\'' +
                    ", limitShowCount=" + limitShowCount +
                    '}';
        }
    }
}

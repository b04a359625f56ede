/*
 * Bundles five nested section objects on top of OpFlagBean, each a static Serializable class
 * reached through its own getter and setter on the outer class. Any section stays null if it was
 * never set. Most sections carry a flag string next to their content, and these flags are
 * independent of one another, so readers test each section's presence and its flag separately.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Combine extends OpFlagBean {
    /**
     * Null until setTimeSpikeInfo is called, so reading something like
     * getTimeSpikeInfo().getFlag() must guard against null first; the same holds for the other
     * four sections.
     */
    private TimeSpikeInfoBean timeSpikeInfo;
    private SuperiorSupplierBean superiorSupplier;
    private TopSPUBean topSPU;
    private StarStoreBean starStore;
    private SignInBean signIn;

    public TimeSpikeInfoBean getTimeSpikeInfo() {
        return timeSpikeInfo;
    }

    public void setTimeSpikeInfo(TimeSpikeInfoBean timeSpikeInfo) {
        this.timeSpikeInfo = timeSpikeInfo;
    }

    public SuperiorSupplierBean getSuperiorSupplier() {
        return superiorSupplier;
    }

    public void setSuperiorSupplier(SuperiorSupplierBean superiorSupplier) {
        this.superiorSupplier = superiorSupplier;
    }

    public TopSPUBean getTopSPU() {
        return topSPU;
    }

    public void setTopSPU(TopSPUBean topSPU) {
        this.topSPU = topSPU;
    }

    public StarStoreBean getStarStore() {
        return starStore;
    }

    public void setStarStore(StarStoreBean starStore) {
        this.starStore = starStore;
    }

    public SignInBean getSignIn() {
        return signIn;
    }

    public void setSignIn(SignInBean signIn) {
        this.signIn = signIn;
    }

    /**
     * Holds an id, a subtitle, an image, two separate markers (flag and startFlag) and three time
     * strings.
     */
    public static class TimeSpikeInfoBean implements Serializable {
        private String id;
        private String flag;
        private String seckillSubtitle;
        private String seckillImg;
        /**
         * startFlag is separate from flag, and nothing here derives one from the other or from the
         * time fields.
         */
        private String startFlag;
        /**
         * beginTime, endTime and time are plain strings. No parsing happens here and nothing
         * checks that beginTime precedes endTime, so any ordering or countdown logic must parse
         * them elsewhere.
         */
        private String beginTime;
        private String endTime;
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSeckillSubtitle() {
            return seckillSubtitle;
        }

        public void setSeckillSubtitle(String seckillSubtitle) {
            this.seckillSubtitle = seckillSubtitle;
        }

        public String getSeckillImg() {
            return seckillImg;
        }

        public void setSeckillImg(String seckillImg) {
            this.seckillImg = seckillImg;
        }

        public String getStartFlag() {
            return startFlag;
        }

        public void setStartFlag(String startFlag) {
            this.startFlag = startFlag;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Carries only a flag, a subtitle and an image reference. Unlike TimeSpikeInfoBean and
     * TopSPUBean it has no id field.
     */
    public static class SuperiorSupplierBean implements Serializable {
        private String flag;
        private String supperiorSubtitle;
        private String supperiorImg;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSupperiorSubtitle() {
            return supperiorSubtitle;
        }

        public void setSupperiorSubtitle(String supperiorSubtitle) {
            this.supperiorSubtitle = supperiorSubtitle;
        }

        public String getSupperiorImg() {
            return supperiorImg;
        }

        public void setSupperiorImg(String supperiorImg) {
            this.supperiorImg = supperiorImg;
        }
    }

    /**
     * Holds an id, a name, a flag and an image URL, all as strings with pass-through accessors.
     */
    public static class TopSPUBean implements Serializable {
        private String id;
        private String name;
        private String flag;
        private String imageUrl;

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Uses underscore names for store_id and store_name while the sibling sections use camel case,
     * so any code matching keys to these fields must use each name exactly as written.
     */
    public static class StarStoreBean implements Serializable {
        private String store_id;
        private String store_name;
        private String flag;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * Holds a single todayHasSignin string rather than a boolean, so its state is read by
     * comparing text, and null means it was never set.
     */
    public static class SignInBean implements Serializable {
        private String todayHasSignin;

        public String getTodayHasSignin() {
            return todayHasSignin;
        }

        public void setTodayHasSignin(String todayHasSignin) {
            this.todayHasSignin = todayHasSignin;
        }
    }
}

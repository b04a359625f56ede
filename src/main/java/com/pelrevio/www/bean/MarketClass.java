/*
 * Models a three-level class tree. The root holds a code string, a refGoodsClassify string and a
 * list of ObjsBean. Each ObjsBean has an id, a name and an ArrayList of ChildsBeanX, and each
 * ChildsBeanX has a name and an ArrayList of ChildsBean leaves. The leaves carry their own class
 * id, classOneId and classTwoId strings, two int positions and a checked flag that callers can
 * write. A walker goes from the root to ObjsBean, then ChildsBeanX, then ChildsBean, checking each
 * list for null, since no level sets up its lists.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketClass implements Serializable {
    private String code;
    private List<MarketClass.ObjsBean> objs;
    private String refGoodsClassify;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MarketClass.ObjsBean> getObjs() {
        return objs;
    }

    public void setObjs(List<MarketClass.ObjsBean> objs) {
        this.objs = objs;
    }

    public String getRefGoodsClassify() {
        return refGoodsClassify;
    }

    public void setRefGoodsClassify(String refGoodsClassify) {
        this.refGoodsClassify = refGoodsClassify;
    }

    public static class ObjsBean implements Serializable {
        /**
         * Declared as ArrayList, not List, so setChilds accepts only an ArrayList.
         */
        private ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs;
        private String classId;
        private String className;

        public ArrayList<MarketClass.ObjsBean.ChildsBeanX> getChilds() {
            return childs;
        }

        public void setChilds(ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs) {
            this.childs = childs;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * The middle level has a className but no classId of its own, so an id is only available
         * on the ObjsBean above or on its leaves.
         */
        public static class ChildsBeanX implements Serializable {
            private ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> childs;
            private String className;

            public ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> getChilds() {
                return childs;
            }

            public void setChilds(ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> childs) {
                this.childs = childs;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public static class ChildsBean implements Serializable {
                private String classId;
                private String className;
                /**
                 * classOneId and classTwoId are plain strings set independently of classId;
                 * nothing here keeps them consistent with the leaf's ancestors in the tree.
                 */
                private String classOneId;
                private String classTwoId;
                /**
                 * Both positions default to 0, which is also the first index, so a leaf that was
                 * never given a position reads as position 0.
                 */
                private int localPosition;
                private int recycleViewPosition;
                /**
                 * isChecked is public, has no accessors and starts as false; it changes only by
                 * direct assignment.
                 */
                public boolean isChecked;

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }

                public String getClassOneId() {
                    return classOneId;
                }

                public void setClassOneId(String classOneId) {
                    this.classOneId = classOneId;
                }

                public String getClassTwoId() {
                    return classTwoId;
                }

                public void setClassTwoId(String classTwoId) {
                    this.classTwoId = classTwoId;
                }

                public int getLocalPosition() {
                    return localPosition;
                }

                public void setLocalPosition(int localPosition) {
                    this.localPosition = localPosition;
                }

                public int getRecycleViewPosition() {
                    return recycleViewPosition;
                }

                public void setRecycleViewPosition(int recycleViewPosition) {
                    this.recycleViewPosition = recycleViewPosition;
                }
            }
        }
    }
}

/*
 * Holds a query result: info, op_flag and a list of SupSubjectsBean entries, each with an id, two
 * image URLs and the pixel size of each image.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 描述:  承包地优品分类实体
 */
public class ChoseFragYouPinBean {

    /**
     * info : 查询成功
     * op_flag : 查询成功,OK
     */

    public String info;
    public String op_flag;
    public List<SupSubjectsBean> supSubjects;

    public static class SupSubjectsBean {
        /**
         * detailsPhotos : {"height":"610","width":"1920"}
         * supSubjectId : 1
         * listPhotos : {"height":"110","width":"136"}
         */

        public String detailsImgURL;
        public String listImgURL;
        public DetailsPhotosBean detailsPhotos;
        public String supSubjectId;
        public ListPhotosBean listPhotos;

        /**
         * Width and height are Strings such as "1920" and "610", so layout code must parse them
         * before use.
         */
        public static class DetailsPhotosBean {
            /**
             * height : 610
             * width : 1920
             */

            public String height;
            public String width;
        }

        /**
         * The same String-typed size pair, here for the list image.
         */
        public static class ListPhotosBean {
            /**
             * height : 110
             * width : 136
             */

            public String height;
            public String width;
        }
    }

}

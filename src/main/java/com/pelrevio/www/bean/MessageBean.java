package com.pelrevio.www.bean;

import java.util.List;

/**
 * Holds one page of messages; the paging values are all Strings here, and list is null until
 * assigned.
 */
public class MessageBean {
    public String rows;
    public String op_flag;
    public String totalPage;
    public String info;
    public String pageSize;
    public String currentPage;

    public List<ListBean> list;

    public static class ListBean {
        public String addTime;
        /**
         * 内容
         */
        public String content;
        public String id;
        /**
         * 是否打开推送
         */
        public String open_status;
        /**
         * 状态
         */
        public String status;
        /**
         * Defaults to false on each entry; nothing here ties it to status or open_status.
         */
        public boolean select = false;
        public String title;
    }
}

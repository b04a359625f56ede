/*
 * Holds a three-level tree of area_id and area_name pairs: ListBean nodes hold ChildBean nodes,
 * which hold ChildBean2 leaves. Each list starts empty rather than null, so walking the tree
 * simply stops at levels with no entries.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务地区
 */
public class FuWuDiQuBean extends ABaseBean {

  public ArrayList<ListBean> list = new ArrayList<>();

  public static class ListBean {

    public String area_id;
    public String area_name;
    public List<ChildBean> child = new ArrayList<>();

    public static class ChildBean {

      public String area_id;
      public String area_name;
      public List<ChildBean2> child = new ArrayList<>();

      public static class ChildBean2 {

        public String area_id;
        public String area_name;
      }
    }
  }
}

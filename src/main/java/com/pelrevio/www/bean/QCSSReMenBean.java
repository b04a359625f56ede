/*
 * Extends ABaseBean with a list of ObjsBean entries, each holding an id, an image URL and a name.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class QCSSReMenBean extends ABaseBean {

    public List<ObjsBean> objs;

    /**
     * Non-static inner class, so it needs an enclosing instance to be constructed.
     */
    public class ObjsBean {
        public String  id;
        public String  spuImageUrl;
        public String  spuName;
    }
}

/*
 * Carries info and op_flag as public strings, plus a ResultInfoBean whose only content is
 * failList, a list of strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class GetStoreDiscountBean implements Serializable {
    private ResultInfoBean resultInfo;
    public String info;
    public String op_flag;

    public ResultInfoBean getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(ResultInfoBean resultInfo) {
        this.resultInfo = resultInfo;
    }

    public static class ResultInfoBean implements Serializable {
        /**
         * null until set; a caller must treat a missing list and an empty one as different states.
         */
        private List<String> failList;

        public List<String> getFailList() {
            return failList;
        }

        public void setFailList(List<String> failList) {
            this.failList = failList;
        }
    }
}

/*
 * Immutable pair of a keyword and its suggestions; null inputs become an empty keyword and an
 * empty list, so neither getter returns null, while a given list is kept as is, not copied.
 */
package cn.lorrolor.inputguide;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide (suggested questions) for what the visitor is typing.
 */
public class InputGuideBean {

    private final String keyword;
    private final List<String> guideList;

    public InputGuideBean(String keyword, List<String> guideList) {
        this.keyword = keyword == null ? "" : keyword;
        this.guideList = guideList == null ? new ArrayList<String>() : guideList;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getGuideList() {
        return guideList;
    }
}

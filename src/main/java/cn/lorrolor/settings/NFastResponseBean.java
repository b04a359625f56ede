/*
 * Serializable group that SettingsManager.getFastRespones fills: groupName comes from groupname,
 * with one FastResponse per element of the responses array, in server order.
 */
package cn.lorrolor.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the agent's fast responses.
 */
public class NFastResponseBean implements Serializable {

    /** One fast response: text, or JSON of a picture (imgUrl, imgName) or file (fileUrl, fileName). */
    public static class FastResponse implements Serializable {
        public String response = "";
    }

    public String groupName = "";
    public List<FastResponse> fastResponses = new ArrayList<>();
}

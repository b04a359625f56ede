/*
 * Parses one evaluation item from server JSON into a flat serializable record. fromJson copies the
 * item's own fields, using defaults for missing keys, and spreads each option across five parallel
 * lists. Index i of content, optionarr, optionItemid, itemUseable and isDefault therefore all
 * describe option i, so readers must index them together.
 */
package cn.lorrolor.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of the evaluation form (satisfaction, solved state, remark) as the server configures it:
 * whether it is used, its title and type, and per option its text, id, whether it is usable and
 * whether it is preselected.
 */
public class EvaluateInfo implements Serializable {

    /** 1 the item is used. */
    public int usealbe;
    /**
     * Strings start empty, and fromJson also turns missing keys into empty strings, so a parsed
     * item has no null text fields.
     */
    public String itemId = "";
    public String itemTitle = "";
    public String evaluateTitle = "";
    public int optionType;
    public int rank;
    public ArrayList<String> content = new ArrayList<>();
    public ArrayList<String> optionarr = new ArrayList<>();
    public ArrayList<String> optionItemid = new ArrayList<>();
    public ArrayList<Integer> isDefault = new ArrayList<>();
    public ArrayList<Integer> itemUseable = new ArrayList<>();

    /**
     * From the server's item: {usealbe, itemid, title, evaluatetitle, optiontype, rank,
     * options:[{content, option, optionid, usable, default}]}.
     */
    public static EvaluateInfo fromJson(JSONObject o) {
        EvaluateInfo info = new EvaluateInfo();
        // A missing usealbe counts as used (1), while a missing optiontype or rank is 0.
        info.usealbe = o.optInt("usealbe", 1);
        info.itemId = o.optString("itemid", "");
        info.itemTitle = o.optString("title", "");
        info.evaluateTitle = o.optString("evaluatetitle", "");
        info.optionType = o.optInt("optiontype", 0);
        info.rank = o.optInt("rank", 0);
        JSONArray options = o.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject opt = options.optJSONObject(i);
                // Non-object entries are skipped before any add, so the five option lists always
                // grow together and keep the same length.
                if (opt == null) continue;
                info.content.add(opt.optString("content", ""));
                info.optionarr.add(opt.optString("option", ""));
                info.optionItemid.add(opt.optString("optionid", ""));
                // An option without usable counts as usable, and one without default is not
                // preselected.
                info.itemUseable.add(opt.optInt("usable", 1));
                info.isDefault.add(opt.optInt("default", 0));
            }
        }
        return info;
    }
}

/*
 * Fetches a list of template entries over HTTP through a lazily created shared instance and turns
 * the JSON reply into TemplateIdInfo objects. getInstance creates the instance on its first call,
 * and destroyInstatnce clears the static reference, so the next getInstance call builds a fresh
 * one.
 */
package cn.lorrolor.conversation.restful.templateid;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.imInf.utils.NLogger.Printer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateidManager {
    private TemplateidManager() {
    }

    private static TemplateidManager templateidManager;

    public static TemplateidManager getInstance() {
        if (templateidManager == null) {
            templateidManager = new TemplateidManager();
        }
        return templateidManager;
    }

    public void destroyInstatnce() {
        if (templateidManager != null) {
            templateidManager = null;
        }
    }

    /**
     * Returns null when the reply has no non-empty value under the key "10", and otherwise returns
     * a list that may be empty. If parsing fails partway, the items already read are still
     * returned.
     */
    public List<TemplateIdInfo> getTemplateidInfo(String urlTmp){
        Map<String, String> remote_data = NHttpUitls.getInstance().doGet(urlTmp);
        Printer printer = NLogger.t("接待组列表");
        printer.i("获取接待组列表url: %s; 结果：%s",urlTmp,remote_data.toString());
        String success = remote_data.get("10");
        if (!TextUtils.isEmpty(success)){
            List<TemplateIdInfo> list = new ArrayList<TemplateIdInfo>();
            try {
                JSONArray localJSONArray = new JSONArray(success);
                for(int i = 0; i < localJSONArray.length(); i++){
                    TemplateIdInfo tmp = new TemplateIdInfo();
                    JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                    tmp.templateid = localJSONObject.optString("templateid","");
                    tmp.templatename = localJSONObject.optString("name", "");
                    tmp.templatestatus = localJSONObject.optInt("status", -1);
                    // Entries with status 0 are dropped. A missing status is read as -1, so that
                    // entry is kept.
                    if (tmp.templatestatus != 0){
                        list.add(tmp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        return null;
    }
}

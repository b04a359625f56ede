/*
 * Turns a hypermedia message into a JSON object holding the page URL, the page HTML and the
 * position. The URL is the server's magicServer address plus /magicbox/index and a query built
 * from the message's params. Some keys in that query get SDK values, and global extra pairs are
 * added. The HTML comes from a static cache keyed by the full URL or, on a miss, from an HTTP GET.
 */
package cn.lorrolor.hypermedia.parser;

import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.servercenter.NServersManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HyperMsgManager {
    /**
     * Shared by all instances and never evicted; an empty cached value counts as a miss and
     * triggers a new request.
     */
    private static Map<String,String> htmlmap = new HashMap<>();

    public JSONObject parserHyperMsg(JSONObject message) {
        if (message == null) return null;
        JSONObject pson = new JSONObject();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            pson.put("message", message.optString("message", ""));
            //解析参数 拼装
            JSONObject jsonObject = message.getJSONObject("params");
            Iterator iterator = jsonObject.keys();
            // If no such server is configured, main is null and the next line throws, so the
            // result again holds only message.
            Map<String, String> main = NServersManager.getInstance().getServer("超媒体");
            String hyperurl = main.get("magicServer");
            while (iterator.hasNext()) {// 遍历是空集合不会执行
                String key = String.valueOf(iterator.next());
                String value = jsonObject.getString(key);
                // These keys keep their place in the query but their incoming value is replaced;
                // for example xn_version=abc becomes xn_version=V3.1.8.
                if (key.equals("xn_siteid")) {
                    value = GlobalUtilFactory.siteId;
                } else if (key.equals("xn_version")) {
                    value = "V3.1.8";
                } else if (key.equals("xn_devicetype")) {
                    value = "AndroidApp";
                } else if (key.equals("xn_userrole")) {
                    value = "1";
                } else if (key.equals("xn_waiterid")) {
                    value = SDKCoreManager.getInstance().getConversationManager().waiterId;
                } else if (key.equals("xn_ntid")) {
                    value = SDKCoreManager.getInstance().getNtid();
                } else if (key.equals("xn_cmtid")) {
                    // xn_cmtid 保持原值
                } else if (key.equals("userid")) {
                    value = SDKCoreManager.getInstance().getUserId();
                }
                if (key.equals("custome") && value.isEmpty() == false){
                    // The value is encoded, but = and & are turned back, so custome=a=1&b=2 is
                    // written as a run of pairs rather than one escaped value.
                    String custome = URLEncoder.encode(value).replace("%3D", "=").replace("%26", "&").replace("%3D", "=").replace("%26", "&");
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(custome);
                    stringBuilder.append("&");
                }else{
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    // URLEncoder writes a space as +, so a=b c becomes a=b+c&, and every pair ends
                    // with &.
                    stringBuilder.append(URLEncoder.encode(value));
                    stringBuilder.append("&");
                }

            }//end  of  while
            Map<String, String> map = GlobalUtilFactory.getGlobalUtil().hyperdata;
            if (null != map) {
                Set<String> keySet = map.keySet();
                for (String str : keySet) {
                    // Global pairs are added as they stand, without encoding.
                    stringBuilder.append("&").append(str).append("=").append(map.get(str));
                }
            }
            String hyperurldata = hyperurl + "/magicbox/index?" + stringBuilder;
            int position = message.optInt("position", 0);
            // Only positions 10 and 11 carry the template id and page level.
            if (position == 10 || position == 11) {
                hyperurldata = hyperurldata + "&templateid=" + GlobalUtilFactory.getGlobalUtil().templateId + "&pagelevel=" + GlobalUtilFactory.getGlobalUtil().pageLevel;
            }
            String hmsg = "";
            if(null !=htmlmap && htmlmap.size() > 0){
                Set<String> keySet = htmlmap.keySet();
                for (String str : keySet) {
                    if (str.equals(hyperurldata)){
                        hmsg = htmlmap.get(str);
                    }
                }
            }
            // 缓存中没有时请求页面内容
            if (TextUtils.isEmpty(hmsg)) {
                NLogger.t("超媒体").i("超媒体链接 发起请求");
                // Takes the map entry under "10" from doGet and stores it under the URL, even when
                // it is empty.
                hmsg = NHttpUitls.getInstance().doGet(hyperurldata).get("10");
                htmlmap.put(hyperurldata,hmsg);
            }
            NLogger.t("超媒体").i( "超媒体链接url= " + hyperurldata);
            pson.put("hyperhtml" , hmsg);
            pson.put("hyperurl" , hyperurldata);
            pson.put("position" , position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pson;
    }

}

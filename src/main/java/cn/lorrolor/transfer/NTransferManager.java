/*
 * Fetches transfer groups and group members over HTTP and turns the JSON replies into bean lists,
 * served from one lazily created instance. getGroupList and getMemberList each look up the server
 * map from SDKCoreManager and build a URL under "/evs/<siteId>/groups". They then run a blocking
 * GET through NHttpUitls and, when the reply's code field is 200, hand the data part to
 * parseGroupListJson or parseMemberListJson. Both parsers call themselves on each "children"
 * array, so nested groups become nested lists. A missing server map, an empty reply, a non-200
 * code or a caught parse exception all end in a null return.
 */
package cn.lorrolor.transfer;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NTransferManager {

    /**
     * NTransferFactory is loaded, and its instance built, only on the first call here; JVM class
     * initialization makes concurrent first calls see that one instance.
     */
    public static NTransferManager getInstance() {
        return NTransferFactory.ins;
    }

    private NTransferManager() {
    }

    private static class NTransferFactory {
        private static NTransferManager ins = new NTransferManager();
    }

    /**
     * This is a blocking network call, so it must run off the UI thread, as TransferActivity does
     * through NtThreadPools. With a waiterServer value W and siteId "s1" it requests W +
     * "/evs/s1/groups?scope=group". It returns the top-level groups with their nested children, or
     * null.
     */
    public List<GroupBean> getGroupList(String siteId){
        // A null map stops the request before any URL is built.
        Map<String, String> serverAddress = SDKCoreManager.getInstance().getServer("");
        if (serverAddress == null) {
            return null;
        }
        // The value is concatenated directly, and groupUrl already begins with a slash, so the
        // prefix should not end with one.
        String transferIp = serverAddress.get("waiterServer");
        String groupUrl = "/evs/" + siteId + "/groups?scope=group";
        String url = transferIp +
                groupUrl;
        Map<String, String> resultMap = NHttpUitls.getInstance().doGet(url);
        // The reply text is read from the map entry keyed "10"; an empty or absent entry skips
        // parsing and falls through to null.
        final String success = resultMap.get("10");
        if(!TextUtils.isEmpty(success)){
            Log.i("transfer", success);
            try{
                JSONObject jsonObject = new JSONObject(success);
                // A missing code field reads as 0, so only an explicit 200 counts as success and
                // any other code returns null.
                int code = jsonObject.optInt("code", 0);
                if(200 == code){
                    JSONObject data = jsonObject.optJSONObject("data");
                    // If "data" is absent, data is null and this call throws. If "groups" is
                    // absent, getJSONArray throws. Either way the catch turns it into a null
                    // return.
                    JSONArray array = data.getJSONArray("groups");
                    List<GroupBean> groupBeanList = parseGroupListJson(array);
                    return groupBeanList;

                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }

        return null;
    }

    /**
     * This follows the same flow as getGroupList but with scope=member, e.g. W +
     * "/evs/s1/groups/g7?scope=member". On success the list holds a single MemberBean for the
     * requested group.
     */
    public List<MemberBean> getMemberList(String groupId, String siteId){
        Map<String, String> serverAddress = SDKCoreManager.getInstance().getServer("");
        if (serverAddress == null) {
            return null;
        }
        String transferIp = serverAddress.get("waiterServer");
        String groupUrl = "/evs/" + siteId + "/groups/" + groupId +
                "?scope=member";
        String url = transferIp +
                groupUrl;
        Map<String, String> resultMap = NHttpUitls.getInstance().doGet(url);
        final String success = resultMap.get("10");
        if(!TextUtils.isEmpty(success)){
            Log.i("transfer", success);

            try{
                JSONObject jsonObject = new JSONObject(success);
                int code = jsonObject.optInt("code", 0);

                if(200 == code){
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The data object itself describes the group, so it is passed to the parser
                    // whole rather than as one array taken from it.
                    List<MemberBean> memberList = parseMemberListJson(data);

                    return memberList;
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Maps each element to a GroupBean and recurses when its children array is non-empty. An empty
     * children array leaves children unset. A nested failure is caught inside the nested call, so
     * only that children list becomes null while this level carries on. An exception at this level
     * returns null for the whole array.
     */
    public List<GroupBean> parseGroupListJson(JSONArray jsonArray){
        if(jsonArray == null){
            return null;
        }

        try{
            List<GroupBean> groupBeanList = new ArrayList<GroupBean>();
            GroupBean groupBean = null;
            JSONObject jsonItem = null;
            int length = jsonArray.length();

            for(int i = 0; i < length; i++){
                jsonItem = jsonArray.getJSONObject(i);
                groupBean = new GroupBean();

                // Absent fields fall back to 0 or an empty string.
                groupBean.createdAt = jsonItem.optLong("createdAt", 0);
                groupBean.groupName = jsonItem.optString("groupName", "");
                groupBean.groupId = jsonItem.optString("groupId", "");

                // With no "children" key, optJSONArray yields null, and the length check below
                // throws into the catch.
                JSONArray jsonArray1 = jsonItem.optJSONArray("children");

                if(jsonArray1.length() != 0){
                    groupBean.children = parseGroupListJson(jsonArray1);

                }

                groupBeanList.add(groupBean);
            }

            return groupBeanList;

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a one-element list for the group in jsonObject, holding its id, name, child groups
     * and users. Each recursive call also returns a one-element list, so addAll appends one
     * MemberBean per child: children A and B give [A, B], each with its own users. A child that
     * fails to parse returns null and is skipped. getJSONArray makes a missing "children" key fail
     * this whole level with a null result.
     */
    public List<MemberBean> parseMemberListJson(JSONObject jsonObject)
    {
        if(jsonObject == null){
            return null;
        }

        try{
            JSONObject jsonItem = null;
            JSONArray jsonArray = null;
            int length = 0;
            MemberBean memberBean = null;
            UserBean userBean = null;
            List<UserBean> userList = new ArrayList<UserBean>();
            List<MemberBean> memberBeanList = new ArrayList<MemberBean>();


            memberBean = new MemberBean();
            memberBean.groupId = jsonObject.optString("groupId", "");
            memberBean.groupName = jsonObject.optString("groupName", "");

            jsonArray = jsonObject.getJSONArray("children");
            // An empty children array leaves memberBean.children unset here.
            if(jsonArray.length() != 0){
                length = jsonArray.length();
                List<MemberBean> childList = new ArrayList<MemberBean>();

                for(int j = 0; j < length; j++){
                    jsonItem = jsonArray.getJSONObject(j);
                    List<MemberBean> child = parseMemberListJson(jsonItem);
                    if(child != null){
                        childList.addAll(child);
                    }
                }
                memberBean.children = childList;

            }


            // If "users" is absent, optJSONArray yields null and length() throws, which the catch
            // turns into a null result for this group.
            jsonArray = jsonObject.optJSONArray("users");
            length = jsonArray.length();

            for(int j = 0; j < length; j++){
                userBean = new UserBean();
                jsonItem = jsonArray.getJSONObject(j);

                userBean.showname = jsonItem.optString("showname", "");
                userBean.level = jsonItem.optInt("level", 0);
                userBean.userid = jsonItem.optString("userid", "");
                userBean.username = jsonItem.optString("username", "");
                userBean.status = jsonItem.optInt("status", 0);

                userList.add(userBean);
            }

            memberBean.users = userList;

            memberBeanList.add(memberBean);

            return memberBeanList;

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}

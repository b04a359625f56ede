/*
 * Starts the requests that fill the new home page and passes each raw response string to the view.
 * loadDataForNewHomePage hands off to loadHomeData. That method posts twelve fixed section
 * requests, plus one request for each custom module id in the given array, each through
 * OkHttpManager with its own callback. Each success goes to view.showNewHomePage, and each
 * callback's onDone posts message 30003 to the fragment's uiHandler; the custom-module callbacks
 * post it only once all of them have finished. getAssertsFile is a separate static helper that
 * reads an asset file into bytes.
 */
package com.pelrevio.www.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.http.OkHttpManager;

import app.config.ApiUrls;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class NewHomePagePresenter implements NewHomePageLoader {

    /**
     * The screen this presenter reports to; it also supplies, through getThis, the fragment whose
     * context and uiHandler every request uses.
     */
    NewHomePageView view;

    /**
     * The link goes both ways: the view gets this presenter through setPresenter as soon as it is
     * built, which is how it can later call loadDataForNewHomePage.
     */
    public NewHomePagePresenter(NewHomePageView view) {
        this.view=view;
        view.setPresenter(this);
    }

    public void start() {

    }


    /**
     * map holds the shared request parameters, and most section requests send that same object
     * unchanged. array holds the custom module ids; if it is null or empty, no per-module request
     * is made. Nothing is returned here: every result arrives later through its callback.
     */
    private void loadHomeData(Map<String,Object> map,JSONArray array) {
        // The activity request builds its own parameters: fixed mark, device and an empty size,
        // plus only the two plot-area coordinates copied from map, so no other key from map
        // reaches this endpoint.
        Map<String, Object> map0 = new HashMap<>();
        map0.put("mark", "1");
        map0.put("device", "android");
        map0.put("size", "");
        map0.put("plotarea_lat", map.get("plotarea_lat"));
        map0.put("plotarea_lng", map.get("plotarea_lng"));
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeActivityUrl, map0,
                        new OkHttpManager.ResultCallback<String>() {
                            @Override
                            public void onResponse(String response) {
                                // showNewHomePage gets only the raw response text, with nothing
                                // marking which endpoint it came from, so the view has to tell the
                                // sections apart from the content itself.
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                // Each fixed section sends 30003 from its own onDone with a 100 ms
                                // delay, so uiHandler receives one such message per finished
                                // request rather than one for the whole page.
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeNewUserUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        // The carousel request, like the superior request further down, passes null instead of
        // map, so none of the shared parameters go with it.
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeCarouselUrl, null,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeOfficeCommunityUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeLimitedTimeUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeRecommendUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        // 未完成的自定义组件请求数, 全部完成后再通知界面
        final int pending[]={0};
        // With no custom ids, pending stays 0 and no module request is made, so no 30003 comes
        // from this block.
        if(array!=null&&array.length()!=0){
            // The counter is a one-element array because the anonymous callbacks can only capture
            // final locals but must still change a shared count. With three ids it starts at 3,
            // and the third onDone to run brings it to 0.
            pending[0]=array.length();
            Log.e("请求id:", JSON.toJSONString(array));
            // map5 copies the caller's entries, so adding moduleId and versionFlag does not alter
            // map, which the other section requests still send.
            final Map<String, Object> map5 = new HashMap<>();
            map5.putAll(map);
            for(int i=0;i<array.length();i++){
                try {
                    // Any exception thrown while reading an id or posting its request is caught
                    // below and printed, and the loop goes on with the next id.
                    final String moduleId = array.get(i).toString();
                    map5.put("moduleId", moduleId);//自定义组件ID
                    map5.put("versionFlag", "1");//版本标志
                    OkHttpManager.getInstance(view.getThis().getContext())
                            .post(ApiUrls.homeCustomModuleUrl, map5,
                                    new OkHttpManager.ResultCallback<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            // The response for this one fixed module id is also
                                            // logged in full; every module response, this one
                                            // included, is passed to the view in the same way.
                                            if ("829432271807082496".equals(moduleId)) {
                                                Log.e("自定义", response);
                                            }
                                            view.showNewHomePage(response);

                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                        }

                                        @Override
                                        public void onDone() {
                                            super.onDone();
                                            // The count is lowered in onDone, so it tracks
                                            // finished module requests. Only the request that
                                            // brings it to zero posts 30003, which gives one
                                            // message for all custom modules together.
                                            pending[0]--;
                                            if(pending[0]==0){
                                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                                            }
                                        }
                                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        // The remaining section requests follow the same pattern. They are sent after the loop has
        // issued every custom-module request.
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeNewestUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeSuperiorUrl, null,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                // The superior section also logs its whole response before passing
                                // it to the view.
                                Log.e("优选", "优选单品" + response);
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeWeekendRushUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homePurchaseLimitUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeTodayUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });
        OkHttpManager.getInstance(view.getThis().getContext())
                .post(ApiUrls.homeReservationUrl, map,
                        new OkHttpManager.ResultCallback<String>() {

                            @Override
                            public void onResponse(String response) {
                                view.showNewHomePage(response);

                            }

                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onDone() {
                                super.onDone();
                                view.getThis().uiHandler.sendEmptyMessageDelayed(30003, 100);
                            }
                        });

    }





    /**
     * Reads a whole asset file into a byte array, or returns null if the file cannot be opened or
     * read. The buffer size comes from available(), and the buffer is filled by a single read
     * call.
     */
    public static byte[] getAssertsFile(Context context, String fileName) {
        byte[] buffer = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            if (is == null)
                return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        BufferedInputStream bis = null;
        try {
            try {
                bis = new BufferedInputStream(is);
                buffer = new byte[bis.available()];
                bis.read(buffer);

            } catch (IOException e) {
                // A read failure returns null; the finally block below still runs and closes the
                // stream.
                return null;
            }
        } finally {
            // Closing the BufferedInputStream also closes the asset stream it wraps. Errors from
            // close are ignored, so they cannot replace the result already chosen.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }
        return buffer;
    }

    @Override
    public void loadDataForNewHomePage(Map<String, Object> map, JSONArray array) {
        // This is the entry point the view calls; all of the work happens in loadHomeData.
        loadHomeData(map, array);
    }
}

/*
 * Performs blocking HTTP GETs with one shared OkHttp client. It reports the outcome as a map
 * holding key "10" with the body of a 200 response, or key "20" with a failure text, never both.
 */
package cn.lorrolor.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP GET for the SDK's REST calls (hypermedia pages, reception groups, transfer lists). The result
 * map holds the body under "10" on status 200, or the failure under "20".
 */
public class NHttpUitls {

    private static OkHttpClient sClient;

    private static class NHttpUitlsFactory {
        private static final NHttpUitls instance = new NHttpUitls();
    }

    private NHttpUitls() {
    }

    public static NHttpUitls getInstance() {
        return NHttpUitlsFactory.instance;
    }

    /**
     * The client is built on first use under the class lock and then reused, so all calls share
     * its connection pool.
     */
    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (NHttpUitls.class) {
                if (sClient == null) {
                    // The client allows 30 s to connect and 10 s to read. Redirects are followed,
                    // so the 200 checked below is the status of the final response.
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .build();
                }
            }
        }
        return sClient;
    }

    public Map<String, String> doGet(String url) {
        Map<String, String> ret = new HashMap<>();
        if (url == null) {
            ret.put("20", "url is null");
            return ret;
        }
        try {
            Request request = new Request.Builder().url(url).get().build();
            // execute blocks the calling thread until the response arrives, and Android rejects
            // network calls on the main thread.
            Response rsp = client().newCall(request).execute();
            try {
                if (rsp.code() == 200) {
                    ret.put("10", rsp.body().string());
                } else {
                    // Any other status, for example 404, puts the status-code label followed by
                    // 404 under "20".
                    ret.put("20", "状态码　：" + rsp.code());
                }
            } finally {
                rsp.close();
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so "20" is never mapped to null.
            ret.put("20", String.valueOf(e.getLocalizedMessage()));
        }
        return ret;
    }
}

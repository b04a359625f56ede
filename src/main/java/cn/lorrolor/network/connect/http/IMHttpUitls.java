/*
 * Wraps one lazily built OkHttpClient and posts JSON synchronously, returning results as a string
 * map instead of throwing. Key "10" holds the body of a 200 reply, and key "20" holds either the
 * status text or an exception message. A 3xx reply with a Location header is handled by posting
 * again to that location. The class is a holder-idiom singleton, and getInstance and readResolve
 * both return the same instance.
 */
package cn.lorrolor.network.connect.http;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * des: 网络请求类
 *
 */
public class IMHttpUitls {

    /**
     * Static and built once under a lock on OkHttpClient.class, so the timeouts and TLS settings
     * fixed at first use last for the process.
     */
    private static OkHttpClient sClient;
    X509TrustManager trustManager;
    SSLSocketFactory sSLSocketFactory;

    private OkHttpClient client() {
        if (sClient == null) {
            synchronized (OkHttpClient.class) {
                if (sClient == null) {
                    sClient = create();
                }
            }
        }
        return sClient;
    }

    /**创建OkHttpClient
     * @return 新建的OkHttpClient
     */
    private OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true);
        // Custom TLS applies only when both fields are set before the first request. Nothing shown
        // assigns them, so the platform defaults are used.
        if (sSLSocketFactory != null && trustManager != null)
            builder.sslSocketFactory(sSLSocketFactory, trustManager);
        OkHttpClient client = builder.build();
        client.dispatcher().setMaxRequestsPerHost(10);
        return client;
    }

    private static class XNHttpUitlsFactory {
        private static IMHttpUitls instance = new IMHttpUitls();
    }

    public static IMHttpUitls getInstance() {
        return XNHttpUitlsFactory.instance;
    }

    /**
     * post网络请求
     *
     * @param url    url
     * @param params 请求参数
     * @param header 请求头
     * @return 返回结果 Map
     */
    private Map<String, String> xnPost(String url, Map<String, String> params, Map<String, String> header) {
        Map<String, String> ret = new HashMap<>();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.addHeader("Content-Type", "application/json");
        RequestBody post = null;
        try {
            if (null != header && header.size() != 0) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // Any action other than json leaves post null. OkHttp's post(null) throws, and the
            // catch turns that into a key-20 entry.
            if (params != null && "json".equals(params.get("action"))) {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String JsonObjectString = params.get("param");
                post = RequestBody.create(JSON, JsonObjectString);
            }
            builder.post(post);
            Request request = builder.url(url).build();
            Call call = client().newCall(request);
            Response rsp = call.execute();
            int status = rsp.code();
            if (status == 200) {
                String responseString = new String(rsp.body().string());
                Log.i("拉取历史消息响应",responseString);
                ret.put("10", responseString);
            } else if (status / 100 == 3) {
                String location = rsp.header("Location");
                if (location != null) {
                    ret = xnPost(location, params, header);
                } else {
                    ret.put("20", "状态码　：" + status);
                }
            } else {
                ret.put("20", "状态码　：" + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("20", e.getLocalizedMessage());
        }
        return ret;
    }

    public Map<String, String> doPost(String url, Map<String, String> params, Map<String, String> header) {
        return xnPost(url, params, header);
    }

    private IMHttpUitls() {
    }

    public Object readResolve() {
        return getInstance();
    }

}

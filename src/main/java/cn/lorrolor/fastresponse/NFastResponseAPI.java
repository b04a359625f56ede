/*
 * Routes fast responses into the chat through NSDKMsgUtils. The singleton's fast field parses the
 * text and sends either a URL message or a plain text message.
 */
package cn.lorrolor.fastresponse;

import org.json.JSONObject;

import cn.lorrolor.chatuicore.NSDKMsgUtils;

/**
 * Sends the agent's fast responses (client type 1) into the open chat.
 */
public class NFastResponseAPI {

    /** Sends one fast response. */
    public static class Fast {
        /**
         * Sends a picture (JSON with imgUrl) or file (JSON with fileUrl) fast response as a message
         * of that kind, named {@code name}.
         */
        public void sendFastResponse(String name, String response) {
            try {
                // Text that is not a JSON object throws here and is then sent as plain text by the
                // catch.
                JSONObject o = new JSONObject(response);
                if (o.has("imgUrl")) {
                    // imgUrl is checked first, so a response holding both keys goes out as type 12
                    // with imgUrl.
                    NSDKMsgUtils.getInstance().sendUrlMsg(12, name, o.optString("imgUrl"));
                } else if (o.has("fileUrl")) {
                    NSDKMsgUtils.getInstance().sendUrlMsg(17, name, o.optString("fileUrl"));
                } else {
                    // A JSON object with neither key goes out unchanged as text.
                    NSDKMsgUtils.getInstance().sendTextMsg(response);
                }
            } catch (Exception e) {
                NSDKMsgUtils.getInstance().sendTextMsg(response);
            }
        }
    }

    private static final NFastResponseAPI instance = new NFastResponseAPI();

    public final Fast fast = new Fast();

    private NFastResponseAPI() {
    }

    public static NFastResponseAPI getIns() {
        return instance;
    }
}

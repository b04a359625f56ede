// Stand-in for the Getui push SDK 2.x (com.igexin.sdk, vendor repository only; the real SDK talks
// to Getui's servers). initialize gives this install a client id (kept in the app's preferences) and tells the
// registered GTIntentService; sendPayload (part of the stand-in: payloads normally come from
// Getui's servers) lets a caller hand a pass-through payload to that service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_ON = "push_on";

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentServiceClass;
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        initialize(context, null);
    }

    /** userServiceClass is the app's own push service (only recorded). */
    public void initialize(Context context, Class<?> userServiceClass) {
        // userServiceClass goes unused here, while the SDK runs that service. The client id is a
        // random UUID made on the device, while the SDK gets its id from Getui's servers.
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        initialized = true;
        if (intentServiceClass != null) {
            Intent intent = serviceIntent(context, GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
            context.startService(intent);
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.intentServiceClass = serviceClass;
        String clientId = initialized ? getClientid(context) : null;
        if (clientId != null) {
            Intent intent = serviceIntent(context, GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
            context.startService(intent);
        }
    }

    /** This install's client id, or null before initialize. */
    public String getClientid(Context context) {
        return initialized ? prefs(context).getString(KEY_CLIENT_ID, null) : null;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /** Acknowledges a received message; false when there is nothing to acknowledge. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // Sends nothing and only checks its arguments; the SDK reports the action to Getui's
        // servers.
        return initialized && taskId != null && messageId != null;
    }

    /**
     * Part of the stand-in: hands a pass-through payload to the registered GTIntentService (as
     * an intent for its onReceiveMessageData), if push is initialised and not turned off.
     * Returns whether it was sent.
     */
    public boolean sendPayload(Context context, byte[] payload, String taskId, String messageId) {
        if (!initialized || intentServiceClass == null || !prefs(context).getBoolean(KEY_PUSH_ON, true)) {
            return false;
        }
        Intent intent = serviceIntent(context, GTIntentService.ACTION_TRANSMIT);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        intent.putExtra(GTIntentService.EXTRA_TASK_ID, taskId);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId);
        return context.startService(intent) != null;
    }

    private Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_ACTION, action);
        return intent;
    }
}

// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. The IM kit: it keeps the current user and the providers and listeners, reports no unread
// messages, and startConversation opens the app's conversation screen through the kit's
// rong://<package>/conversation/<type>?targetId=..&title=.. link when the app declares one.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;

    private final RongIMClient client = new RongIMClient();
    private UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * isCacheUserInfo is ignored and the provider is only stored, never asked, unlike the SDK,
     * which calls it to get the users it shows.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        this.currentUserInfo = userInfo;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        // The listener hears 0 once and is not kept, so it hears no later change, unlike the SDK,
        // which calls it whenever the unread count changes.
        if (listener != null) {
            listener.onMessageIncreased(0);
        }
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null) {
            return;
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}

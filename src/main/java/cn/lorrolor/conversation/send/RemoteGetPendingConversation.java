/*
 * Builds the request for one page of pending conversations, returning BaseMsg's paged request for
 * rp and page, or an empty string when either is 0.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

public class RemoteGetPendingConversation extends BaseMsg {
    int rp;
    int page;

    public RemoteGetPendingConversation(int rp, int page) {
        this.rp = rp;
        this.page = page;
    }

    @Override
    public String createMsg4Send() {
        method = NMsgCode.remoteGetPendingConversation;
        if (this.rp != 0 && this.page != 0)
            return super.ntGetPengdingConversation(rp, page);
        return "";
    }
}

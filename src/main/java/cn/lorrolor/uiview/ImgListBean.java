/*
 * Immutable picture record compared by value. equals and hashCode both use msgId, localPath and
 * remotePath and treat two nulls as equal, so equal beans hash alike and lookups such as contains
 * or indexOf find a picture by its three fields.
 */
package cn.lorrolor.uiview;

import java.io.Serializable;

/**
 * One picture of a chat, as the picture gallery shows it.
 */
public class ImgListBean implements Serializable {

    /**
     * A fixed id keeps serialized beans readable after compatible edits to the class, which would
     * change a computed id.
     */
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String localPath;
    private String remotePath;

    public ImgListBean(String localPath, String remotePath, String msgId) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImgListBean)) {
            return false;
        }
        ImgListBean other = (ImgListBean) o;
        return same(msgId, other.msgId) && same(localPath, other.localPath) && same(remotePath, other.remotePath);
    }

    @Override
    public int hashCode() {
        int h = msgId != null ? msgId.hashCode() : 0;
        h = 31 * h + (localPath != null ? localPath.hashCode() : 0);
        return 31 * h + (remotePath != null ? remotePath.hashCode() : 0);
    }

    /**
     * Null-aware comparison: two nulls match, and a null never matches a non-null.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

/*
 * Holds one chat message as plain public fields that other code fills and reads. The numeric codes
 * in the class comment tell message kinds, sides and send states apart. It is Serializable, so a
 * message can be written whole with Java serialization.
 */
package cn.lorrolor.utils.entity;

import java.io.Serializable;

/**
 * One message of the chat window's list.
 * superMsgType: 0 system, 1 sent by the user (right), 2 received (left).
 * msgType: 11 text, 12 picture, 13 voice, 14 video, 15 hypermedia, 17 file, 10086 preview.
 * sendStatus: 0 sending, 1 sent, 2 failed.
 */
public class NMsg implements Serializable {

    public String msgID;
    public String msgContent;
    public long msgTime;
    public int msgType;
    public int subMsgType;
    public int superMsgType;
    public int sendStatus;
    public int customResId;
    public int isemotion;
    public boolean isNewMsg;
    public boolean isPicText;
    public int position;
    public int progress;

    /** Sender's name (received messages). */
    public String userName;

    /** Local file of a picture/voice/video/file message; thumbnail path of a picture. */
    public String filePath;
    public String thumbPath;
    public String picPath;
    public String videoPath;

    /** Remote addresses of the media. */
    public String sourceUrl;
    public String thumbUrl;

    /** Voice/video length in seconds. */
    public float voiceLength;

    /** Hypermedia page and its address. */
    public String hyperhtml;
    public String hyperurl;

    @Override
    public String toString() {
        // Lists only the identifying and state fields; the media paths, urls and sender name are
        // left out.
        return "NMsg{msgID=" + msgID + ", msgType=" + msgType + ", superMsgType=" + superMsgType
                + ", subMsgType=" + subMsgType + ", sendStatus=" + sendStatus + ", msgTime=" + msgTime
                + ", msgContent=" + msgContent + "}";
    }
}

// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM
    }
}

// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. The content of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}

// Stand-in for the Getui push SDK 2.x (com.igexin.sdk, vendor repository only; the real SDK talks
// to Getui's servers). A notification the push service showed.
package com.igexin.sdk.message;

/**
 * Holds no fields, unlike the SDK's.
 */
public class GTNotificationMessage {
}

// Stand-in for Getui GTSDK 3.x (com.igexin.sdk), a push service which no registry here serves.
package com.igexin.sdk.message;

/**
 * A notification push message.
 */
public class GTNotificationMessage {
}

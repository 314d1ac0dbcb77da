// Stand-in for Mob SMSSDK 3.x (cn.smssdk), an SMS sign-in service which no registry here serves.
package cn.smssdk;

/**
 * Asked before a code is sent; returning true stops the sending.
 */
public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}

/*
 * Holds public static, non-final string settings (two keys, a license file name, a license ID and
 * a group ID) that any code can read or reassign at runtime; nothing in this file reads them.
 */
package com.tordanix.crowdsourcing.ui.certification;

public class Config {
    public static String apiKey = "替换为你的apiKey(ak)";
    public static String secretKey = "替换为你的secretKey(sk)";
    public static String licenseFileName = "idl-license.face-android";
    public static String licenseID = "替换为你的licenseID";
    public static String groupID = "替换为你的人脸组groupID";
}

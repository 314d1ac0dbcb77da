// Stand-in for Getui GTSDK 3.x (com.igexin.sdk), a push service which no registry here serves.
package com.igexin.sdk.message;

/**
 * The result of a push command.
 */
public class GTCmdMessage {
}

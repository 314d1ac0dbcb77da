// Stand-in for Mob SMSSDK 3.x (cn.smssdk), an SMS sign-in service which no registry here serves.
package cn.smssdk;

/**
 * Receives the outcome of SMSSDK requests.
 */
public abstract class EventHandler {
    /** {@code result} is {@link SMSSDK#RESULT_COMPLETE} on success. */
    public abstract void afterEvent(int event, int result, Object data);
}

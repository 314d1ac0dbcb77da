// Stand-in for Mob SMSSDK 3.x (cn.smssdk), an SMS sign-in service which no registry here serves.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends verification codes; here a request completes at once and is reported to every
 * registered {@link EventHandler}.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    /** Event of a verification code request. */
    private static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Sends a code to {@code phone} unless {@code handler} stops it; {@code tempCode} names the SMS
     * template.
     */
    public static void getVerificationCode(String country, String phone, String tempCode,
                                           OnSendMessageHandler handler) {
        if (handler != null && handler.onSendMessage(country, phone)) {
            return;
        }
        // Copied, as handlers unregister themselves while being told.
        for (EventHandler eventHandler : new ArrayList<>(handlers)) {
            eventHandler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}

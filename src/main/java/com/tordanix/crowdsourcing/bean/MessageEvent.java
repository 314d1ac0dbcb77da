package com.tordanix.crowdsourcing.bean;

/**
 * Event-bus message: a code from EventCode and an optional payload.
 */
public class MessageEvent {

    /**
     * Both fields are final; data may be null.
     */
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}

package com.tordanix.crowdsourcing.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the answer of one {@link Api} call on the main thread.
 * <p>
 * The backend answers {"success", "status", "message", "data"}. The order is: {@link #onResponseString}
 * with the raw body, then on success {@link #onSuccessString} with the data as text,
 * {@link #onSuccess(Object)} with the data parsed into T (only when the subclass names T), and
 * {@link #onSuccess()}; otherwise {@link #onFailure}.
 */
public class ResultCallback<T> {

    /**
     * NETWORK_ERROR is for no body at all; PARSE_ERROR is for a body that does not fit the
     * envelope.
     */
    static final String NETWORK_ERROR = "网络错误，请稍后重试";
    static final String PARSE_ERROR = "数据解析错误";

    protected Context mContext;

    private final boolean showProgress;
    private final String progressMessage;
    private final boolean cancelable;
    private ProgressDialog progressDialog;

    public ResultCallback(Context context) {
        this(context, false, null, true);
    }

    public ResultCallback(Context context, boolean showProgress) {
        this(context, showProgress, null, true);
    }

    public ResultCallback(Context context, boolean showProgress, boolean cancelable) {
        this(context, showProgress, null, cancelable);
    }

    public ResultCallback(Context context, boolean showProgress, String progressMessage, boolean cancelable) {
        this.mContext = context;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
        this.cancelable = cancelable;
    }

    /**
     * The raw body of every answer, before anything else.
     */
    public void onResponseString(String rawBody) {
    }

    /**
     * The data part as text (a JSON string value is given unquoted), with the message and status.
     */
    public void onSuccessString(String data, String message, int status) {
    }

    public void onSuccess() {
    }

    public void onSuccess(T data) {
    }

    /**
     * A refused request or a network error; shows the message as a toast.
     */
    public void onFailure(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by {@link Api} on the calling thread before the request goes out.
     */
    void start() {
        // Only an Activity that is not finishing can host the dialog. Any other context runs
        // without one.
        if (showProgress && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(progressMessage != null ? progressMessage : "加载中...");
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Called by {@link Api} on its worker thread with the body, or null after a network error;
     * parses it and hands the result to the main thread.
     */
    void deliver(final String body) {
        boolean parsed = false;
        boolean success = false;
        int status = 0;
        String message = null;
        String dataText = null;
        boolean typed = false;
        T data = null;
        // Starts as a network error and becomes a parse error once a body exists.
        String error = NETWORK_ERROR;
        if (body != null) {
            error = PARSE_ERROR;
            try {
                JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                // A missing success counts as failure. A non-boolean value throws and ends as a
                // parse error.
                success = envelope.has("success") && envelope.get("success").getAsBoolean();
                status = envelope.has("status") && !envelope.get("status").isJsonNull() ? envelope.get("status").getAsInt() : 0;
                message = envelope.has("message") && !envelope.get("message").isJsonNull() ? envelope.get("message").getAsString() : "";
                JsonElement dataElement = envelope.get("data");
                if (dataElement == null || dataElement.isJsonNull()) {
                    // An absent or null data gives the four-letter text "null", not a Java null.
                    dataText = "null";
                } else if (dataElement.isJsonPrimitive() && dataElement.getAsJsonPrimitive().isString()) {
                    dataText = dataElement.getAsString();
                } else {
                    dataText = dataElement.toString();
                }
                Type type = dataType();
                if (success && type != null) {
                    typed = true;
                    // A JSON null gives a null T, but onSuccess(T) is still called. Data that does
                    // not fit T throws and turns the whole answer into a parse error.
                    data = dataElement == null || dataElement.isJsonNull() ? null : new Gson().<T>fromJson(dataElement, type);
                }
                parsed = true;
            } catch (RuntimeException e) {
                parsed = false;
            }
        }
        final boolean fParsed = parsed;
        final boolean fSuccess = success;
        final int fStatus = status;
        final String fMessage = message;
        final String fDataText = dataText;
        final boolean fTyped = typed;
        final T fData = data;
        final String fError = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Dismissed first, so the dialog goes even if a handler below throws.
            dismissProgress();
            if (body != null) {
                onResponseString(body);
            }
            if (!fParsed) {
                onFailure(fError);
            } else if (fSuccess) {
                onSuccessString(fDataText, fMessage, fStatus);
                if (fTyped) {
                    onSuccess(fData);
                }
                onSuccess();
            } else {
                // The message may be "", which onFailure ignores, so no toast appears.
                onFailure(fMessage);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException ignored) {
                // The window may already be gone with its activity.
            }
            progressDialog = null;
        }
    }

    /**
     * T as the anonymous subclass names it, or null for a raw callback.
     */
    private Type dataType() {
        Class<?> c = getClass();
        // Walks up the class chain, so a named subclass of an anonymous or concrete
        // ResultCallback<Foo> still finds Foo.
        while (c != null && c != ResultCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ResultCallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable or wildcard gives null, and onSuccess(T) is then skipped. For
                // example, new ResultCallback<List<Foo>>(ctx){} yields List<Foo>, while a generic
                // subclass passing its own T yields null.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}

package com.talvato.android.quinoa.lib.errors;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvato.android.quinoa.lib.GlobalGson;
import com.talvato.android.quinoa.lib.QuinoaContext;
import com.talvato.android.quinoa.lib.errors.upload.fields.BacktraceLineField;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Stores recorded errors in shared preferences until they are pulled
 * and cleared with {@link #getErrorsAndClear()}.
 */
public class ErrorManager {
    /**
     * Only the newest five errors are kept. The oldest is dropped when a sixth arrives.
     */
    static final int MAX_ERRORS = 5;
    static final String ERROR_STORE = "sense360_errors";
    static final String ERROR_KEY = "errors";

    /**
     * Static, so every instance shares one lock over the same preferences file and their
     * read-modify-write cycles do not interleave.
     */
    private static final Object LOCK = new Object();
    private static final Type errorEventType = new TypeToken<ArrayDeque<ErrorEvent>>(){}.getType();

    private final String mAppId;
    private final String mAppVersion;
    private final SharedPreferences mReader;

    public ErrorManager(QuinoaContext context) {
        mReader = context.getSharedPreferences(ERROR_STORE);
        mAppId = context.getAppId();
        mAppVersion = context.getAppVersion();
    }

    /**
     * Record an error into storage - this will take the stacktrace and the
     * ErrorType and automatically put it into an {@link ErrorEvent}
     * object and store it until {@link #getErrorsAndClear()} is called.
     *
     * @param exception exception that was thrown
     * @param errorType generic type of error that we want to store the error against
     */
    public ErrorEvent recordError(Exception exception, ErrorType errorType) {
        synchronized (LOCK) {
            // Read, append, trim and write all happen under the lock. Without it, two concurrent
            // recordings could load the same queue, and one event would be lost.
            Queue<ErrorEvent> errorEvents = getExistingErrors();
            ErrorEvent event = convertToErrorEvent(exception, errorType, "2.4.1", mAppVersion, mAppId);
            errorEvents.add(event);

            // Trimming after the add keeps the size at most MAX_ERRORS. For example, 5 stored plus
            // 1 new is 6, and remove() drops the head, which is the oldest.
            if (errorEvents.size() > MAX_ERRORS) {
                errorEvents.remove();
            }

            storeErrors(errorEvents);

            return event;
        }
    }

    /**
     * Get all stored errors as well as clear the store.
     * When the store has been cleared all further calls to {@link #recordError(Exception, ErrorType)} will only
     * contain errors from that point on.
     *
     * @return current list of errors
     */
    public ErrorEvent[] getErrorsAndClear() {
        synchronized (LOCK) {
            Queue<ErrorEvent> errorEvents = getExistingErrors();
            // commit() writes synchronously, so the store is cleared before the lock is released
            // and the errors are returned.
            mReader.edit()
                    .remove(ERROR_KEY)
                    .commit();

            ErrorEvent[] array = new ErrorEvent[errorEvents.size()];
            return errorEvents.toArray(array);
        }
    }

    private Queue<ErrorEvent> getExistingErrors() {
        // An absent or empty string means nothing is stored yet, so a fresh empty deque is used.
        String queueSerialised = mReader.getString(ERROR_KEY, "");
        if (!TextUtils.isEmpty(queueSerialised)) {
            return GlobalGson.INSTANCE.fromJson(queueSerialised, errorEventType);
        } else {
            return new ArrayDeque<>(MAX_ERRORS);
        }
    }

    private ErrorEvent convertToErrorEvent(Exception ex, ErrorType errorType, String sdkVersion, String appVersion, String appId) {
        BacktraceLineField[] lines = convertBacktrace(ex.getStackTrace());
        // A null exception message is appended as the text "null".
        String message = errorType.getPrefix() + ex.getMessage();

        return new ErrorEvent(lines, ex.getClass().getSimpleName(), message, errorType.getTag(), sdkVersion, appVersion, appId);
    }

    private BacktraceLineField[] convertBacktrace(StackTraceElement[] stackTrace) {
        // start one frame before the first com.talvato frame,
        // or at the top of the trace if there is none
        int startingLine = findFirstSense360Index(stackTrace);
        // Keeps one frame above the first com.talvato frame. A match at 3 starts at 2, while a
        // match at 0 or no match both start at 0.
        if (startingLine > 0) {
            startingLine--;
        }

        // keep at most 5 lines of the trace
        int counter = 0;
        List<BacktraceLineField> lines = new ArrayList<>(10);
        // At most five frames are copied, fewer if the trace ends first. An empty trace gives an
        // empty array.
        for (int i = startingLine; i < stackTrace.length && counter < 5; i++, counter++) {
            StackTraceElement element = stackTrace[i];
            lines.add(new BacktraceLineField(element.getFileName(), Integer.toString(element.getLineNumber()),
                    element.getMethodName()));
        }

        BacktraceLineField[] lineFields = new BacktraceLineField[lines.size()];
        return lines.toArray(lineFields);
    }

    private int findFirstSense360Index(StackTraceElement[] stackTrace) {
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            if (element.getClassName().startsWith("com.talvato")) {
                return i;
            }
        }

        return 0;
    }

    private void storeErrors(Queue<ErrorEvent> errors) {
        SharedPreferences.Editor editor = mReader.edit();
        // Stored as JSON under ERROR_KEY, and read back as an ArrayDeque through errorEventType.
        String serialised = GlobalGson.INSTANCE.toJson(errors);
        editor.putString(ERROR_KEY, serialised);
        editor.commit();
    }
}

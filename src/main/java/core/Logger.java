/*
 * Thin wrapper over android.util.Log that fixes one tag and formats messages with the US locale,
 * so numbers print the same on every device.
 */
package core;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void logDebug(String message) {
        Log.d(this.tag, message);
    }

    public void logError(String format, Object... args) {
        Log.e(this.tag, String.format(Locale.US, format, args));
    }

    /** A Throwable first among the args is logged with its stack trace. */
    public void logWarning(String format, Object... args) {
        // The Throwable also stays in the format arguments; String.format ignores arguments with
        // no matching specifier.
        Throwable e = args.length > 0 && args[0] instanceof Throwable ? (Throwable) args[0] : null;
        Log.w(this.tag, String.format(Locale.US, format, args), e);
    }

    public void logException(Throwable e, String message) {
        Log.e(this.tag, message, e);
    }
}

/*
 * Mutable holder for one PendingIntent, which is null until assigned.
 */
package oblanex;

import android.app.PendingIntent;

public final class PendingIntentHolder {
    public PendingIntent pendingIntent;
}

package oblanex;

import android.content.Context;

public final class SessionNotifier implements PackStateListener {
    public final Context context;

    public SessionNotifier(Context context) {
        this.context = context;
    }
}

package oblanex;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry implements PackStateListener {
    public final List<PackStateListener> listeners = new ArrayList<>();
}

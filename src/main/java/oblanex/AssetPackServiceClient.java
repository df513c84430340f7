package oblanex;

import android.content.Context;

public final class AssetPackServiceClient {
    public final Context context;
    public final String packageName;

    public AssetPackServiceClient(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }
}

/*
 * Accepts only file names that begin with the stored prefix plus a hyphen and end in ".apk", for
 * filtering directory listings.
 */
package oblanex;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String packPrefix;

    public ApkFilenameFilter(String packPrefix) {
        this.packPrefix = packPrefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(String.valueOf(this.packPrefix).concat("-")) && name.endsWith(".apk");
    }
}

/*
 * Picks a fetcher for one kind of input, fixed at construction by kind. Bitmap, byte array,
 * ByteBuffer and Drawable inputs always get one. URI inputs get a SourceFetcher with a per-scheme
 * mode only when the scheme matches, and null otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public final class FetcherFactory implements FetcherFactory2 {
    public final int kind;

    public FetcherFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final po0 create(Object obj, h82 options, zl2 imageLoader) {
        po0 fetcher = null;
        boolean isAsset = false;
        switch (this.kind) {
            case 0:
                al3 assetUri = (al3) obj;
                Bitmap.Config[] configArr = Defaults.bitmapConfigs;
                // Counts as an asset when the scheme is "file" and the first element of
                // cr2.g(assetUri) is "android_asset"; any other URI gives null here.
                if (u71.l(assetUri.c, "file") && u71.l(ListOps.firstOrNull(cr2.g(assetUri)), "android_asset")) {
                    isAsset = true;
                }
                if (isAsset) {
                    return new SourceFetcher(assetUri, options, 0);
                }
                return null;
            case 1:
                return new zl((Bitmap) obj);
            case 2:
                return new yp((byte[]) obj, options, 0);
            case 3:
                return new yp((ByteBuffer) obj, options, 1);
            case 4:
                al3 contentUri = (al3) obj;
                if (u71.l(contentUri.c, "content")) {
                    fetcher = new SourceFetcher(contentUri, options, 1);
                }
                return fetcher;
            case 5:
                al3 dataUri = (al3) obj;
                if (u71.l(dataUri.c, "data")) {
                    fetcher = new SourceFetcher(dataUri, options, 2);
                }
                return fetcher;
            case 6:
                return new yp((Drawable) obj, options, 2);
            case 7:
                al3 fileUri = (al3) obj;
                String scheme = fileUri.c;
                // Accepts a missing scheme or "file" together with a non-null e field. Asset paths
                // return null, so a file URI under android_asset gets a fetcher only from kind 0.
                if ((scheme == null || scheme.equals("file")) && fileUri.e != null) {
                    Bitmap.Config[] fileConfigArr = Defaults.bitmapConfigs;
                    if (u71.l(fileUri.c, "file") && u71.l(ListOps.firstOrNull(cr2.g(fileUri)), "android_asset")) {
                        isAsset = true;
                    }
                    if (!isAsset) {
                        return new SourceFetcher(fileUri, options, 3);
                    }
                    return null;
                }
                return null;
            case 8:
                al3 jarUri = (al3) obj;
                if (u71.l(jarUri.c, "jar:file")) {
                    fetcher = new SourceFetcher(jarUri, options, 4);
                }
                return fetcher;
            default:
                // Every kind above 8, or below 0, lands here and is handled as an
                // "android.resource" URI.
                al3 resourceUri = (al3) obj;
                if (u71.l(resourceUri.c, "android.resource")) {
                    fetcher = new SourceFetcher(resourceUri, options, 5);
                }
                return fetcher;
        }
    }
}

package unnamed;

import android.os.Build;

import java.util.UUID;

/**
 * A DRM scheme {@link UUID} with its initialization data.
 */
public final class DrmInitData {

    public final byte[] initData;
    public final UUID schemeUuid;

    /** Whether the device is an Amazon "AFTM" or "AFTB" model. */
    public static final boolean isFireTvDevice =
            "Amazon".equals(Build.MANUFACTURER)
                    && ("AFTM".equals(Build.MODEL)
                    || "AFTB".equals(Build.MODEL));

    /**
     * Creates an instance for the given scheme and initialization data.
     *
     * @param schemeUuid The {@link UUID} of the DRM scheme.
     * @param initData The initialization data to include.
     */
    public DrmInitData(UUID schemeUuid, byte[] initData) {
        // Both values are kept as passed, without null checks; the array is not copied, so later
        // changes by the caller show through initData.
        this.schemeUuid = schemeUuid;
        this.initData = initData;
    }
}

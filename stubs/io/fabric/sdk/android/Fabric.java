// Stand-in for Fabric (io.fabric.sdk.android): starts the given kits; the stand-in starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}

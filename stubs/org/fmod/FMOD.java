// Stand-in for the FMOD native audio engine's Java entry point: nothing to start or release here.
package org.fmod;

import android.content.Context;

public class FMOD {

    public static void init(Context context) {
    }

    public static void close() {
    }
}

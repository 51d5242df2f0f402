// Stand-in for the FMOD native audio engine's Java entry point: nothing to release here.
package org.fmod;

public class FMOD {

    public static void close() {
    }
}

// Stand-in for the ad network's configuration (not rebuilt here): the placements the app names.
package com.mivorio.dev866057.app986453;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement { CONTENT }
}

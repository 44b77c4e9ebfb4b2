// Stand-in for the Fyber SDK's ad format type (only the offer wall is used).
package com.fyber.ads;

public enum AdFormat {
    /**
     * Only the offer wall exists here; the SDK also has interstitial, rewarded video and banner
     * formats.
     */
    OFFER_WALL
}

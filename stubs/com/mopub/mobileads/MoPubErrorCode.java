// Stand-in for MoPub's load error codes, which no registry serves.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}

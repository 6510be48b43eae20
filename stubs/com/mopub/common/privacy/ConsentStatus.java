// Stand-in for MoPub's consent states, which no registry serves.
package com.mopub.common.privacy;

public enum ConsentStatus {
    EXPLICIT_YES
}

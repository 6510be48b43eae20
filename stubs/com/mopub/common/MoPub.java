// Stand-in for the MoPub SDK entry point, which no registry serves.
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static PersonalInfoManager personalInfoManager;

    private MoPub() {
    }

    public static synchronized PersonalInfoManager getPersonalInformationManager() {
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager();
        }
        return personalInfoManager;
    }
}

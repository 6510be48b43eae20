// Stand-in for the promotion SDK's ad platform names, which no registry serves.
package com.cc.promote.platform;

public enum AdPlatform {
    ADMOB,
    FAN,
    ADMOB_NATIVE,
    FAN_NATIVE,
    MOBVISTA_NATIVE,
    MOPUB,
    UNKNOW
}

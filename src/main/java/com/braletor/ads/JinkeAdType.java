package com.braletor.ads;

/**
 * The ad kinds of the module; the type name is what listeners receive as ad_type.
 */
public enum JinkeAdType {
    BANNER("banner"),
    INTER("interstitial"),
    REWARD("reward");

    private final String typeName;

    JinkeAdType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}

// Stand-in for the privacy agreement SDK: the build options handed to registerInit.
package com.jinke.demand.agreement.util;

public class PrivacyAgreementBuild {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}

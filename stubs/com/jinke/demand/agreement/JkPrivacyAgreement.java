// Stand-in for the privacy agreement SDK: holds the listener type told of the user's acceptance.
package com.jinke.demand.agreement;

public class JkPrivacyAgreement {

    public interface ApplicationListener {
        void agreementAccept();
    }
}

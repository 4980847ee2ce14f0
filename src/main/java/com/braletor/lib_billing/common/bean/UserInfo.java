package com.braletor.lib_billing.common.bean;

/**
 * The logged-in user with the channel's platform data.
 */
public class UserInfo {
    public PlatformInfo platform_info;

    public static class PlatformInfo {
        public Data data;
    }

    public static class Data {
        private String accountId;

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}

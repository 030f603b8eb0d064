package com.easemob.chat;

import ms.frame.network.MSApiClient;

/** Stand-in for the Easemob IM SDK's configuration (not served): the app key the SDK was set up with. */
public class EMChatConfig {
    private static final EMChatConfig sInstance = new EMChatConfig();
    public String APPKEY = "";

    public static EMChatConfig getInstance() {
        return sInstance;
    }

    /** The IM file server: not rebuilt, so the back-end stand-in's address (ucux.api.host) when set. */
    public String getStorageUrl() {
        return System.getProperty(MSApiClient.HOST_PROPERTY, "");
    }
}

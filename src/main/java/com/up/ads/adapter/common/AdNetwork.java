package com.up.ads.adapter.common;

/**
 * The ad networks; a network's name is how the config's adapters name it.
 */
public enum AdNetwork {
    ADCOLONY("adcolony"), ADMOB("admob"), ADMOB_NEW("admob_new"), ADMOB_R("admob_r"), AMAZON("amazon"),
    APPLOVIN("applovin"), CHARTBOOST("chartboost"), CHARTBOOST_N("chartboost_n"), FACEBOOK("facebook"),
    FACEBOOK_R("facebook_r"), INNER("inner"), IRONSOURCE("ironsource"), IRONSOURCE_R("ironsource_r"),
    MAIO("maio"), NEND("nend"), PLAYABLEADS("playableads"), PLAYABLEADS_INNER("playableads_inner"),
    UNITY("unity"), VK("vk"), VUNGLE("vungle");

    /**
     * All three getters return this lowercase name. Lookups compare it case-sensitively, and
     * variants such as admob_r are separate networks.
     */
    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return name;
    }

    public String getNetworkName() {
        return name;
    }
}

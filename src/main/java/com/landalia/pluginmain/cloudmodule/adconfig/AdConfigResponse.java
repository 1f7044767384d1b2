/*
 * Holds the received ad config. It has six integer open flags named per store channel, plus a
 * banner position id. There are no setters and no constructor with arguments, so the fields can
 * only be filled by reflection using these exact field names. Until then, every flag stays 0 and
 * the id stays null.
 */
package com.landalia.pluginmain.cloudmodule.adconfig;

/**
 * The cloud ad config: one open flag a channel (non-zero opens) and the banner id.
 */
public class AdConfigResponse {
    private int tencent_gdt_ad_is_open;
    private int xiaomi_gdt_ad_is_open;
    private int baidu_gdt_ad_is_open;
    private int huawei_gdt_ad_is_open;
    private int oppo_gdt_ad_is_open;
    private int vivo_gdt_ad_is_open;
    /**
     * When absent it stays null, and toString then prints 'null' inside the quotes.
     */
    private String gdt_banner_id;

    public int getTencent_gdt_ad_is_open() {
        return tencent_gdt_ad_is_open;
    }

    public int getXiaomi_gdt_ad_is_open() {
        return xiaomi_gdt_ad_is_open;
    }

    public int getBaidu_gdt_ad_is_open() {
        return baidu_gdt_ad_is_open;
    }

    public int getHuawei_gdt_ad_is_open() {
        return huawei_gdt_ad_is_open;
    }

    public int getOppo_gdt_ad_is_open() {
        return oppo_gdt_ad_is_open;
    }

    public int getVivo_gdt_ad_is_open() {
        return vivo_gdt_ad_is_open;
    }

    public String getGdt_banner_id() {
        return gdt_banner_id;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with the banner id quoted so an empty id stays
        // visible.
        return "AdConfigResponse{tencent_gdt_ad_is_open=" + tencent_gdt_ad_is_open
                + ", xiaomi_gdt_ad_is_open=" + xiaomi_gdt_ad_is_open
                + ", baidu_gdt_ad_is_open=" + baidu_gdt_ad_is_open
                + ", huawei_gdt_ad_is_open=" + huawei_gdt_ad_is_open
                + ", oppo_gdt_ad_is_open=" + oppo_gdt_ad_is_open
                + ", vivo_gdt_ad_is_open=" + vivo_gdt_ad_is_open
                + ", gdt_banner_id='" + gdt_banner_id + "'}";
    }
}

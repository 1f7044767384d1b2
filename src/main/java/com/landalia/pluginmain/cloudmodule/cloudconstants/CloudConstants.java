/*
 * Holds the relative endpoint paths used for cloud requests as string constants, plus the base
 * URLs they are joined to. Paths carry no leading slash, which matches the trailing slash on each
 * base. Several paths end in "name=" so that a caller appends the query value straight after them,
 * while the rest are complete paths.
 */
package com.landalia.pluginmain.cloudmodule.cloudconstants;

public class CloudConstants {
    public static final String GIF_MAKE_GET_GIFTYPES = "api/gifmake/getGifTypes";
    public static final String QRCODE_COMMON_PRIVACY = "common/privacy/common";
    public static final String QRCODE_COMMON_HELP = "common/help/qrcodeHelp";

    public static final String QUERY_CHOOSE_MUSIC = "qrcode/queryChooseMusic";
    public static final String API_BANNERS_LIST = "api/banners/list";
    public static final String API_USER_THIRDLOGINORREGISTER = "api/user/thirdLoginOrRegister";
    public static final String API_GIFMAKE_MAKE = "api/gifmake/make";
    /**
     * The caller appends the source value directly, so "home" gives
     * "api/bannerconfig/queryBannerConfig?source=home". Nothing here encodes the value, so a value
     * containing spaces or an ampersand must be encoded first.
     */
    public static final String API_BANNERCONFIG_QUERYBANNERCONFIG_SOURCE = "api/bannerconfig/queryBannerConfig?source=";
    public static final String API_LOVESKILL_LOVECHATDETAILS_DIRECTORYID = "api/loveskill/loveChatDetails?directoryid=";
    public static final String INSERT_SINGLE_QR_TEXT = "qrcode/insertSingleQrText";
    public static final String QUERY_QRCODESAY = "qrcode/queryQrCodeSay";
    public static final String QUERY_H5_TYPE = "qrcode/queryH5Type";
    public static final String QUERY_AD_CONFIG = "api/adconfig/queryAdConfig";
    public static final String API_USER_UPDATEBALANCE = "api/user/updateBalance";
    public static final String QRCODE_SAY_UPDATE_DATA = "qrcode/qrCodeSayUpdateData";
    public static final String ACROSTIC_INDEX_GENERATE = "acrostic/index/generate";
    public static final String API_USER_INVITEUSERADDBALANCE = "api/user/inviteUserAddBalance";
    public static final String API_USER_GETINVITEDMEUSERACCOUNTINFO = "api/user/getInvitedMeUserAccountInfo";
    public static final String API_USER_GETINVITEDUSERLIST = "api/user/getInvitedUserList";
    /**
     * Like the banner and directory paths, this one expects its identifier value to be
     * concatenated after the trailing equals sign.
     */
    public static final String QUERY_SINGLE_QRCODE_URL = "qrcode/querySingleQrcodeUrl?identifie=";
    public static final String API_USER_GETDAILYTASKSTATUS = "api/user/getDailyTaskStatus";

    private static final String BAO_LA_ZI_RELEASE_URL = "https://cloud-service.example/";
    private static final String BAO_LA_ZI_TEST_URL = "https://test.cloud-service.example/"; // 测试服务器
    /**
     * Sets the active base to the release host. Switching to the private test host means changing
     * only this one assignment.
     */
    public static final String BAO_LA_ZI_URL = BAO_LA_ZI_RELEASE_URL; // 正式服务器

    public static final String QR_CODE_RELEASE_URL = "http://www.qr-service.example/";
}

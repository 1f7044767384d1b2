/*
 * Plain stand-in for this project: the platform list of the Umeng share and sign-in SDK, with the
 * platforms the project names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq"),
    QZONE("qzone"),
    SINA("sina"),
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    WEIXIN_FAVORITE("wxfavorite"),
    MORE("more");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

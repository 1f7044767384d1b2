/*
 * Holds the profile of the user who sent the invitation: nickname, avatar and inner user id, all
 * as strings. Extending LitePal's DataSupport makes it storable as a local table row, and toString
 * prints the three fields for logs.
 */
package com.landalia.pluginmain.cloudmodule.user;

import org.litepal.crud.DataSupport;

public class GetInviteMeUserInfoResponse extends DataSupport {
    private String nickname;
    private String avatar;
    private String inneruserid;

    public String getAvatar() {
        return avatar;
    }

    public String getInneruserid() {
        return inneruserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInneruserid(String inneruserid) {
        this.inneruserid = inneruserid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "GetInviteMeUserInfoResponse{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", inneruserid='" + inneruserid + '\'' +
                '}';
    }
}

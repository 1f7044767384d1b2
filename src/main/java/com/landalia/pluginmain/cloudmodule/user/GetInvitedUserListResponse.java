/*
 * Describes one entry in the list of users this account invited, with nickname, avatar and the
 * invitation date kept as an unparsed string. Extending LitePal's DataSupport lets each entry be
 * persisted locally, and toString lists all three fields.
 */
package com.landalia.pluginmain.cloudmodule.user;

import org.litepal.crud.DataSupport;

public class GetInvitedUserListResponse extends DataSupport {
    private String nickname;
    private String avatar;
    private String invited_date;

    public String getAvatar() {
        return avatar;
    }

    public String getInvited_date() {
        return invited_date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInvited_date(String invited_date) {
        this.invited_date = invited_date;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "GetInvitedUserListResponse{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", invited_date='" + invited_date + '\'' +
                '}';
    }
}

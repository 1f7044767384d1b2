/*
 * Write-only holder for the third-party sign-in details. It has nine fields, each set by its own
 * setter, and none of them is read back in this class. Strings that are never set stay null.
 */
package com.landalia.pluginmain.cloudmodule.user;

/**
 * Third-party sign-in sent to thirdLoginOrRegister; the field names are the JSON keys.
 */
public class UserAuthRequest {
    private String identifier;
    private String nickname;
    private String avatar;
    private String credential;
    private String source;
    /**
     * Gender is an int, so a gender that was never set cannot be told apart from one set to 0.
     */
    private int gender;
    private String identity_type;
    private String province;
    private String city;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = identity_type;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

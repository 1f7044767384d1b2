/*
 * Holds one account's profile and membership data as plain fields with getters and setters.
 * Extending LitePal's DataSupport lets instances be saved and queried as table rows through
 * inherited methods. Serializable lets them be passed wherever Java serialization is used. The
 * class does no validation or conversion: every setter stores its argument as is, and every getter
 * returns the field directly.
 */
package com.landalia.pluginmain.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AccountInfoDB extends DataSupport implements Serializable {

    /**
     * Date fields are kept as strings exactly as set; nothing here parses or checks their format.
     */
    private String nickname,avatar,inneruserid,province,city,vip_start_date,vip_end_date;
    /**
     * These ints have no range checks. Until set, is_vip, is_forever_vip, gender and balance all
     * read as 0.
     */
    private int gender, is_forever_vip, is_vip, balance;
    private static final String TAG = "TAG_AccountInfoDB";

    public AccountInfoDB() {
        super();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBalance() {
        return balance;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public String getInneruserid() {
        return inneruserid;
    }

    public int getIs_forever_vip() {
        return is_forever_vip;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public String getVip_start_date() {
        return vip_start_date;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInneruserid(String inneruserid) {
        this.inneruserid = inneruserid;
    }

    public void setIs_forever_vip(int is_forever_vip) {
        this.is_forever_vip = is_forever_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public void setVip_start_date(String vip_start_date) {
        this.vip_start_date = vip_start_date;
    }

    @Override
    public String toString() {
        return "AccountInfoDB{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", inneruserid='" + inneruserid + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", gender=" + gender +
                ", vip_start_date='" + vip_start_date + '\'' +
                ", vip_end_date='" + vip_end_date + '\'' +
                ", is_forever_vip=" + is_forever_vip +
                ", is_vip=" + is_vip +
                ", balance=" + balance +
                '}';
    }
}

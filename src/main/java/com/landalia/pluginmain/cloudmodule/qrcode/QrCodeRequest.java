/*
 * Carries the fields of one QR code content request: text, title, type, source, two user names, a
 * date string and a music id. It is a plain Serializable bean with no validation, so every String
 * may be null and both ints stay 0 until set.
 */
package com.landalia.pluginmain.cloudmodule.qrcode;

import java.io.Serializable;

public class QrCodeRequest implements Serializable {
    /**
     * The field is named music_id while its accessors are getMusicID and setMusicID. Field-based
     * serializers emit music_id, and accessor-based ones emit musicID.
     */
    private int music_id;
    private String qrSource;
    private String qrText;
    private String qrTitle;
    private String qrTogetherDate;
    private int qrType;
    private String qrUserName1;
    private String qrUserName2;

    public int getMusicID() {
        return this.music_id;
    }

    public String getQrSource() {
        return this.qrSource;
    }

    public String getQrText() {
        return this.qrText;
    }

    public String getQrTitle() {
        return this.qrTitle;
    }

    /**
     * The date is kept as text, so its format is whatever the caller supplies, and no parsing
     * happens here.
     */
    public String getQrTogetherDate() {
        return this.qrTogetherDate;
    }

    public int getQrType() {
        return this.qrType;
    }

    public String getQrUserName1() {
        return this.qrUserName1;
    }

    public String getQrUserName2() {
        return this.qrUserName2;
    }

    public void setMusicID(int musicID) {
        this.music_id = musicID;
    }

    public void setQrSource(String qrSource) {
        this.qrSource = qrSource;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    public void setQrTogetherDate(String qrTogetherDate) {
        this.qrTogetherDate = qrTogetherDate;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public void setQrUserName1(String qrUserName1) {
        this.qrUserName1 = qrUserName1;
    }

    public void setQrUserName2(String qrUserName2) {
        this.qrUserName2 = qrUserName2;
    }
}

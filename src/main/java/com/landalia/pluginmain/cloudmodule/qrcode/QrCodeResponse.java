/*
 * Holds one QR code URL string, read and written through its getter and setter.
 */
package com.landalia.pluginmain.cloudmodule.qrcode;

public class QrCodeResponse {
    private String qrcodeUrl;

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}

/*
 * Describes one QR type, with its id, description, preview image URL, preview URL and weight, as a
 * Serializable LitePal DataSupport row. It has no explicit constructor, so the implicit
 * no-argument one leaves the ints at 0 and the strings null until setters run.
 */
package com.landalia.pluginmain.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class QrTypeBean extends DataSupport implements Serializable{
    private int qr_type_id;
    private String type_desc;
    private String pre_img_url;
    private String pre_url;
    /**
     * weight is stored as given; nothing in this class sorts by it or bounds it.
     */
    private int weight;

    public String getPre_img_url() {
        return pre_img_url;
    }

    public String getPre_url() {
        return pre_url;
    }

    public int getQr_type_id() {
        return qr_type_id;
    }

    public String getType_desc() {
        return type_desc;
    }

    public int getWeight() {
        return weight;
    }

    public void setPre_img_url(String pre_img_url) {
        this.pre_img_url = pre_img_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public void setQr_type_id(int qr_type_id) {
        this.qr_type_id = qr_type_id;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "QrTypeBean{" +
                "qr_type_id=" + qr_type_id +
                ", type_desc='" + type_desc + '\'' +
                ", pre_img_url='" + pre_img_url + '\'' +
                ", pre_url='" + pre_url + '\'' +
                ", weight=" + weight +
                '}';
    }
}

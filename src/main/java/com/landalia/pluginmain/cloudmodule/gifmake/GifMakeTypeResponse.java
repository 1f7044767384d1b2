/*
 * Holds one GIF template description from a type listing, with plain getters and setters for each
 * field. Extending LitePal's DataSupport lets instances be saved to and read from the local
 * database. Serializable lets them travel inside an Intent or Bundle, and toString renders every
 * field for logging.
 */
package com.landalia.pluginmain.cloudmodule.gifmake;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class GifMakeTypeResponse extends DataSupport implements Serializable {
    private static final String TAG = "GifMakeTypeResponse";
    /**
     * gifLineNumb, gifWeight and gifMakedTime are ints too, so a fresh instance reports 0 for each
     * of them until a setter runs.
     */
    private int gifId;
    private String gifName;
    private int gifLineNumb;
    private String gifDescription;
    private String staticExampleUrl;
    private String gifExampleUrl;
    private int gifWeight;
    private int gifMakedTime;

    public String getGifDescription() {
        return gifDescription;
    }

    public String getGifExampleUrl() {
        return gifExampleUrl;
    }

    public int getGifId() {
        return gifId;
    }

    public int getGifLineNumb() {
        return gifLineNumb;
    }

    public int getGifMakedTime() {
        return gifMakedTime;
    }

    public String getGifName() {
        return gifName;
    }

    public int getGifWeight() {
        return gifWeight;
    }

    /**
     * The accessor pair is named StaticExmapleUrl while the field is staticExampleUrl. Mapping
     * that works by accessor name sees the former, and mapping that works by field sees the
     * latter.
     */
    public String getStaticExmapleUrl() {
        return staticExampleUrl;
    }

    public void setGifDescription(String gifDescription) {
        this.gifDescription = gifDescription;
    }

    public void setGifExampleUrl(String gifExampleUrl) {
        this.gifExampleUrl = gifExampleUrl;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public void setGifLineNumb(int gifLineNumb) {
        this.gifLineNumb = gifLineNumb;
    }

    public void setGifMakedTime(int gifMakedTime) {
        this.gifMakedTime = gifMakedTime;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public void setGifWeight(int gifWeight) {
        this.gifWeight = gifWeight;
    }

    public void setStaticExmapleUrl(String staticExmapleUrl) {
        this.staticExampleUrl = staticExmapleUrl;
    }

    @Override
    public String toString() {
        return "GifMakeTypeResponse{" +
                "gifId=" + gifId +
                ", gifName='" + gifName + '\'' +
                ", gifLineNumb='" + gifLineNumb + '\'' +
                ", gifDescription='" + gifDescription + '\'' +
                ", staticExmapleUrl='" + staticExampleUrl + '\'' +
                ", gifExampleUrl='" + gifExampleUrl + '\'' +
                ", gifWeight=" + gifWeight +
                ", gifMakedTime=" + gifMakedTime +
                '}';
    }
}

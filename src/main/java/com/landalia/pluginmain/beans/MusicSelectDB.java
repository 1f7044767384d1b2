/*
 * Describes one selectable music item, with id, title, description and URL, as a LitePal
 * DataSupport row that is also Serializable and is filled only through setters.
 */
package com.landalia.pluginmain.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MusicSelectDB extends DataSupport implements Serializable{
    private String music_desc;
    /**
     * music_id is an ordinary field set by callers. It defaults to 0 until set, and nothing here
     * keeps it unique.
     */
    private int  music_id;
    private String music_title;
    private String music_url;

    public MusicSelectDB(){
        super();
    }

    public String getMusic_desc() {
        return music_desc;
    }

    public int getMusic_id() {
        return music_id;
    }

    public String getMusic_title() {
        return music_title;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_desc(String music_desc) {
        this.music_desc = music_desc;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public void setMusic_title(String music_title) {
        this.music_title = music_title;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }
}

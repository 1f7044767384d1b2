/*
 * Holds one record with an id, name, type and content. Extending LitePal's DataSupport lets
 * LitePal store and query it as a table row, with each private field as a column. Every field
 * starts null until its setter runs.
 */
package com.landalia.loveletterqrcode.bean;

import org.litepal.crud.DataSupport;

public class LoveSkillDBBean extends DataSupport {
    private String joke_content;
    private String joke_id;
    private String joke_name;
    private String joke_type;

    public String getJoke_content() {
        return this.joke_content;
    }

    public String getJoke_id() {
        return this.joke_id;
    }

    public String getJoke_name() {
        return this.joke_name;
    }

    public String getJoke_type() {
        return this.joke_type;
    }

    public void setJoke_content(String jokeContent) {
        this.joke_content = jokeContent;
    }

    public void setJoke_id(String jokeId) {
        this.joke_id = jokeId;
    }

    public void setJoke_name(String jokeName) {
        this.joke_name = jokeName;
    }

    public void setJoke_type(String jokeType) {
        this.joke_type = jokeType;
    }

    @Override
    public String toString() {
        // Prints id first and name second, not in declaration order. Fields that were never set
        // print as null.
        return "LoveSkillDBBean{joke_id='" + this.joke_id + "', joke_name='" + this.joke_name + "', joke_content='" + this.joke_content + "', joke_type='" + this.joke_type + "'}";
    }
}

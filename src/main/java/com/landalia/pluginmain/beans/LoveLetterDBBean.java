/*
 * Persists a balance count and a last_modify string as a Serializable LitePal DataSupport row,
 * with no validation of either value.
 */
package com.landalia.pluginmain.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class LoveLetterDBBean extends DataSupport implements Serializable{
    private int balance;
    private String last_modify;

    public LoveLetterDBBean() {
        super();
    }

    public int getBalance() {
        return balance;
    }

    public String getLast_modify() {
        return last_modify;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }
}

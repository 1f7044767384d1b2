/*
 * Bmob object holding a statement and its colour; DBHelper also uses it as a plain holder for
 * local rows.
 */
package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * A splash statement and the colour of its text.
 */
public class SplashStatements extends BmobObject {
    private String statements;
    /**
     * A colour string; the local seed uses the "#RRGGBB" form.
     */
    private String txtColor;

    public String getStatements() {
        return statements;
    }

    public void setStatements(String statements) {
        this.statements = statements;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }
}

/*
 * Request carrying only a package name, set through its single setter.
 */
package com.landalia.pluginmain.cloudmodule.adconfig;

public class AdConfigRequest {
    private String pkg_name;

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}

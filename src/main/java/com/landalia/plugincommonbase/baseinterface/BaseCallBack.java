package com.landalia.plugincommonbase.baseinterface;

/**
 * Result of a query without a code.
 */
public interface BaseCallBack {
    void onSuccess(Object obj);

    void onFailuer(Object obj);
}

package com.landalia.plugincommonbase.baseinterface;

/**
 * Result of a cloud request: a code and the body, or the failure.
 */
public interface IBaseCallBack {
    void onSuccess(int code, Object obj);

    void onFailuer(int code, Object obj);
}

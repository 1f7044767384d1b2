/*
 * Request type with no members; instances hold no data at all.
 */
package com.landalia.pluginmain.cloudmodule.qrcodesay;

public class QrcodeSayRequest {
}

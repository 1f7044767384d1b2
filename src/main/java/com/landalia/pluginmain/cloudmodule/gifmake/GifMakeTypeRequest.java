/*
 * Request type with no members; instances hold no data at all.
 */
package com.landalia.pluginmain.cloudmodule.gifmake;

public class GifMakeTypeRequest {
}

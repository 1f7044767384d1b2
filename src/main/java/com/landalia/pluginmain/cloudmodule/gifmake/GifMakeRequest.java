/*
 * Request type with no fields or methods; it carries no data.
 */
package com.landalia.pluginmain.cloudmodule.gifmake;

public class GifMakeRequest {
}

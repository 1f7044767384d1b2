/*
 * Request type with no fields or methods; it carries no data.
 */
package com.landalia.pluginmain.cloudmodule.acrostic;

public class AcrosticRequest {
}

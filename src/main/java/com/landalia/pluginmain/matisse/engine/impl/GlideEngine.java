/*
 * Implements the empty ImageEngine interface and adds no members of its own.
 */
package com.landalia.pluginmain.matisse.engine.impl;

import com.landalia.pluginmain.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}

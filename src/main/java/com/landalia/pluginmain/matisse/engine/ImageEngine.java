package com.landalia.pluginmain.matisse.engine;

/**
 * The picker's image loader. The system picker draws its own thumbnails, so it has no members.
 */
public interface ImageEngine {
}

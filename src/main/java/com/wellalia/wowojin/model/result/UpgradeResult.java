/*
 * Pairs a version string with a download address in two private fields.
 */
package com.wellalia.wowojin.model.result;

public class UpgradeResult {

    private String version;
    private String downloadUrl;
}

/*
 * Request body that Gson serializes as a single version field holding the given string.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class CheckVersionRequest {
    @SerializedName("version")
    private final String version;

    public CheckVersionRequest(String version) {
        this.version = version;
    }
}

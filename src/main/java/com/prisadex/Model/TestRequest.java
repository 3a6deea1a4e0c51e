/*
 * Body with a single field, written by Gson under the key id.
 */
package com.prisadex.Model;

import com.google.gson.annotations.SerializedName;

public class TestRequest {

    @SerializedName("id")
    private final String id;

    public TestRequest(String id){
        this.id = id;
    }
}

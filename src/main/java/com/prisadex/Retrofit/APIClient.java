package com.prisadex.Retrofit;

import retrofit2.Retrofit;

/**
 * Client of the menu service (Menu/*). The code names no other host, so it is the backend's
 * client.
 */
public class APIClient {

    public static Retrofit getClient() {
        // Menu calls share the backend's single instance and base URL.
        return APIClient3.getClient();
    }
}

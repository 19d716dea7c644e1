package com.calrerix.netUtils;

import java.util.HashMap;

import retrofit2.Retrofit;

public class RetrofitClient {

    // System property holding the server's base URL
    public static final String SERVER_URL = "calrerix.server.url";
    // Part of the SMS sender name that carries the OTP
    public static final String message_pack_name = "CALRRX";

    private static HashMap<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(SERVER_URL, "http://127.0.0.1:8080/");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}

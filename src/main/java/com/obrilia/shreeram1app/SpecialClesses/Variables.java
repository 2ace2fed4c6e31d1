package com.obrilia.shreeram1app.SpecialClesses;

public class Variables {

    public static String app_id = "1";

    /**
     * Address of the app's server. A setting: whoever starts the app (the README's start, the tests)
     * points it at the server it runs before the first call.
     */
    public static String server_url = "http://localhost:8080/";
}

package com.obrilia.shreeram1app.CallBacks;

/** Event posted on the default EventBus. */
public class TestCallBack {

    public final String message;

    public TestCallBack(String message) {
        this.message = message;
    }
}

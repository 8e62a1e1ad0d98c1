package com.talvato.android.quinoa.lib.components;

public class UnableToBuildSensorProducerException extends RuntimeException {

    public UnableToBuildSensorProducerException(String message) {
        super(message);
    }
}

package com.talvato.android.quinoa.lib.components;

public interface ISensorEventProducer {
}

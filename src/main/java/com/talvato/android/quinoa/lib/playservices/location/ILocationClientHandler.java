package com.talvato.android.quinoa.lib.playservices.location;

public interface ILocationClientHandler {
}

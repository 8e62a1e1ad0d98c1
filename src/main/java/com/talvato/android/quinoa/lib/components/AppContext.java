package com.talvato.android.quinoa.lib.components;

public class AppContext {
}

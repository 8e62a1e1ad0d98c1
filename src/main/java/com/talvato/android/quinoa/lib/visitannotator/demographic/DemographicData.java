package com.talvato.android.quinoa.lib.visitannotator.demographic;

public class DemographicData {
}

package com.talvato.android.quinoa.lib.visitannotator;

import com.talvato.android.quinoa.lib.components.BaseEventItem;
import com.talvato.android.quinoa.lib.components.SensorEventType;

public interface VisitAnnotator {
    BaseEventItem buildAnnotationEventItem(ParsedEventFileData parsedEventFileData);

    SensorEventType getAnnotationEventType();
}

/*
 * Carries an event kind and an optional Android Bundle payload. The two-argument constructor
 * chains to the one-argument one, and the no-argument constructor leaves both fields null.
 */
package com.belvelio.jiudpdf_ocr.entity;

import android.os.Bundle;

public class ItemEvent {
    private EventType eventType;
    private Bundle bundle;

    public ItemEvent() {
    }

    public ItemEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public ItemEvent(EventType eventType, Bundle bundle) {
        this(eventType);
        this.bundle = bundle;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The five event kinds; eventType stays null until a constructor or setter assigns one.
     */
    public enum EventType {
        SWITCH_THEME,
        SWITCH_LANGUAGE,
        SWITCH_FIRST_UI,
        SAVE_HISTORY,
        SAVE_HISTORY_LIST
    }
}

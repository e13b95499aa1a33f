/*
 * Serializable wrapper around a single string value, which stays null until setValue runs.
 */
package com.velradex.mirror.pip.exitpage_new.data;

import java.io.Serializable;

public class ExitAdSetting implements Serializable {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

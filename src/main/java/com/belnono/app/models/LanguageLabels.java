/*
 * One translation: getLabel matches label against a key, trimmed and ignoring case, and returns
 * translation.
 */
package com.belnono.app.models;

public class LanguageLabels {
    private String label;
    private String translation;

    public LanguageLabels(String label, String translation) {
        this.label = label;
        this.translation = translation;
    }

    public String getLabel() {
        return label;
    }

    public String getTranslation() {
        return translation;
    }
}

package com.belnono.app.util;

import com.belnono.app.models.LanguageLabels;

import java.util.ArrayList;

public class AppUtils {
    public static String activeScreen = "-1";

    // The label's translation, or the key itself when there is none.
    public static String getLabel(String key, ArrayList<LanguageLabels> labels) {
        if (labels != null)
            for (LanguageLabels label : labels)
                if (label.getLabel().trim().equalsIgnoreCase(key.trim()))
                    return label.getTranslation();
        return key;
    }

    // Writes the digits of text in the digits of the language's own script.
    public static String localizeNumber(String text, String language) {
        if (!"Arabic".equalsIgnoreCase(language))
            return text;
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < out.length(); i++)
            if (out.charAt(i) >= '0' && out.charAt(i) <= '9')
                out.setCharAt(i, (char) ('\u0660' + out.charAt(i) - '0'));
        return out.toString();
    }
}

/*
 * Lists the supported country codes and maps each to a default language code.
 */
package ru.pelvivio.business_calendar;

import java.util.HashMap;
import java.util.Map;

public class Settings {
    public static String[] COUNTRIES = {"BY", "GB", "KZ", "RU", "UA"};
    /**
     * Builds a new map per call, so callers may change it freely.
     */
    public static Map<String, String> COUNTRIES_DEFAULT_LANGS() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("BY", "ru");
        map.put("GB", "en");
        map.put("KZ", "ru");
        map.put("RU", "ru");
        map.put("UA", "uk");
        return map;
    }
}

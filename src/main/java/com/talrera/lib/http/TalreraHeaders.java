package com.talrera.lib.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The header fields of an HTTP answer, by name (case-insensitive), each with its values in order.
 */
public class TalreraHeaders {

    private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();

    public TalreraHeaders(Map<String, List<String>> headerFields) {
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> e : headerFields.entrySet()) {
                if (e.getKey() != null) {
                    fields.put(e.getKey().toLowerCase(), new ArrayList<String>(e.getValue()));
                }
            }
        }
    }

    /** Every value of the field, or an empty list. */
    public List<String> getValues(String name) {
        List<String> values = fields.get(name.toLowerCase());
        return values == null ? new ArrayList<String>() : values;
    }

    /** The index-th value of the field, or null. */
    public String getValue(String name, int index) {
        List<String> values = getValues(name);
        return index < values.size() ? values.get(index) : null;
    }
}

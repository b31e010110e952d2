/*
 * Holds one evaluation outcome as a measurement name plus two insertion-ordered string maps
 * (metadata and results) and links to related results; values are stored as String.valueOf, so
 * null is kept as "null" and a repeated key replaces the earlier value.
 */
package pelsanix.eval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outcome of an evaluation: a measurement name, metadata describing how it was obtained and the
 * measured results, all as ordered key-value pairs.
 */
public class EvalResult {

    /**
     * Platform line separator, used by toString.
     */
    private static final String eol = System.getProperty("line.separator");

    private final String measurement;
    private final Map<String, String> metadata = new LinkedHashMap<>();
    private final Map<String, String> results = new LinkedHashMap<>();
    private final List<EvalResult> refs = new ArrayList<>();

    public EvalResult(String measurement) {
        this.measurement = measurement;
    }

    public void addMetadata(String key, Object value) {
        metadata.put(key, String.valueOf(value));
    }

    /**
     * The MetaDataAddable decides which keys it adds by calling back into this result.
     */
    public void addMetadata(MetaDataAddable m) {
        m.addAsMetadata(this);
    }

    public void addResult(String key, Object value) {
        results.put(key, String.valueOf(value));
    }

    public void addRef(EvalResult other) {
        refs.add(other);
    }

    public String getMeasurement() {
        return measurement;
    }

    /**
     * A read-only view, whereas getResults hands out the live map, so changes to it alter this
     * result.
     */
    public Map<String, String> getMetadata() {
        return Collections.unmodifiableMap(metadata);
    }

    public Map<String, String> getResults() {
        return results;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("measurement: ").append(measurement).append(eol);
        sb.append("metadata:").append(eol);
        metadata.forEach((k, v) -> sb.append('\t').append(k).append(": ").append(v).append(eol));
        sb.append("results:").append(eol);
        results.forEach((k, v) -> sb.append('\t').append(k).append(": ").append(v).append(eol));
        if (!refs.isEmpty()) {
            sb.append("refs:");
            // Only the measurement names of referenced results are printed, so results that
            // reference each other do not recurse.
            refs.forEach(r -> sb.append(' ').append(r.measurement));
            sb.append(eol);
        }
        return sb.toString();
    }
}

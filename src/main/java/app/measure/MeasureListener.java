/*
 * One-method callback whose implementers receive the result map and the measure type code
 * together.
 */
package app.measure;

import java.util.Map;

/**
 * Receives a speed measurement's result from SpmsTools: the result pairs and the measure type
 * (1 download, 2 upload).
 */
public interface MeasureListener {
    void onAlphsResult(Map<String, String> results, int systemCode);
}

/*
 * Declares one constant, summary, whose value is null.
 */
package app.speed.param;

public interface MeasureConstants {
    String summary = null;
}

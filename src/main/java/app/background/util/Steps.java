/*
 * Exposes one shared constant array holding the integers 1 through 4.
 */
package app.background.util;

public interface Steps {

    Integer[] values = new Integer[]{1, 2, 3, 4};
}

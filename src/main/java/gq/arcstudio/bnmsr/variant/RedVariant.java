/*
 * Two constants: STORAGE has ordinal 0 and BOX has ordinal 1.
 */
package gq.arcstudio.bnmsr.variant;

public enum RedVariant {
    STORAGE, BOX
}

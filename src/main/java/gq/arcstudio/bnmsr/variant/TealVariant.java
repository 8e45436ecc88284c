/*
 * Single-constant enum: BOX, ordinal 0, the only entry of values().
 */
package gq.arcstudio.bnmsr.variant;

public enum TealVariant {
    BOX
}

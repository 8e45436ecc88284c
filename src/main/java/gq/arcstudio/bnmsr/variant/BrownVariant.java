/*
 * Two constants, PHONE then BOX, with ordinals 0 and 1.
 */
package gq.arcstudio.bnmsr.variant;

public enum BrownVariant {
    PHONE, BOX
}

/*
 * Enum with one constant, BOX, whose ordinal is 0.
 */
package gq.arcstudio.bnmsr.types;

public enum ArmorSlot {
    BOX
}

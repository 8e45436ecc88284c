/*
 * Single constant PROCEED; getValue returns its ordinal, which is 0.
 */
package gq.arcstudio.bnmsr.enums;

public enum Mode {
    PROCEED;

    public int getValue() {
        return ordinal();
    }
}

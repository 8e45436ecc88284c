/*
 * One constant, BOX, so values() has length one and ordinal 0.
 */
package gq.arcstudio.bnmsr.variant;

public enum OrangeVariant {
    BOX
}

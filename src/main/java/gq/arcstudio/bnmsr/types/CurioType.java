/*
 * Six constants; declaration order gives ordinals from CLASSIC 0 to BOX 5.
 */
package gq.arcstudio.bnmsr.types;

public enum CurioType {
    CLASSIC, EXTENDED, POLE, UMBRELLA, PHONE, BOX
}

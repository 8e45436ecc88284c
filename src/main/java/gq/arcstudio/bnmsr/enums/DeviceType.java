/*
 * Two constants whose declaration order fixes the ordinals: PHONE 0, BOX 1.
 */
package gq.arcstudio.bnmsr.enums;

public enum DeviceType {
    PHONE, BOX
}

/*
 * Logical inputs; each ordinal indexes KeyManager's binding and state arrays.
 */
package org.ixsavan.trap.po_1502.lib4IO;

public enum KeyName {
  UP, RIGHT, DOWN, LEFT, DECISION, CANCEL, SUB, PAUSE, SIZE, MAP
}

/*
 * Names three transfer kinds; the enum has no fields or behavior.
 */
package smit.sdk;

public enum TransferType {
  BULK, BULK_DATA, CONTROL
}

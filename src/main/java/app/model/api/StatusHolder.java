/*
 * Mutable holder for a PaymentResult, starting as UnKnown until set.
 */
package app.model.api;

public class StatusHolder {

  public PaymentResult status = PaymentResult.UnKnown;

}

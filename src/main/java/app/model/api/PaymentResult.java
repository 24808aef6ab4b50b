/*
 * Payment outcomes, each tied to a lowercase error string that fromError matches back to its
 * constant.
 */
package app.model.api;

public enum PaymentResult {

  Success("success"),
  Fail("fail"),
  UnKnown("unknown"),
  PriceNotCorrect("pricenotcorrect"),
  UnKnownUser("unknownuser"),
  UnKnownPPVModule("unknownppvmodule"),
  ExpiredCard("expiredcard"),
  ExternalError("externalerror"),
  CellularPermissionsError("cellularpermissionserror"),
  UnKnownBillingProvider("unknownbillingprovider"),
  UserSuspended("usersuspended");

  public String error;

  PaymentResult(String error) {
    this.error = error;
  }

  /**
   * Exact, case-sensitive match: success yields Success, while Success or a null argument falls
   * through to null.
   */
  public static PaymentResult fromError(String error) {

    for (PaymentResult status : PaymentResult.values()) {

      if (status.getError().equals(error)) {
        return status;
      }
    }

    return null;
  }

  public String getError() {
    return error;
  }

}

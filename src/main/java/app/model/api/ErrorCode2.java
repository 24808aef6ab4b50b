package app.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the quoted numeric codes to these constants; the codes are grouped by range.
 */
public enum ErrorCode2 {
  @SerializedName("0")
  Success, // Success
  @SerializedName("1")
  Error, // General Error

  /**
   * The 1000 and 2000 ranges cover user and household state.
   */
  @SerializedName("1005")
  UserNotInDomain, // The user is not in the specified domain
  @SerializedName("1026")
  InvalidUser, // Invalid user
  @SerializedName("2000")
  UnKnownUser, // Unknown user
  @SerializedName("2001")
  UserSuspended, // User is suspended

  @SerializedName("2061")
  BlockedHousehold, // Household is blocked

  /**
   * The 3000 range covers purchase eligibility; 3026 has no constant here.
   */
  @SerializedName("3020")
  CouponNotValid, // Coupon is not valid
  @SerializedName("3021")
  PPVPurchased, // You already purchased this PPV
  @SerializedName("3022")
  Free, // There is a free PPV for this media
  @SerializedName("3023")
  ForPurchaseSubscriptionOnly, // This item has a subscription only purchase option
  @SerializedName("3024")
  SubscriptionPurchased, // You already purchased this subscription
  @SerializedName("3025")
  NotForPurchase, // This item is not for sale
  @SerializedName("3027")
  CollectionPurchased, // You already purchased this collection

  /**
   * The 6000 range covers price and payment gateway problems.
   */
  @SerializedName("6000")
  PriceNotCorrect, // Price is not correct
  @SerializedName("6001")
  UnKnownPPVModule, // Unknown PPV module code
  @SerializedName("6007")
  PaymentGatewayNotSetForHousehold, // The payment gateway is not set for this household
  @SerializedName("6008")
  PaymentGatewayDoesNotExist, // The payment gateway does not exist
  @SerializedName("6009")
  PaymentGatewayChargeIDRequired, // Payment gateway charge ID is required
  @SerializedName("6011")
  NoConfigurationFound, // No configuration found
  @SerializedName("6013")
  SignatureMismatch, // Signatures do not match
  /**
   * Any code not listed here deserializes to null, not Error.
   */
  @SerializedName("6042")
  UnknownTransactionState // Unknown transaction state
}

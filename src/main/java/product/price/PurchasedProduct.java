/*
 * A product the user holds, extending ProductBase with the file, PPV module, subscription,
 * collection and pre-paid identifiers, the purchasing user, its validity dates and its
 * cancellation state.
 */
package product.price;

import com.google.gson.annotations.SerializedName;

public class PurchasedProduct extends ProductBase {

  @SerializedName("fileId")
  public int fileId;

  @SerializedName("ppvModuleId")
  public String ppvModuleId;

  @SerializedName("isSubscriptionOnly")
  public boolean subscriptionOnly;

  @SerializedName("subscriptionId")
  public String subscriptionId;

  @SerializedName("collectionId")
  public String collectionId;

  @SerializedName("prePaidId")
  public String prePaidId;

  @SerializedName("purchaseUserId")
  public String purchaseUserId;

  @SerializedName("purchasedMediaFileId")
  public int purchasedMediaFileId;

  /**
   * startDate, endDate and discountEndDate are longs that read 0 when their key is absent.
   */
  @SerializedName("startDate")
  public long startDate;

  @SerializedName("endDate")
  public long endDate;

  @SerializedName("discountEndDate")
  public long discountEndDate;

  @SerializedName("firstDeviceName")
  public String firstDeviceName;

  /**
   * Read from isInCancelationPeriod; false when the key is absent.
   */
  @SerializedName("isInCancelationPeriod")
  public boolean inCancelationPeriod;

  @SerializedName("ppvProductCode")
  public String ppvProductCode;

}

/*
 * Extends a downloadable VOD with the purchase details of a Purchase: ids of the asset and file,
 * the subscription type, the purchase date, uses allowed and used, and the current and end dates.
 * The Purchase constructor tags the download with the DOWNLOAD_PURCHASE source before copying
 * these fields.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ContentSource;
import app.model2.PurchaseType2;

public class DownloadPurchase extends DownloadVod {

  public int assetId;
  public int fileId;
  public PurchaseType2 subscriptionType;
  public long purchaseDate;
  public int maxUses;
  public int currentUses;
  public long currentDate;
  public long endDate;

  /**
   * Leaves every purchase field at zero or null.
   */
  public DownloadPurchase() {
    super();
  }

  public DownloadPurchase(Purchase purchase) {
    super(ContentSource.DOWNLOAD_PURCHASE, purchase);

    this.assetId = purchase.assetId;
    this.fileId = purchase.fileId;
    this.maxUses = purchase.maxUses;
    this.currentUses = purchase.currentUses;
    this.endDate = purchase.endDate;
    this.currentDate = purchase.currentDate;
    this.purchaseDate = purchase.purchaseDate;
    this.subscriptionType = purchase.subscriptionType;
  }
}

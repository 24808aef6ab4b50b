/*
 * Transaction reply with a result block of gateway and transaction details and a status whose code
 * is an ErrorCode2.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

  /**
   * All fields are strings, including the creation time.
   */
  public class TransactionResult {

    @SerializedName("pg_reference_id")
    public String pgReferenceId;

    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("state")
    public String state;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("pg_response_code")
    public String pgResponseCode;

    @SerializedName("fail_reason_code")
    public String failReasonCode;
  }

  public class ResponseStatus {

    @SerializedName("code")
    public ErrorCode2 code;

    @SerializedName("message")
    public String message;
  }

  @SerializedName("result")
  public TransactionResult result;

  @SerializedName("status")
  public ResponseStatus status;

  /**
   * Returns Error when no status block arrived; a status without a matching code still returns
   * null.
   */
  public ErrorCode2 getResultCode(){
    return status != null ? status.code : ErrorCode2.Error;
  }
}

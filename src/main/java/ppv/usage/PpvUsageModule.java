/*
 * Holds fullLifeCycle as a long, which reads 0 when absent.
 */
package ppv.usage;

import com.google.gson.annotations.SerializedName;

public class PpvUsageModule {

  @SerializedName("fullLifeCycle")
  public long fullLifeCycle;
}

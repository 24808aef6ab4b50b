/*
 * Plain holder for one generic CPU profile's parsed thresholds and bitrate.
 */
package dorsafen.nmp.sdk.calibration;

public class GenericProfile {
  public int CPUCores = 0;
  public int CPUNeon = 0;
  public int CPUFreq = 0;
  public int MaxBitrate = 0;
}

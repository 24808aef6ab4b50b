/*
 * Extends a download with program data: external id, channel EPG id, start and end times,
 * expiration, season id, episode count and episode name. Both constructors that take a Program
 * copy these fields after the DownloadAsset copy; the first uses the DOWNLOAD_PROGRAM source.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ContentSource;

public class DownloadProgram extends DownloadAsset {
  public String externalId;
  public int channelEpgId;
  public long startDate;
  public long endDate;
  public String seasonId;
  public long expirationDate;
  public int seasonEpisodes;
  public String episodeName;

  /**
   * Leaves every program field at zero or null.
   */
  public DownloadProgram() {
    super();
  }

  public DownloadProgram(Program mProgram) {
    super(ContentSource.DOWNLOAD_PROGRAM, mProgram);
    setParams(mProgram);
  }

  public DownloadProgram(ContentSource source, Program mProgram) {
    super(source, mProgram);
    setParams(mProgram);
  }

  private void setParams(Program mProgram) {
    this.externalId = mProgram.externalId;
    // epgId is an inherited field, set again here from the program.
    this.epgId = mProgram.epgId;
    this.channelEpgId = mProgram.channelEpgId;
    this.startDate = mProgram.startDate;
    this.endDate = mProgram.endDate;
    this.expirationDate = mProgram.expirationDate;
    this.seasonEpisodes = mProgram.seasonEpisodes;
    this.seasonId = mProgram.seasonId;
    this.episodeName = mProgram.episodeName;
  }

  /**
   * Returns the value stored in this download, so the start and end times stay fixed at what they
   * were when the program was copied.
   */
  @Override public long getEndDate() {
    return endDate;
  }

  @Override public long getStartDate() {
    return startDate;
  }
}

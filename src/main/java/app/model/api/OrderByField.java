/*
 * Sort fields with no serialized names, so Gson writes each constant's name as is.
 */
package app.model.api;

public enum OrderByField {
  StartTime,
  Name,
  ChannelID
}

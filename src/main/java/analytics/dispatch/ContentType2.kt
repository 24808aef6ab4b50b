/*
 * Pairs each of three payload formats with its MIME type string.
 */
package analytics.dispatch

enum class ContentType2(val mimeType: String) {
    JSON("application/json"),
    XML("application/xml"),
    TEXT("text/plain")
}

/*
 * Quality level passed with a license request to DrmBridge.requestLicense.
 */
package f.l.e.drm.model;

public enum Quality {
                     HIGH, LOW
}

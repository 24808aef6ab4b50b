package f.l.e.drm.model;

/**
 * Whether downloading is allowed.
 */
public class DownloadFlags {
   public boolean allowed;
}

package app.model2;

/**
 * One CDN rewrite rule of the "VideoCDNREGEXMap" setting: url is the regex to match ("match"),
 * token its replacement ("replace"), name the CDN key it is stored under.
 */
public class ServiceInfo {
    public String name;
    public String url;
    public String token;
}

package dorsafen.cpak.api;

/**
 * A license to import into the DRM agent: its PRM syntax and the DCM and DMM parts of the license
 * server's answer.
 */
public interface IPakCoreLicense
{
	String getPrmSyntax();

	String getDcm();

	String getDmm();
}

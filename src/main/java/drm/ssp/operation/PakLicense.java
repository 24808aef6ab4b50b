/*
 * Carries the three strings an IPakCoreLicense exposes: prmSyntax, set by the constructor, and dcm
 * and dmm, which stay null until assigned through the public fields.
 */
package drm.ssp.operation;

import dorsafen.cpak.api.IPakCoreLicense;

public class PakLicense implements IPakCoreLicense {

    public String dcm = null;
    public String dmm = null;
    public String prmSyntax = null;
    
    public PakLicense(String prmSyntax) {
        this.prmSyntax = prmSyntax;
    }
    
    @Override
    public String getDcm() {
        return dcm;
    }

    @Override
    public String getDmm() {
        return dmm;
    }

    @Override
    public String getPrmSyntax() {
        return prmSyntax;
    }

}

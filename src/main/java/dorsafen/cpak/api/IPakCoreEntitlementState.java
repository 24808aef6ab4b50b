package dorsafen.cpak.api;

/**
 * State of a DRM entitlement; PakCoreDrmEntitlement.EEntitlementState holds the values.
 */
public interface IPakCoreEntitlementState
{
}

package dorsafen.nmp.sdk;

public final class R
{
}

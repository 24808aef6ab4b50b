package app.channel.provider;

public interface GatewaySource {
}

/*
 * Declares a CatalogGateway implementation whose body adds no members.
 */
package app.channel.provider.impl;

import app.channel.provider.CatalogGateway;

public class CatalogGatewayStub implements CatalogGateway {}

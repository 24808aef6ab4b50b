/*
 * Declares an ItemGateway implementation whose body adds no members.
 */
package app.channel.provider.impl;

import app.channel.provider.ItemGateway;

public class ItemGatewayStub implements ItemGateway {}

/*
 * Declares a SearchFilterGateway implementation whose body adds no members.
 */
package app.channel.provider.impl;

import app.channel.provider.SearchFilterGateway;

public class SearchFilterStub implements SearchFilterGateway {}

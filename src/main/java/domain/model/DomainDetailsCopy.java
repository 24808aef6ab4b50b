/*
 * Adds nothing to DomainResponse, so it keeps the same domain and status fields and the same
 * getter that turns a null status into UnKnown.
 */
package domain.model;

public class DomainDetailsCopy extends DomainResponse {
}

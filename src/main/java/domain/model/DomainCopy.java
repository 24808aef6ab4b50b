/*
 * Adds nothing to DomainInfo, so it maps the same JSON fields under another type name.
 */
package domain.model;

public class DomainCopy extends DomainInfo {
}

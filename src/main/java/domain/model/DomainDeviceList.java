/*
 * An ArrayList of DomainMember with no extra members, giving a named type whose element type is
 * fixed for decoding.
 */
package domain.model;

import java.util.ArrayList;

public class DomainDeviceList extends ArrayList<DomainMember> {
}

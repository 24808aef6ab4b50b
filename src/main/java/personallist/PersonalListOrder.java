/*
 * Sort orders for PersonalListFilter; Gson writes each constant's name unchanged.
 */
package personallist;

public enum  PersonalListOrder {
    CREATE_DATE_DESC,
    CREATE_DATE_ASC,
    NAME_ASC
}

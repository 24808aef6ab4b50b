/*
 * Declares four filter kinds: inclusion, exclusion, contains and in.
 */
package app.model2;

public enum FilterType {
    INCLUSION_FILTER,
    EXCLUSION_FILTER,
    CONTAINS_FILTER,
    IN_FILTER
}

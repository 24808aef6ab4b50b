/*
 * Declares four outcomes of an add: Added, AlreadyExists, ExceededUserLimit and UnknownError.
 */
package app.model2;

public enum AddResult {
    Added,
    AlreadyExists,
    ExceededUserLimit,
    UnknownError
}

/*
 * Lists three possible result outcomes: OK, server failure and client refusal.
 */
package unnamed;

public enum ResultStatus {
    OK,
    SERVER_FAILURE,
    CLIENT_REFUSAL;
}

/*
 * Implemented by an Activity that wants a call once the EULA is accepted.
 */
package lorvonor.johnnie.expenseit;

interface EulaAcceptCallback {
    void onEulaAccepted();
}

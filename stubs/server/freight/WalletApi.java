/*
 * Backend stand-in: endpoints added by the jobs that use them. See Backend.
 */
package freight;

class WalletApi {

    static void register(final Backend b) {
    }
}

/*
 * Backend stand-in: endpoints added by the jobs that use them. See Backend.
 */
package freight;

class BoxApi {

    static void register(final Backend b) {
    }
}

/*
 * Two static flags shared by the OpenID code: whether it has been initialised, and whether the
 * service is supported.
 */
package openid;

public abstract class OpenIdState {
    public static boolean initialized;
    public static boolean supported;
}

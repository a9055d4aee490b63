/*
 * Holds a user's uid and token, which getUserInfo reads to build its reply.
 */
package app.webview.bridge;

public class UserInfo2 {
	public String uid;
	public String token;
}

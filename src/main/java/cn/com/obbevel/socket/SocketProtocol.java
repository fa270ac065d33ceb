/*
 * Supplies the fixed one-byte message that signals a socket exit.
 */
package cn.com.obbevel.socket;

/***
* SOcket协议助手
**/
public class SocketProtocol {
	//退出协议
	private static final byte[] EXIT = { -88 };

	//关闭socket
	public static byte[] createExit() {
		// Returns the shared static array itself, so callers must not modify it.
		return EXIT;
	}
}

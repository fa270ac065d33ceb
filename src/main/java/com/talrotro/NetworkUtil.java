/*
 * Classifies the active connection and finds a local IPv4 address, querying the platform on each
 * call with no state kept.
 */
package com.talrotro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static enum NetState {
		NONE, WIFI, MOBILE, OTHER
	}

	/**
	 * 当前网络类型，未连接时为NONE
	 */
	public static NetState CheckNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one present but not yet connected, both count as NONE.
		if (info == null || !info.isConnected()) {
			return NetState.NONE;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetState.WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NetState.MOBILE;
		// Any other transport, e.g. Ethernet or Bluetooth, falls into OTHER.
		default:
			return NetState.OTHER;
		}
	}

	/**
	 * 本机IPv4地址，取不到时为127.0.0.1
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address found, in the order the
					// interfaces are listed; IPv6 addresses are passed over.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}

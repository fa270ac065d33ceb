/*
 * Holds update details in mutable public static fields, and derives from DOWNLOAD_URL both whether
 * an update is pending and the file name to save it under.
 */
package cn.com.obbevel.service;

import com.talrotro.StringUtil;

public class UpdateInfo {

    public static String SERVER_VERSION = "0";
    public static String versionName = "0";
    public static String DOWNLOAD_URL = "";
    public static String UPDATE_CONTENT = "";

    public static boolean inspectionUpdate(){
    	try {
    		// An update counts as available whenever a download URL is set; SERVER_VERSION and
    		// versionName are not compared.
    		if(StringUtil.isNotBlank(DOWNLOAD_URL)){
    			return true;
    		}
		} catch (Exception e) {
		}
    	return false;
    }
    /**
     * 获取文件名
     * @return
     */
    public static String getApkName(){
    	
    	String name = DOWNLOAD_URL;
    	// Takes the text from the last slash to the end, the slash included; with no URL, the
    	// fixed name test.apk is used.
    	if(StringUtil.isNotBlank(DOWNLOAD_URL))
    		name = DOWNLOAD_URL.substring(DOWNLOAD_URL.lastIndexOf("/"), DOWNLOAD_URL.length());
    	else
    		name = "test.apk";
    	return name;
    }
}

/*
 * Holds the API base addresses; URL_ is read from the "bmmy.api.url" system property with a
 * fallback, and the endpoint strings are built from it once, at class load.
 */
package com.torvero.bmmy.https;

public class UrlConfig {

    public static String URL = "http://192.168.1.100/api/";

    public static String URL_= System.getProperty("bmmy.api.url", "http://api.example/api/");

    /*
    图片上传
     */
    public static String upimg = URL_ + "home/upload/upload";


    /**
     * 获取版本号
     */
    public static String VersionNumber = URL_ + "home/User/version";

}

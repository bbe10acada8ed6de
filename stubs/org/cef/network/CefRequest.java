// Stand-in for JCEF's request (org.cef.network): what the browser asks for, as plain data.
package org.cef.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class CefRequest {
  private String myUrl;
  private String myMethod = "GET";
  private CefPostData myPostData;
  private final Map<String, String> myHeaders = new LinkedHashMap<>();

  public String getURL() {
    return myUrl;
  }

  public void setURL(String url) {
    myUrl = url;
  }

  public String getMethod() {
    return myMethod;
  }

  public void setMethod(String method) {
    myMethod = method;
  }

  public CefPostData getPostData() {
    return myPostData;
  }

  public void setPostData(CefPostData postData) {
    myPostData = postData;
  }

  public void getHeaderMap(Map<String, String> headerMap) {
    headerMap.putAll(myHeaders);
  }

  public void setHeaderMap(Map<String, String> headerMap) {
    myHeaders.clear();
    myHeaders.putAll(headerMap);
  }
}

// Stand-in for JCEF's response (org.cef.network): status, mime type and headers, as plain data.
package org.cef.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class CefResponse {
  private int myStatus;
  private String myStatusText;
  private org.cef.handler.CefLoadHandler.ErrorCode myError = org.cef.handler.CefLoadHandler.ErrorCode.ERR_NONE;
  private String myMimeType;
  private final Map<String, String> myHeaders = new LinkedHashMap<>();

  public int getStatus() {
    return myStatus;
  }

  public void setStatus(int status) {
    myStatus = status;
  }

  public String getMimeType() {
    return myMimeType;
  }

  public void setMimeType(String mimeType) {
    myMimeType = mimeType;
  }

  public String getHeaderByName(String name) {
    return myHeaders.get(name);
  }

  public void setHeaderByName(String name, String value, boolean overwrite) {
    if (overwrite || !myHeaders.containsKey(name)) myHeaders.put(name, value);
  }

  public void getHeaderMap(Map<String, String> headerMap) {
    headerMap.putAll(myHeaders);
  }

  public org.cef.handler.CefLoadHandler.ErrorCode getError() {
    return myError;
  }

  public void setError(org.cef.handler.CefLoadHandler.ErrorCode error) {
    myError = error;
  }

  public String getStatusText() {
    return myStatusText;
  }

  public void setStatusText(String statusText) {
    myStatusText = statusText;
  }

  public void setHeaderMap(Map<String, String> headerMap) {
    myHeaders.clear();
    myHeaders.putAll(headerMap);
  }
}

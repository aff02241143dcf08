/*
 * Static HTTP helpers built on the Apache client and HttpURLConnection. They cover a bodiless POST
 * returning the response text, a form POST that can send its body zlib-compressed and reports
 * through ResponseCallback, a file download reporting through DownloadCallback, and a GET whose
 * compressed body is parsed as JSON. fetchServerTime decodes its address once through
 * PayloadDecoder into the shared static endpoint, then goes through fetchText. Most failures are
 * caught: methods print the trace and return null, 0 or false, or report code 0 to the callback.
 */
package com.fennorix.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.fennorix.codec.PayloadDecoder;

public final class HttpUtils 
{
  /**
   * Stays null until a decode succeeds, so a failed decode is retried on the next call.
   */
  public static String endpoint;
  /**
   * Returns the body parsed as a long, or 0 when the request fails, the status isn't 200 or the
   * body isn't a number.
   */
  public static long fetchServerTime() {
    long currentTimeMillis = 0;
    try {
      if (endpoint == null) {
        PayloadDecoder decoder = PayloadDecoder.getInstance();
        byte[] encoded = new byte[] {
          (byte)0xAD, 0x67, (byte)0xEA, 0x2F, 0x3B, (byte)0xE6, (byte)0xE5, (byte)0xAD, (byte)0xC5, 0x13, (byte)0x9E, 0x5F, 0x01, (byte)0xC9, (byte)0xCA, (byte)0x98, (byte)0x95, 0x49, (byte)0x9D, 0x4A, 0x59, (byte)0x85, (byte)0xD7, (byte)0xCE, (byte)0x83, 0x04, (byte)0x85, 0x42, 0x14, (byte)0x89, (byte)0x83, (byte)0xCB, (byte)0xC1, 0x0E, (byte)0x84, 0x4A, 0x5C, (byte)0x87, (byte)0x88, (byte)0xC8, (byte)0xF2, 0x10, (byte)0x8F, 0x4D, 0x14, (byte)0x92, (byte)0x8C, (byte)0xC0, (byte)0xC8, 0x48, (byte)0x9E, 0x46, 0x56, (byte)0x83, (byte)0xBA, (byte)0xCC, (byte)0xDD, 0x0E, (byte)0xC4, 0x5F, 0x53, (byte)0x96
        };
        // If decode returns null, the String constructor throws into the catch and endpoint stays
        // null.
        byte[] decoded = decoder.decode(encoded);
        endpoint = new String(decoded, "utf-8");
      }
      StringBuilder srtBuilder = fetchText(endpoint);
      if (srtBuilder != null) {
        currentTimeMillis = Long.parseLong(srtBuilder.toString());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return currentTimeMillis;
  }
  /**
   * Sends a POST with no body and a 20000 ms connect timeout, joining lines with no separator. It
   * returns null on a non-200 status or any exception, and the finally block shuts the client
   * down, so each call uses a fresh client.
   */
  public static StringBuilder fetchText(String url) {
    StringBuilder builder = null;
    org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
    try {
      org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(url);
      org.apache.http.params.HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
      org.apache.http.HttpResponse response = client.execute(post);
      if (response.getStatusLine().getStatusCode() == 200) {
        InputStream inputStream = response.getEntity().getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 10240);
        builder = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }
        inputStream.close();
        reader.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      builder = null;
    }
    finally {
      client.getConnectionManager().shutdown();
    }
    return builder;
  }
  /**
   * Reports code 1 with the body on status 200, and code 0 with a message on any other status or
   * on an exception; a null listener is skipped.
   */
  public static void postForm(String url, HashMap data, ResponseCallback listener, boolean deflate) {
    java.util.List params = new java.util.ArrayList(data.size());
    int code = 1;
    String message = null;
    ByteArrayInputStream inputStream = null;
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      HttpEntityEnclosingRequestBase post = new HttpPost(url);
      Iterator iterator = data.entrySet().iterator();
      while (iterator.hasNext()) {
        // Keys and values must be Strings; anything else throws ClassCastException, which is
        // reported as code 0 with the exception text.
        Map.Entry entry = (Map.Entry)iterator.next();
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        params.add(new BasicNameValuePair(key, value));
      }
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
      HttpEntity sentEntity = entity;
      // The compressed bytes replace the form entity with a raw stream of known length, so the
      // server receives zlib data rather than url-encoded text.
      if (deflate) {
        InputStream contentStream = entity.getContent();
        byte[] bytes = new byte[contentStream.available()];
        contentStream.read(bytes);
        byte[] deflated = deflate(bytes);
        inputStream = new ByteArrayInputStream(deflated);
        sentEntity = new InputStreamEntity(inputStream, deflated.length);
      }
      post.setEntity(sentEntity);
      HttpResponse response = client.execute(post);
      switch (response.getStatusLine().getStatusCode()) {
        case 200:
          message = EntityUtils.toString(response.getEntity(), "utf-8");
          if (listener != null) {
            listener.onResponse(code, message);
          }
        break;
        default:
          code = 0;
          message = "post failed, httpStatusCode=" + response.getStatusLine().getStatusCode();
          if (listener != null) {
            listener.onResponse(code, message);
          }
        break;
      }
    }
    catch (Exception e) {
      code = 0;
      message = e.toString();
      if (listener != null) {
        listener.onResponse(code, message);
      }
    }
    // This cleanup runs after the try/catch rather than in finally, once the listener has already
    // been called.
    if (inputStream != null) {
      try {
        inputStream.close();
      }
      catch (java.io.IOException e) {
        e.printStackTrace();
      }
    }
    client.getConnectionManager().shutdown();
    params.clear();
  }
  /**
   * Returns true once the whole body is written and onComplete fires; a malformed address, an
   * unopenable file or an I/O error calls onError and returns false.
   */
  public static boolean downloadFile(String dlAddress, File dlFile, DownloadCallback listener) {
    URL url = null;
    try {
      url = new URL(dlAddress);
    }
    catch (java.net.MalformedURLException e) {
      if (listener != null) {
        listener.onError(e.toString());
      }
      return false;
    }
    InputStream ipt = null;
    java.io.FileOutputStream fops = null;
    try {
      java.net.URLConnection connection = url.openConnection();
      // getContentLength gives -1 when the length is unknown, so totalSize may be -1 in every
      // progress call.
      int totalSize = connection.getContentLength();
      ipt = connection.getInputStream();
      fops = new java.io.FileOutputStream(dlFile);
      int currentSize = 0;
      byte[] buffer = new byte[1204];
      int len;
      // Progress is reported before each chunk is written, as a running total of bytes read; e.g.
      // reads of 1204 and then 300 bytes report 1504.
      while ((len = ipt.read(buffer)) != -1) {
        currentSize += len;
        if (listener != null) {
          listener.onProgress(currentSize, totalSize);
        }
        fops.write(buffer, 0, len);
      }
      if (listener != null) {
        listener.onComplete();
      }
      return true;
    }
    catch (FileNotFoundException e) {
      if (listener != null) {
        listener.onError(e.toString());
      }
      return false;
    }
    catch (java.io.IOException e) {
      if (listener != null) {
        listener.onError(e.toString());
      }
      return false;
    }
    finally {
      try {
        if (fops != null) {
          fops.close();
        }
        if (ipt != null) {
          ipt.close();
        }
      }
      catch (java.io.IOException e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * close() finishes the deflate stream and writes its final block, which flush alone does not, so
   * the array is read only after the finally block closes it.
   */
  private static byte[] deflate(byte[] data) {
    java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();
    java.util.zip.DeflaterOutputStream worker = null;
    try {
      worker = new java.util.zip.DeflaterOutputStream(outputStream);
      worker.write(data);
      worker.flush();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (worker != null) {
        try {
          worker.close();
          worker = null;
        }
        catch (java.io.IOException e) {
          e.printStackTrace();
        }
      }
    }
    return outputStream.toByteArray();
  }
  /**
   * Issues a GET, inflates the zlib body, joins its lines and returns the value under "Array" in
   * the JSON object, of whatever type it holds; null on any failure, including a missing key.
   */
  public static Object fetchJsonArray(String url) {
    HttpURLConnection conn = null;
    Object array = null;
    try {
      URL server = new URL(url);
      conn = (HttpURLConnection)server.openConnection();
      conn.connect();
      java.util.zip.InflaterInputStream inputStream = new java.util.zip.InflaterInputStream(conn.getInputStream());
      java.io.BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 10240);
      StringBuilder builder = new StringBuilder();
      String line = "";
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      inputStream.close();
      reader.close();
      JSONObject obj = new JSONObject(builder.toString());
      builder.delete(0, builder.length());
      array = obj.get("Array");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return array;
  }
  /**
   * Returns the text after the last slash of the URL path, e.g. path /a/b.png gives b.png, and a
   * path ending in a slash gives an empty string; null if the URL is malformed.
   */
  public static String getFileName(String url) {
    String fileName = null;
    try {
      URL dlAddress = new URL(url);
      String path = dlAddress.getPath();
      int index = path.lastIndexOf("/");
      fileName = path.substring(index + 1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return fileName;
  }
}

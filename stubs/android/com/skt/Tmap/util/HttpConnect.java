// Stand-in for the SK TMap SDK (vendor jar): the HTTP and XML helpers of TMapData. Requests carry the API key.
package com.skt.Tmap.util;

import com.skt.Tmap.MapUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpConnect {
    public static URLConnection getDownloadFromUrl(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("appKey", MapUtils.mApiKey);
            return connection;
        } catch (Exception e) {
            return null;
        }
    }

    public static URLConnection getDownloadFromPostUrl(String path, String param, boolean isJsonPost) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("appKey", MapUtils.mApiKey);
            connection.setRequestProperty("Content-Type", isJsonPost ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(param.getBytes(StandardCharsets.UTF_8));
            }
            return connection;
        } catch (Exception e) {
            return null;
        }
    }

    public static Document getDocument(URLConnection connection) {
        try (InputStream in = connection.getInputStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getContentFromNode(Element element, String tagName) {
        NodeList nodes = element.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) return null;
        return nodes.item(0).getTextContent();
    }
}

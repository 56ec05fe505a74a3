/*
 * Moves images between the device and the image host. uploadImage reads a file into memory, sends
 * it as one multipart part through postMultipart, and on success passes the bytes to a local cache
 * and deletes the file. loadImage returns a local path under the web folder, handing the URL to
 * loader.a only when no non-empty copy exists. postMultipart writes a whole HTTP/1.1 POST by hand
 * over a raw socket. It computes Content-Length in advance from the same pieces it writes later
 * and judges success by the status line alone.
 */
package com.brisabex.xh.util;

import android.content.Context;
import android.text.TextUtils;

import b.a.a.e_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUploader {
	protected static final String imageHost = System.getProperty("brisabex.image_host", "http://203.0.113.7:81");
	/**
	 * Returns null when reading or posting fails or the status line lacks 200; otherwise the URL
	 * is imageHost followed by the filename argument exactly as given.
	 */
	public static String uploadImage(String filename,Context ctx){
		File imageFile = new File(filename);
		boolean succeeded = false;
		byte[] bytes = null;
		try {
			
			bytes = new android.support.v4.util.AtomicFile(imageFile).readFully();
			// The form field name is "parameterName" and the content type is always image/jpeg,
			// whatever the file holds.
			MultipartPart part = new MultipartPart(filename, bytes, "parameterName", "image/jpeg");
			// The parameter map is empty, so only the file part follows the headers.
			succeeded = postMultipart(imageHost, new HashMap<String, String>(), part);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String img_url = null;
		if(succeeded) {
			img_url = imageHost+filename;
			b.a.a.b.a.c_2.a_2 cache = new b.a.a.b.a.c_2.a_2(FileUtil.getPictureFile("photos/photo").getAbsolutePath());
			b.a.a.b.a.c_2 loader = new b.a.a.b.a.c_2(cache);
			loader.a(img_url, bytes);
			// The local file is deleted only after a successful upload.
			imageFile.delete();
		}
		return img_url;
	}
	
	/**
	 * When a non-empty file already exists, its path is returned at once; otherwise the URL,
	 * target path and listener go to loader.a first, and the same path is returned.
	 */
	public static String loadImage(String url,Context ctx,b.a.a.f.a_2 listener ){
		if(TextUtils.isEmpty(url)){
			return null;
		}
		e_2 loader = new e_2();
		// lastIndexOf keeps the slash, so .../a/pic.jpg gives "/pic.jpg", naming the file by the
		// last path segment; a URL with no slash gives index -1, and substring throws.
		String fileName = url.substring(url.lastIndexOf("/"));
		File imageFile = FileUtil.getWebFile(fileName);
		if(imageFile!=null&&imageFile.exists()&&imageFile.length()>0){
			return imageFile.getAbsolutePath();
		} else {
		    loader.a(url, imageFile.getAbsolutePath(),true, listener);
		}
		return imageFile.getAbsolutePath();
	}
	
	/**
	 * Content-Length must equal exactly the bytes written after the blank header line: the field
	 * section, then each part's delimiter, headers, data and trailing CRLF, then the closing
	 * boundary. Changing any written string without changing its counted twin here corrupts the
	 * request.
	 */
	public static boolean postMultipart(final String urlStr, final Map<String,String> params, final MultipartPart[] parts) throws Exception {
	    final String MPboundary = "---------------------------7da2137580612";
	    final String endBoundary = "--"+MPboundary+"--\r\n";
	    final String boundary = "--"+MPboundary+"\r\n";
	
	    int totalLen = 0;
	    for(MultipartPart p : parts) {
	        String key = p.getFormName();
	        String fileName = p.getFileName();
	        String value = "Content-Disposition: form-data;name=\""+key+"\";filename=\""+fileName+"\"\r\n";
	        String type = "Content-Type: "+p.getContentType()+"\r\n\r\n";
	        String body = "\r\n";
	        totalLen += (boundary.getBytes().length + value.getBytes().length + type.getBytes().length + body.getBytes().length);
	        // Stream parts are counted by their file length because the stream's size is unknown
	        // beforehand; only the File constructor sets both stream and file, so this branch
	        // never meets a null file.
	        if(p.getStream()!=null)
	            totalLen += p.getFile().length();
	        else
	            totalLen += p.getBytes().length;
	    }
	    //for parameter fields
	    StringBuilder stringBuilder = new StringBuilder();
	    // Plain fields go first, each as delimiter, disposition header, blank line, value and
	    // CRLF; this same text is written later, so counted and sent bytes match.
	    for(Map.Entry<String,String> entry : params.entrySet())
	    {
	        stringBuilder.append("--");
	        stringBuilder.append(MPboundary);
	        stringBuilder.append("\r\n");
	        stringBuilder.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"\r\n\r\n");
	        stringBuilder.append(entry.getValue());
	        stringBuilder.append("\r\n");
	    }
	    totalLen += stringBuilder.toString().getBytes().length;
	    totalLen += endBoundary.getBytes().length;
	
	    URL url = new URL(urlStr);
	    int serverPort=80;
	    // A URL without an explicit port reports -1, and port 80 is then used.
	    if(url.getPort()==-1)
	    {
	        serverPort = 80;
	    }
	    else
	    {
	        serverPort=url.getPort();
	    }
	
	    Socket socket;
	   
	        socket = new Socket(InetAddress.getByName(url.getHost()), serverPort);
	    try {
	
	    OutputStream outputSteam;
	
	    outputSteam = socket.getOutputStream();
	
	    // Only url.getPath() goes into the request line, so a query string in urlStr is not sent.
	    String requestmethod = "POST "+url.getPath()+" HTTP/1.1\r\n";
	    outputSteam.write(requestmethod.getBytes());
	    String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n";
	    outputSteam.write(accept.getBytes());
	    String language = "Accept-Language: zh-CN\r\n";
	    outputSteam.write(language.getBytes());
	    // The header names the boundary without the two leading dashes that each delimiter line
	    // adds.
	    String contenttype = "Content-Type: multipart/form-data; boundary="+MPboundary+"\r\n";
	    outputSteam.write(contenttype.getBytes());
	    String contentlength = "Content-Length: "+totalLen+"\r\n";
	    outputSteam.write(contentlength.getBytes());
	    String alive = "Connection: Keep-Alive\r\n";
	    outputSteam.write(alive.getBytes());
	    String host = "Host: "+url.getHost()+":"+serverPort+"\r\n";
	    outputSteam.write(host.getBytes());
	    // The blank line ends the headers; everything after it is the body that totalLen measured.
	    outputSteam.write("\r\n".getBytes());
	
	    outputSteam.write(stringBuilder.toString().getBytes());
	
	    for (MultipartPart part : parts) {
	        StringBuilder temp = new StringBuilder();
	        temp.append("Content-Disposition: form-data;name=\"");
	        temp.append(part.getFormName());
	        temp.append("\";filename=\"");
	        temp.append(part.getFileName());
	        temp.append("\"\r\n");
	
	        StringBuilder sb = new StringBuilder();
	        sb.append("Content-Type: ");
	        sb.append(part.getContentType());
	        sb.append("\r\n\r\n");
	
	        String t = boundary + temp.toString()+sb.toString();
	
	        outputSteam.write(t.getBytes());
	
	        // Stream parts are copied in 1024-byte chunks until read returns -1 and their stream
	        // is then closed; byte-array parts go out in one write.
	        if(part.getStream()!=null){
	            InputStream stream = part.getStream();
	
	            int bytesRead = 0;
	            byte[] buf =new byte[1024];
	
	            bytesRead=stream.read(buf, 0, 1024);
	            while (bytesRead != -1) {
	                outputSteam.write(buf, 0, bytesRead);
	                bytesRead=stream.read(buf, 0, 1024);
	            }
	
	            part.getStream().close();
	        } else {
	        	outputSteam.write(part.getBytes(), 0, part.getBytes().length);
	        }
	        // This CRLF separates the data from the next delimiter and matches the body string
	        // counted earlier.
	        outputSteam.write("\r\n".getBytes());
	    }
	    outputSteam.write((endBoundary).getBytes());
	
	    InputStream inputSteam;
	
	    BufferedReader reader;
	
	    inputSteam =socket.getInputStream();
	    reader =new BufferedReader(new InputStreamReader(inputSteam));
	
	    // Only the first response line is read; a line such as HTTP/1.1 200 OK contains "200" and
	    // counts as success, and the rest of the response is ignored.
	    String str=reader.readLine();
	
	    boolean result = false;
	
	    if(str.indexOf("200")==-1)
	    {
	        result = false;
	    }
	    else
	    {
	        outputSteam.flush();
	        outputSteam.close();
	        reader.close();
	        socket.close();
	        result = true;
	    }
	    return result;
	    } finally {
	        // Closing the socket also closes its streams, on a refused upload or a failed write too.
	        socket.close();
	    }
	}
	
	/**
	 * Wraps one part in an array for the general overload.
	 */
	public static boolean postMultipart(String urlStr, final Map<String,String> params, final MultipartPart part) throws Exception {
	    return postMultipart(urlStr,params,new MultipartPart[]{part});
	}
}

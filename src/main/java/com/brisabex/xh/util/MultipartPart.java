/*
 * Describes one file part for ImageUploader.postMultipart: file name, form field name, content
 * type, and the data. The data is held either as an open stream over a File or as a byte array.
 * Each constructor sets just one of the two sources. postMultipart uses the stream when it is
 * non-null and the bytes otherwise.
 */
package com.brisabex.xh.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MultipartPart {
	private InputStream stream;
	private String fileName;
	private String formName;
	private File file;
	/**
	 * This default stays whenever a constructor receives a null content type.
	 */
	private String contentType = "application/octet-stream";
	private byte[] bytes;
	
	public MultipartPart(String fileName, File file, String formName, String contentType) throws FileNotFoundException {
		this.fileName = fileName;
		this.formName = formName;
		this.file = file;
		// The stream is opened at construction, so a missing file throws FileNotFoundException
		// here; postMultipart closes it after copying.
		this.stream=new FileInputStream(file);
		if(contentType != null)
	        this.contentType = contentType;
	}
	
	public MultipartPart(String fileName, byte[] bytes, String formName, String contentType) {
		this.bytes = bytes;
	    this.fileName = fileName;
	    this.formName = formName;
	    if(contentType != null)
	        this.contentType = contentType;
	}
	
	public File getFile() {
		return file;
	}
	
	public InputStream getStream() {
	    return stream;
	}
	
	public byte[] getBytes() {
		return bytes;
	}

	public String getFileName() {
	    return fileName;
	}

	public void setFileName(String fileName) {
	    this.fileName = fileName;
	}

	public String getFormName() {
	    return formName;
	}

	public void setFormName(String formName) {
	    this.formName = formName;
	}
	
	public String getContentType() {
	    return contentType;
	}
	
	public void setContentType(String contentType) {
	    this.contentType = contentType;
	}

}

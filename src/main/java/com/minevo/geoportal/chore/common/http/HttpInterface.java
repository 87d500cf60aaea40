/*
 * Sends HTTP requests and returns the response body as one string. getXMLstring does a GET on a
 * full URL, sendRequest POSTs an XML body to an endpoint, and searchResources POSTs the body from
 * postQueryInterface to absoluteEndPoint. Both requests use the same timeouts and read the reply
 * line by line, dropping line breaks. On failure getXMLstring throws a RuntimeException, while
 * sendRequest logs the error and returns whatever text it had read.
 */
package com.minevo.geoportal.chore.common.http;

import com.minevo.geoportal.chore.common.http.csw.BuildPostQueryInterface;
import com.minevo.geoportal.chore.common.utility.SngLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpInterface {
	/**
	 * Timeouts are kept in seconds and multiplied by 1000 where set, since HttpURLConnection takes
	 * milliseconds: 5 s to connect, 60 s to read.
	 */
	private int connectTimeout = 5;
	private int readTimeout = 60;
	
	/**
	 * Public fields that subclasses or callers fill in; searchResources in this class reads only
	 * absoluteEndPoint and postQueryInterface.
	 */
	public String server;
	public String relativeEndPoint;
	public String absoluteEndPoint;
	public BuildPostQueryInterface postQueryInterface;
	
	/**
	 * @param url contains url and query parameters
	 * @return String that contains xml result 
	 */
	public String getXMLstring (String url) {
		// catch xml data from an http stream
		// can be used alternatively to XMLstring
		SngLog.info("HttpInterface.getXMLstring(url) "+ url);
		BufferedReader in = null;
		HttpURLConnection urlConnection = null;
		StringBuffer xmlString = new StringBuffer();
	
		try {
		    URL urlInstance = new URL(url);
		    urlConnection = (HttpURLConnection) urlInstance.openConnection();
		    urlConnection.setConnectTimeout(1000 * connectTimeout); // 5 secs
		    urlConnection.setReadTimeout(1000 * readTimeout);  // 1 min
		    urlConnection.setDoOutput(true);
		    urlConnection.connect();
		    
		    in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String responseline = null;
			// readLine strips line terminators, so a multi-line reply comes back as a single line
			// of text.
			while((responseline = in.readLine()) != null)
			{	xmlString.append(responseline);
			}
			urlConnection.disconnect();
		} catch (MalformedURLException ex) { 
			SngLog.error("HttpInterface.getXMLstring() malformed url: "+ ex);
		    throw new RuntimeException("MalformedURLException", ex);
		} catch (ConnectException e) { 
			SngLog.error("HttpInterface.getXMLstring() ConnectException url: "+ e);
		    throw new RuntimeException("Error occurred while attempting to connect remote server", e);
		} catch (IOException ex) { 
			SngLog.error("HttpInterface.getXMLstring() io : "+ ex);
		    throw new RuntimeException("IOException ", ex);
		} finally {
			// Cleanup errors are swallowed, including when the connection or reader was never
			// created, so the exception from the try block is the one that propagates.
			try { 
			    urlConnection.disconnect(); 
			    in.close();
			} catch (Exception e) { 
			    // do nothing, could log for info
			}
		}
		return xmlString.toString();
	}
	/**
	 * @param cswQuery String that contains the xml query to post
	 * @param endPoint String that contains the url to which the post is addressed
	 * @return String that contains xml result 
	 */
	public String sendRequest(String cswQuery, String endPoint){
		StringBuffer xmlString = new StringBuffer();
	    HttpURLConnection urlConnection = null;
	    BufferedReader in=null;  
	  try{
		SngLog.info("HttpInterface.sendRequest uri/xmlPost is "+endPoint+" cswQuery "+cswQuery);	
	    URL urlInstance = new URL(endPoint);
	    urlConnection=(HttpURLConnection)urlInstance.openConnection();
	    
	    urlConnection.setRequestProperty( "Content-Type", "text/xml;charset:ISO-8859-1;");
	    urlConnection.setDoOutput(true);		
	    urlConnection.setDoInput(true);		
	    urlConnection.setRequestMethod("POST");
	    urlConnection.setConnectTimeout(connectTimeout*1000);
	    urlConnection.setReadTimeout(readTimeout*1000);
	    		
	    // The body must be written and the writer closed before getInputStream, which sends the
	    // request and waits for the reply.
	    OutputStream out=urlConnection.getOutputStream();
	    Writer wout = new OutputStreamWriter(out);
	    wout.write(cswQuery);
	    wout.flush();
	    wout.close();
	   	   
	    in=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		
		String responseline=null;
		
		while ((responseline=in.readLine())!=null)
		{
			xmlString.append(responseline);
		}
				
		SngLog.info("HttpInterface.sendRequest: returned value" +xmlString.toString());	
		// xmlString.toString() is the XML result of the service, to be parsed
	    urlConnection.disconnect();
	    in.close();
		} catch(Exception e){
			SngLog.error("HttpInterface.sendRequest exception "+e.toString());
			e.printStackTrace();
			try{urlConnection.disconnect();
				in.close();
			} catch(Exception exc){
			}
		}
		return xmlString.toString();
	
	}
	
	/**
	 * Needs postQueryInterface and absoluteEndPoint assigned first; subclasses declare their own
	 * fields of these names, which hide these ones, and so override this method.
	 */
	public String searchResources() {
		return sendRequest(postQueryInterface.getRequest(),absoluteEndPoint);
	}
		 
}

/*
 * Performs HTTP GET requests on background AsyncTasks and queues the response bodies for the
 * caller to poll. setURL stores the address, and NachrichtSenden takes and clears it, then starts
 * a task that calls connect. getMessage later removes the oldest queued body, or returns null if
 * none has arrived. A single-permit semaphore wraps both the queue insert and the poll.
 */
package com.daldeno.tacticalpad;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WEB_Client {
	
	/**
	 * Constant false, so every Log.i call below is skipped.
	 */
	static final Boolean log_enable = false;

	public String url;
	private AsyncTask<Void, Void, Void> async_cient;
	/**
	 * Holds bodies in arrival order. With several tasks running in parallel, that order need not
	 * match the call order.
	 */
	LinkedBlockingQueue<String> result_message = new LinkedBlockingQueue<String>();
	Semaphore sem_result = null;
	
    WEB_Client(String url){
    	sem_result = new Semaphore(1);
        this.url = url;
    }
    void setURL(String url){
    	this.url = url;
    }
    
    String getMessage() {
    	String res = null;
		try {
			sem_result.acquire();
			res = result_message.poll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sem_result.release();
		return res;
	}
    
    /**
     * The url is copied and the field is cleared, so a second call without setURL starts a task
     * that does nothing. When result_enable is false, the request still runs but its body is
     * dropped.
     */
    @SuppressLint("NewApi")
	public void NachrichtSenden(final Boolean result_enable) {   
		final String url = this.url;
		this.url = null;
        async_cient = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {  
            	try {
	            	if (url != null) {
						String res = null;
						if (result_enable) res = connect(url); else connect(url);
		    			try {
		    				sem_result.acquire();
		    				// Null bodies from failed requests or missing entities are skipped,
		    				// since a LinkedBlockingQueue rejects null.
		    				if (res != null) result_message.put(res);
		    			} catch (InterruptedException e) {
		    				e.printStackTrace();
		    			}
		    			sem_result.release();
	            	}
            	} catch (Exception e) {e.printStackTrace();}
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) async_cient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else async_cient.execute();
    }
    
    /**
     * Blocks until the response arrives, then returns the whole body as text. It returns null on
     * any exception or when there is no entity, and non-2xx responses still return their body. A
     * new client is built for each call, and its connection manager is shut down afterwards.
     */
    public String connect(String url) {
    	HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        if (log_enable) Log.i("Server GET",url);
        String result = null;
        HttpResponse response;
        try {
          response = httpclient.execute(httpget);
          if (log_enable) Log.i("Server response",response.getStatusLine().toString());
          HttpEntity entity = response.getEntity();
          if (entity != null) {
            InputStream instream = entity.getContent();
            result= convertStreamToString(instream);
            instream.close();
            if (log_enable) Log.i("Server response string",result);
          }
        } catch (Exception e) {
            if (log_enable) Log.i("Server error",e.getLocalizedMessage());
        }
        httpclient.getConnectionManager().shutdown();
        return result;
    }
        
    /**
     * Reads line by line and appends a newline after each line, so any CRLF becomes LF and a
     * non-empty result always ends in a newline. An empty stream gives an empty string, and a read
     * failure returns null. Decodes with the platform default charset.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
	          while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	          }
        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
        }finally {
          try {
	            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (log_enable) Log.i("Server Result", sb.toString());
        return sb.toString();
      }  
}

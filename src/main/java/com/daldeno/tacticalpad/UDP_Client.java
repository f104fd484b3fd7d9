/*
 * Sends the current Message string as one UDP datagram to a host and port that can be changed,
 * using a background AsyncTask so the caller does not block. Host, port and message are read when
 * the task runs, not when NachrichtSenden is called.
 */
package com.daldeno.tacticalpad;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDP_Client {
	
	private int port; 
	private InetAddress host;
	public String Message;
	private AsyncTask<Void, Void, Void> async_cient;
	
    UDP_Client(InetAddress addr, int port){
    	this.host = addr;
    	this.port = port;
    }

    public void setServerAddr(InetAddress addr){
        this.host = addr;
    }
    public void setServerPort(int port){
        this.port = port;
    }
    public void setMessage(String mess){
        this.Message = mess;
    }
    
    /**
     * Each call starts a new task, and failures are printed and dropped. On HONEYCOMB and later,
     * the thread pool executor lets sends run in parallel.
     */
    @SuppressLint("NewApi")
	public void NachrichtSenden() {   
        
        async_cient = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {  
                DatagramSocket ds = null;
                try {
					ds = new DatagramSocket();
					// Uses the platform default charset; a null Message throws here and the catch
					// below handles it.
					byte[] data = Message.getBytes();
	                DatagramPacket dp = new DatagramPacket(data, data.length, host, port);
	                // Broadcast is enabled so that a broadcast address can serve as host.
	                ds.setBroadcast(true);
	                ds.send(dp);
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
			         if (ds != null) {
			            ds.close();
			         }
			      }    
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
}

/*
 * Sends JSON commands for a device identified by an IMEI string to a fixed TCP endpoint and passes
 * the server's reply to a callback. getLocationInfo and oprateCar only build the command text.
 * connect then opens a new socket on a new thread for each call, writes the command behind a
 * four-byte length header from AddPkg, reads one reply and closes the streams. The callback
 * therefore runs on that background thread. On any I/O error the exception is printed and the
 * callback is never called.
 */
package com.telvanor.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

import org.json.JSONObject;

public class CarOprateHelper {
	
	private static final String HOST = "203.0.113.76";
	private static final int PORT = 2969;
	
	/**
	 * 实时定位 返回数据
	 * @param imeil
	 * @param listener
	 */
	public void getLocationInfo(String imeil, final onResponseCallBack listener) {
		// JSONObject.quote adds the surrounding quotes and escapes the text, so the IMEI is
		// written as a JSON string literal.
		String command = "{\"CmdId\":\"00010\",\"imei\":" + JSONObject.quote(imeil) + "}";
		connect(command, listener);
	}
	
	/**
	 * 操作车辆 返回数据
	 * @param imeil
	 * @param oprateType
	 * @param listener
	 */
	public void oprateCar(int oprateType, String imeil, final onResponseCallBack listener) {		
		Date date = new Date();
		long time = date.getTime();
		
		String command = "{\"CmdId\":\"00015\",\"Username\":\"demouser\",\"type\":\"" 
				+ oprateType + "\",\"Arg\":\"10\",\"Sequence\":\"" + time + "\",\"imei\":" + JSONObject.quote(imeil) + "}";
		connect(command, listener);
	}
	
	public void connect(final String command, final onResponseCallBack listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Socket socket = new Socket(HOST, PORT);
					
					System.out.println("--------------开始写入数据-----------------");
					DataOutputStream out = new DataOutputStream(socket.getOutputStream()); 
					DataInputStream din= new DataInputStream(socket.getInputStream());

					out.write(AddPkg(command.getBytes()));
					System.out.println("---------------写入数据完成----------------");
					
					String msg = null;
					
					while (true) {
						System.out.println("---------------开始读取数据----------------");
						// readUTF expects a two-byte length followed by modified UTF-8. The loop
						// keeps reading until it gets a non-empty string.
						msg = din.readUTF();
						if(msg != null && !msg.equals("")) {
							break;
						}
						System.out.println("---------------数据读取完成----------------");
					}
					System.out.println(msg);
					
					
					listener.onResponse(msg);
					
					out.close();
					din.close();
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public interface onResponseCallBack {
		public void onResponse(String msg);
	}
	
	/** 
	 * 添加四个字节的头部 
	 * @param pkt 
	 * @return byte[] 
	 */
	public static byte[] AddPkg(byte[] pkt) { 
	    // The header is the payload length as four big-endian bytes. For example, 300 bytes gives
	    // 0x00 0x00 0x01 0x2C. Each shift moves one byte to the top position, and the cast keeps
	    // only its low eight bits.
	    byte[] ReturnBuffer = new byte[4]; 
	    int number =  pkt.length;
	    
	    if(number >= 4) {
	    	ReturnBuffer[0]=(byte) (number >> 24);
	        ReturnBuffer[1]=(byte) (((number << 8) >> 24));
	        ReturnBuffer[2]=(byte) (((number << 16) >> 24));
	        ReturnBuffer[3]=(byte) (((number << 24) >> 24));
	        
	        byte[] buffer = new byte[ReturnBuffer.length + pkt.length];
	        System.arraycopy(ReturnBuffer, 0, buffer, 0, ReturnBuffer.length);
	        System.arraycopy(pkt, 0, buffer, 0 + ReturnBuffer.length, pkt.length);
	        return buffer; 
	    }
	    
	    return ReturnBuffer;
	}
}

/*
 * Probes a host:port target. It opens a socket within the timeout, sends the content plus a
 * newline and waits, within the timeout too, for one line back, recording the connect time and
 * the write-to-reply round trip in a TcpBean. The bean starts out marked as a success and is
 * overwritten with a URL, IO or unknown error if parsing or any network step fails. The streams
 * and socket are closed on the success path and again in finally.
 */
package com.jaldavel.zeussdk.dialtest.utils;

import com.jaldavel.zeussdk.dialtest.bean.BaseResultBean;
import com.jaldavel.zeussdk.dialtest.bean.TcpBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TCP {
    private static final String TAG = "DialTest.TCP";

    private String ADDRESS_IP;
    /**
     * -1 means no port has been parsed; it stays -1 when parsing fails, which execute() reports as
     * a URL error.
     */
    private int ADDRESS_PORT = -1;
    private final String URL;
    private final int TIMEOUT;
    private final String CONTENT;

    public TCP(String url,int timeOut,String content) {
        this.URL = url;
        this.TIMEOUT = timeOut;
        this.CONTENT = content;

    }

    public TcpBean execute(){
        TcpBean tcpBean = new TcpBean();
        tcpBean.setUrl(this.URL);
        tcpBean.setProtocol("TCP");
        tcpBean.setTimeout(this.TIMEOUT);
        tcpBean.setContent(CONTENT + "\n");
        BaseResultBean.Error.SUCCESS.packError(tcpBean);
        if( !URL.matches(".*:\\d+")) {
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(tcpBean);
            return tcpBean;
        }
        int pos = URL.lastIndexOf(":");
        ADDRESS_IP = URL.substring(0, pos);
        try{
            // Digits too large for an int, such as 99999999999, throw here and leave the port at
            // -1.
            ADDRESS_PORT = Integer.parseInt(URL.substring(pos+1));
        }catch (NumberFormatException e) {
            MCLogUtil.e(TAG, "check tcp,parse port error");
        }
        if( ADDRESS_PORT < 0) {
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(tcpBean);
            return tcpBean;
        }
        Socket socket = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            long t = System.currentTimeMillis();
            socket = new Socket();
            // The connect, and then each read, is bounded by TIMEOUT. A port above 65535 makes
            // InetSocketAddress throw an IllegalArgumentException, which the generic catch records
            // as an unknown error.
            socket.connect( new InetSocketAddress(ADDRESS_IP, ADDRESS_PORT), TIMEOUT );
            socket.setSoTimeout(TIMEOUT);
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),StandardCharsets.UTF_8));

            // The connect time covers socket creation, connect and stream setup, and is set only
            // while the socket reports as open.
            if ( socket.isConnected() && !socket.isClosed()  ) {
                t = System.currentTimeMillis() - t;
                MCLogUtil.v(TAG, String.format("tcp connect time:%s",t));

                tcpBean.setConnectTime(t);
            }
            t = System.currentTimeMillis();
            writer.write(CONTENT+"\n");
            writer.flush();
            // readLine returns null if the peer closes without sending a line, and throws a
            // SocketTimeoutException (an IO error) if no line comes within TIMEOUT.
            String pong = reader.readLine();
            MCLogUtil.v(TAG, String.format("tcp connect pong:%s",pong));
            t = System.currentTimeMillis() - t;
            MCLogUtil.v(TAG, String.format("tcp rtt:%s",t));
            // The RTT covers the write, the flush and the wait for the reply line, but not the
            // connect.
            tcpBean.setRtt(t);
            // Closing again in finally has no further effect on a stream or socket that is already
            // closed.
            reader.close();
            writer.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
            MCLogUtil.e(TAG, "tcp check ioexception");
            BaseResultBean.Error.IO_ERROR.packError(tcpBean);
        }catch (Exception e) {
            e.printStackTrace();
            MCLogUtil.e(TAG, "tcp check exception");
            BaseResultBean.Error.UNKNOWN_ERROR.packError(tcpBean);
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null ) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tcpBean;
    }

}

/*
 * Carries out one request/response exchange on an already connected socket in its own thread. It
 * drains stale input, writes the protocol's data, then reads chunks until the EndFinder reports a
 * complete message, the stream ends, a socket read times out or the max timeout has passed. The
 * first read waits up to startTimeOut and later reads wait up to dataTimeOut, both capped by what
 * is left of maxTimeOut. The collected bytes go to the protocol and to the owning TCPPort, which
 * joins the thread and then reads isReady and the three timeout flags.
 */
package meltalin.Com;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import meltalin.Com.Serial.IProtocol;
import meltalin.Debug;
import meltalin.Tools.BitTool;

public class TCPPortWriter  extends Thread
{
    public static int BUFFER_SIZE = 4000;    
    int readBufferSize = BUFFER_SIZE;
    Socket socket = null;
    TCPPort port = null;
    /**
     * Cleared by stopIt and at the end of run; it is checked before writing, on every loop pass
     * and before the result is delivered.
     */
    boolean active = true;
    
    /**
     * Fallback values; the constructor replaces all three with the EndFinder's values.
     */
    long startTimeOut = 1500;
    long dataTimeOut = 1500;
    long maxTimeOut = 2000;
    boolean hasDataTimeOut = false;
    boolean isBreaked = false;
    /**
     * False while run works and set in its finally block, so TCPPort can poll for completion.
     */
    boolean ready = false;
    boolean hasStartTimeOut = false;
    boolean hasMaxTimeOut = false;
    /**
     * Wenn das Lesen abgebrochen worden ist, wird dieses Flag gesetzt.
     */
    public boolean isBreaked()
    {
        return isBreaked;
    }
    public void setBreaked(boolean isBreaked)
    {
        this.isBreaked = isBreaked;
    }
    EndFinder endFinder = null;
    byte[] sendData = null;    
    OutputStream out = null;
    InputStream in = null;
    IProtocol protocol = null;
    /**
     * The protocol and its EndFinder must not be null. The socket timeout is set to the start
     * timeout right away, narrowed to int.
     */
    public TCPPortWriter(TCPPort port, Socket socket, IProtocol protocol)
    {
        super("TCPPortWriter");
        this.port = port;
        this.socket = socket;
        this.protocol  = protocol;
        this.endFinder  = protocol.getEndFinder();
        sendData  = protocol.getData();
        
        startTimeOut = endFinder.getStartTimeOut();
        dataTimeOut  = endFinder.getDataTimeOut();
        maxTimeOut   = endFinder.getMaxTimeOut();
        try
        {
            socket.setSoTimeout((int)startTimeOut);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        isBreaked = false;
    }
    public void setReadBufferSize(int size)
    {
        readBufferSize = size;
    }
    
    /**
     * Uses one value for the start and data timeouts and makes the max 100 ms larger; 1000 gives
     * 1000, 1000 and 1100.
     */
    public void setTimeOut(long timeOut)
    {
        startTimeOut = timeOut;
        try
        {
            socket.setSoTimeout((int)startTimeOut);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        dataTimeOut  = timeOut;
        maxTimeOut   = timeOut+100;
    }
    /**
     * With a null EndFinder the old timeouts stay and isEnd always returns false, so reading lasts
     * until a timeout or the end of the stream.
     */
    public void setEndFinder(EndFinder endFinder)
    {
        this.endFinder = endFinder;
        if(endFinder != null)
        {
            dataTimeOut = endFinder.getDataTimeOut();
            maxTimeOut  = endFinder.getMaxTimeOut();
            startTimeOut= endFinder.getStartTimeOut();
            try
            {
                socket.setSoTimeout((int)startTimeOut);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Interrupting does not unblock a socket read, so the read timeout is also cut to 1 ms, which
     * makes a blocked read fail almost at once with SocketTimeoutException.
     */
    public void stopIt()
    {
        active = false;
        this.interrupt();

        try
        {
            if(socket != null && !socket.isClosed())
                socket.setSoTimeout(1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Errors are ignored, including null streams before run has fetched them; closing a socket
     * stream also closes the socket.
     */
    public void close()
    {
        try
        {
            in.close();
        }
        catch(Exception e)
        {
        }

        try
        {
            out.close();
        }
        catch(Exception e)
        {
        }
    }
    long lastMBusTime = 0;
    public void run()
    {
        ready = false;
        byte[] data = null;
        hasDataTimeOut = false;
        boolean first = true;
        long myStartTime = System.currentTimeMillis();
        try
        {
            out = socket.getOutputStream();
            int read = 0;
            byte[] buffer = new byte[1000];
            in = socket.getInputStream();
            
            // Buffer leeren
            while(active && in.available() > 0)
                in.read();
            
            // Als erstes das Protokoll senden 
            if(active)
            {
                out.write(sendData);
                out.flush();
            }
            
            
            read = 0;
            int pos = 0;
            long timeCur = 0;
            if(!isBreaked)
            {
                // EndFinder merkt sich ebenfalls die Startzeit
                if(endFinder != null)
                    endFinder.setStartTime(System.currentTimeMillis());
                
                try
                {
                    // The start timeout minus the time spent draining and writing; with 1500 and
                    // 200 ms used it is 1300. It is clamped to the range 1 to startTimeOut,
                    // because 0 would make reads wait forever.
                    long timeOut = startTimeOut - (System.currentTimeMillis()-myStartTime);
                    if(timeOut > startTimeOut)
                        timeOut = startTimeOut;
                    else if(timeOut < 1)
                        timeOut = 1;
                    socket.setSoTimeout((int)timeOut);

                    // Each pass appends the bytes just read to data, growing it to exactly
                    // pos+read bytes when needed.
                    while(active && (System.currentTimeMillis()-myStartTime) <= maxTimeOut && (read = in.read(buffer)) != -1)
                    {
                        if(data == null)
                        {
                            // After the first chunk any later socket timeout counts as a data
                            // timeout rather than a start timeout.
                            first = false;
                            data = new byte[read];
                        }
                        else if(data.length < pos+read)
                        {
                            byte[] bx = new byte[pos+read];
                            System.arraycopy(data, 0, bx, 0, data.length);
                            data = bx;
                        }
                        System.arraycopy(buffer, 0, data, pos, read);
                        
                        pos+=read;
                      
                        // The EndFinder always sees the whole accumulated message, not just the
                        // last chunk.
                        if(isEnd(data))
                        {
                            BitTool.show(data);
                            break;
                        }
                        // Für das nächste Empfangen jeweils ein neuer Timeout von dataTimeout
                        timeOut = dataTimeOut;
                        // Warten nur bis MaxTimeOut
                        timeCur = System.currentTimeMillis()-myStartTime;
                        // Caps the next wait at the time left; with a max of 2000, 1800 ms elapsed
                        // and a data timeout of 1500 the next wait is 200 ms.
                        if(timeOut > (maxTimeOut - timeCur))
                            timeOut = maxTimeOut - timeCur;
                        if(timeOut < 1)
                            timeOut = 1;
                        
                        socket.setSoTimeout((int)timeOut);
                    }
                }
                catch (SocketTimeoutException se)
                {
                    // Decides which timeout applies: no bytes yet means start timeout, otherwise
                    // data timeout.
                    System.err.println("SocketTimeout:"+socket.getSoTimeout());
                    if(first)
                        hasStartTimeOut = true;
                    else
                        hasDataTimeOut = true;
                }
                // Delivers after timeouts as well, with data still null if nothing arrived, but
                // not after stopIt.
                if(active)
                {
                    receive(data);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Set by elapsed time alone, whatever ended the loop, so it can be true together with
            // a received message.
            if(System.currentTimeMillis()-myStartTime > maxTimeOut)
                hasMaxTimeOut = true;
            
            active = false;
            ready = true;
        }
    }
    public boolean isEnd(byte[] data)
    {
        boolean ret = false;
        if(endFinder != null)
            return endFinder.isEnd(data);
        
        return ret;
    }
    /**
     * The protocol always receives the result, even null; the port is told only when data is
     * non-null.
     */
    public void receive(byte[] data)
    {
        if(protocol != null)
        {
            protocol.setResult(data);
        }
        if(port != null)
        {
            if(data != null)
            {
                port.setWriteData(true);
                port.setDataLength(data.length);
                port.receive(data);
            }
            else
                Debug.println("TCP Data is null");
        }
    }
    /**
     * Forwards the first read bytes to the port as text decoded with the platform default charset.
     */
    public void write(byte[] data, int read)
    {
        if(port != null && read > 0)
            port.write(this, new String(data, 0, read));
    }
    public void write(String text)
    {
        if(port != null && text != null)
            port.write(this, text);
    }    
    
 
    public static void main(String[] args)
    {
    }
    public boolean isReady()
    {
        return ready;
    }
    public void setReady(boolean ready)
    {
        this.ready = ready;
    }
    public boolean isDataTimeOut()
    {
        return hasDataTimeOut;
    }
    public boolean isStartTimeOut()
    {
        return hasStartTimeOut;
    }
    public boolean isMaxTimeOut()
    {
        return hasMaxTimeOut;
    }
}

/*
 * Wraps a client TCP socket as a Port. A "host:port" name is split into server and port number,
 * and open connects with up to three attempts and reports CONNECTED. Each send hands the socket
 * and a protocol to a new TCPPortWriter thread and waits for it up to the protocol's max timeout
 * plus 10 ms. It then turns the writer's timeout flags into TimeOutExceptions. Instances are
 * shared through a static registry keyed by name without regard to case. The breakReading flag
 * suppresses timeout exceptions and status messages, and received bytes come back from the writer
 * through receive() to the optional ReceiveListener.
 */
package meltalin.Com;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

import meltalin.Com.Serial.IProtocol;
import meltalin.Com.Serial.Port;
import meltalin.Com.Serial.PortOwner;
import meltalin.Com.Serial.TimeOutException;
import meltalin.Debug;
import meltalin.Tools.Toolbox;

public class TCPPort extends Port implements PortOwner
{
    /**
     * Name exactly as given to the constructor, for example "server:1234"; findTCPPort compares it
     * against requested names.
     */
    String          portName    = null;
    /**
     * Defaults used when the name or host string has no host part or no port part.
     */
    String          server      = "localhost";
    int             portNr      = 2006;

    int             readBufferSize = 4000;
    ReceiveListener receiveListener = null;
    TCPPortWriter   portWriter = null;
    ErrorListener   errorListener = null;
    
    /**
     * Registry shared by all callers of findTCPPort, which is synchronized on the class to guard
     * it; nothing in this class removes entries.
     */
    static ArrayList<TCPPort> list = new ArrayList<TCPPort>();
    /**
     * Starts true so the first open proceeds; it becomes false only after a successful open or
     * openRasDialHTTP, and close sets it back to true.
     */
    boolean         isClosed = true;
    protected long firstTimeOut = 2000;


    /**
     * Cleared at the start of every send and set by receive, so it shows whether data arrived
     * since the last send.
     */
    boolean received = false;
    /**
     * Parses "server:1234" into server "server" and port 1234; "server" alone keeps port 2006, and
     * a non-numeric port throws NumberFormatException. It clears doReConnect so the first send
     * uses the socket from open instead of reconnecting.
     */
    public TCPPort(String portName)
    {
        this.portName = portName;
        StringTokenizer st = new StringTokenizer(portName, ":");
        if(st.hasMoreTokens())
            server = st.nextToken();
        if(st.hasMoreTokens())
           setPortNr(Integer.parseInt(st.nextToken()));
        breakReading = false;
        doReConnect = false;
    }
    public void setStartTimeOut(long timeOut)
    {
        firstTimeOut=timeOut;
    }
    public long getFirstTimeOut()
    {
        return firstTimeOut;
    }
    /**
     * Returns the registered port whose name matches regardless of case, otherwise creates and
     * registers one, so every caller asking for the same name shares one instance and its socket.
     */
    public synchronized static TCPPort findTCPPort(String portName)
    {   
        TCPPort ret = null;  
        for(TCPPort p : list)
        {
            try
            {
               if(p.getName().equalsIgnoreCase(portName))
               {
                   ret = p;
                   break;
               }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        if(ret == null)
        {
            ret = new TCPPort(portName);
            list.add(ret);
        }
        return ret;
    }    
    public void setReceiveListener(ReceiveListener receiveListener)
    {
        this.receiveListener = receiveListener;
    }
    public ReceiveListener getReceiveListener()
    {
        return receiveListener;
    }
    private Socket socket = null;
    /**
     * Also marks the running writer as broken, so send throws no timeout, open treats the connect
     * as failed, and the retry loop in openSocket stops.
     */
    public void breakReading()
    {
        breakReading = true;
        if(portWriter != null)
            portWriter.setBreaked(true);
    }
    public void changeBaud(int baud)
    {
        
    }
    public String getName()
    {
        return portName;
    }

    public int getPortType()
    {
        return 3;
    }
    /**
     * Diagnostics: if open runs again while a previous open is still flagged active, the stack of
     * that earlier caller is printed.
     */
    boolean openActive = false;
    String  lastStack = null;
  
    /**
     * Returns -1 at once if the port is already open. Otherwise it connects and on success returns
     * 10, marks the port open, writes CONNECTED and logs the connection with the running socketID;
     * the owner is used only for its name in that log line.
     */
    public synchronized int open(PortOwner portOwner)
    {
        int ret = -1;
        if(!isClosed)
            return ret;
        if(openActive)
        {
            System.err.println(""+getName()+" IsClosed:"+isClosed+" openActive:"+openActive);
            System.err.println("LastStack:"+lastStack);
            Thread.dumpStack();
        }
        lastStack = Toolbox.getStack();
        openActive = true;
        
        resetLastUseTime();
        breakReading = false;
        try
        {
            if(isClosed)
            {
                try
                {
                    openSocket();

                    // openSocket leaves socket null after three failed attempts, and breakReading
                    // may have been set meanwhile; in either case ret stays -1 and the port stays
                    // closed.
                    if(!breakReading && socket != null)
                    {

                        ret = 10; 
                        isClosed = false;
                        write(this, "CONNECTED\n");
                        writeLog("TCP CONNECT: "+getName()+" ID:"+socketID+" ("+portOwner.getOwnerName()+")");
                   }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    openActive = false;
                }
            }
        }
        finally
        {
            openActive = false;
        }
        return ret;
    }
    
    /**
     * Marks the port open and writes CONNECTED without creating a socket; send then does nothing
     * beyond its bookkeeping while socket is null.
     */
    public int openRasDialHTTP()
    {
        breakReading = false;
        int ret = -1;
        
        try
        {
            ret = 10; 
            isClosed = false;
            write(this, "CONNECTED\n");
     
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Stores the owner, overrides server and port from "host:port" in the same way as the
     * constructor, then opens.
     */
    public int open(PortOwner owner, String host)
    {
        portOwner = owner;
        breakReading = false;
        StringTokenizer st = new StringTokenizer(host, ":");
        if(st.hasMoreTokens())
            server = st.nextToken();
        if(st.hasMoreTokens())
           setPortNr(Integer.parseInt(st.nextToken()));
        return open(owner);
    }
    
    public int openRasDialHTTP(String host)
    {
        breakReading = false;
        StringTokenizer st = new StringTokenizer(host, ":");
        if(st.hasMoreTokens())
            server = st.nextToken();
        if(st.hasMoreTokens())
           setPortNr(Integer.parseInt(st.nextToken()));
        return openRasDialHTTP();
    }

    public void reset() 
    {
        breakReading = false;        
    }

    /**
     * False until the first send sets it, so every later send calls reOpen and talks over a newly
     * connected socket.
     */
    boolean doReConnect = false;
    /**
     * Resets the use time and the received flag, reconnects if needed, runs one writer exchange
     * and maps its outcome to exceptions. With a null socket or a null protocol it only toggles
     * the send-active state.
     */
    public void send(IProtocol protocol) throws TimeOutException
    {
        resetLastUseTime();
       
        received = false;
        setSendActive(true);
        if(doReConnect)
            reOpen();
        doReConnect = true;
        if(socket != null && protocol != null)
        {
            // A writer still running from an earlier send gets up to 2 s to finish and is then
            // stopped, so two threads never read the same socket at once.
            if(portWriter != null && !portWriter.isReady())
            {
                System.err.println("PortWriter not ready");
                try
                {
                    portWriter.join(2000);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                stopPortWriter();
            }
            portWriter = new TCPPortWriter(this, socket, protocol);
            portWriter.start();
            
            try
            {
                // Waits at most the max timeout plus 10 ms; with a max timeout of 2000 the join
                // returns after 2010 ms at the latest, even if the writer is still running.
                portWriter.join(protocol.getEndFinder().getMaxTimeOut()+10);
            }
            catch(InterruptedException e1)
            {
                e1.printStackTrace();
            }
            // Flags are checked in the order max, data, start with codes 3, 2 and 1, so a max
            // timeout wins when several are set. Nothing is thrown once the EndFinder or this port
            // was broken. The send-active state is cleared before each throw.
            if(!protocol.getEndFinder().isBreaked() && !breakReading && portWriter.isMaxTimeOut())
            {
                setSendActive(false);
                throw new TimeOutException(3, "Max-Timeout: "+protocol.getEndFinder().getMaxTimeOut());
            }
            if(!protocol.getEndFinder().isBreaked() && !breakReading && portWriter.isDataTimeOut())
            {
                setSendActive(false);
                throw new TimeOutException(2, "Data-Timeout: "+protocol.getEndFinder().getDataTimeOut());
            }           
            if(!protocol.getEndFinder().isBreaked() && !breakReading && portWriter.isStartTimeOut())
            {
                setSendActive(false);
                throw new TimeOutException(1, "Start-TimeOut: "+protocol.getEndFinder().getStartTimeOut());
            }
        }
        setSendActive(false);
    }
    /**
     * Asks the writer to stop, polls its ready flag up to 10 times at 50 ms, which is about 500
     * ms, and then stops the thread directly.
     */
    public void stopPortWriter()
    {
        if(portWriter != null)
        {
            portWriter.stopIt();
            int count = 0;
            while(!portWriter.isReady() && count++ < 10)
            {
                try
                {
                    Thread.currentThread().sleep(50);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
         
            }
            if(!portWriter.isReady())
            {
                try
                {
                    portWriter.stop();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }        
    }
    /**
     * Called from the writer thread, so the listener also runs on that thread.
     */
    public void receive(byte[] data)
    {
        received = true;
        if(receiveListener != null)
        {
            receiveListener.receive(data);
        }
    }
    public void setErrorListener(ErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }
    /**
     * Only reaches the current writer; the next send creates a writer that starts again with the
     * default size.
     */
    public void setReadBufferSize(int size)
    {
        if(portWriter != null)
            portWriter.setReadBufferSize(size);
    }

    boolean closeActive = false;
    String  lastStackClose = null;
    /**
     * Closes the writer streams and stops its thread, closes the socket and writes CLOSED unless
     * reading was broken. The finally block marks the port closed even if any step throws. It uses
     * the same reentrance diagnostics as open.
     */
    public void close(PortOwner portOwner)
    {
        if(closeActive)
        {
            System.err.println("LastStack:"+lastStackClose);
            Thread.dumpStack();
        }
        lastStackClose = Toolbox.getStack();
        closeActive = true;
        
        try
        {
            initLastUseTime();
            tokenTime = 0;
            if(portWriter != null)
            {
                    portWriter.close();
                portWriter.stopIt();
            }

                    if(socket != null)
            {
                try
                {
                    if(!socket.isClosed())
                    {
                        socket.setKeepAlive(false);
                        socket.setTcpNoDelay(true);
                        socket.close();
                    }
                    else
                    {
                        try
                        {
                            socket.close();
                        }
                        catch(Exception e)
                        {
                                                }
                    }
                }
                catch(IOException ex1)
                {
                    ex1.printStackTrace();
                }
            }
            socket = null;
            if(!breakReading)
                write(this, "CLOSED\n");
        }
        finally
        {
            isClosed=true;
            closeActive = false;
        }
    }
    
    int x = 0;
    /**
     * Shared by all ports and incremented on each successful connect; it is used only in the
     * connect log.
     */
    static int socketID = 0;
    /**
     * A socket that is closed, shut down for output or unbound is released through close first. A
     * usable existing socket is kept and the loop is skipped. Otherwise it makes up to three
     * attempts with a 5 s connect timeout and a 1 s pause after each failure, which is about 18 s
     * when every attempt times out.
     */
    protected synchronized void openSocket() 
    {
        if(socket != null)
        {
            if(socket.isClosed() || socket.isOutputShutdown() || !socket.isBound())
            {
                try
                {
                    close(this);
                }
                catch(Exception e)
                {
                    
                }
            }
        }
        
        int count = 0;
        while(!breakReading && socket == null && count < 3)
        {
            // Verbindung herstellen
            try
            { 
                count++;
                socket = new Socket();
                socket.connect(new InetSocketAddress(server, portNr), 5000);
                socketID++;
                socket.setKeepAlive(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if(!breakReading)
                    write(this, "keine Verbindung zu "+server+":"+portNr+"["+count+"]\n");
                socket = null;
                try
                {
                    Thread.sleep(1000);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        // After three failures close resets the writer, clears the token time and marks the port
        // closed.
        if(socket == null)
            close(this);
    }    
    
    /**
     * Probes the server with a throwaway socket and a 2 s connect timeout; it leaves the port's
     * own socket and state untouched.
     */
    public boolean canConnect()
    {
           
        boolean ret = false;
        Socket s = null;
        try
        {
            s = new Socket();
            s.connect(new InetSocketAddress(server, portNr), 2000); 
            
            ret = true;
        }
        catch(Exception e)
        {
        }
        finally
        {
            if(s != null)
            {
                try
                {
                    s.close();
                }
                catch(IOException e)
                {
                }
            }
        }
        return ret;
    }

    public boolean isClosed()
    {
        return isClosed;
    }
    public int getPortNr()
    {
        return portNr;
    }
    public void setPortNr(int portNr)
    {
        this.portNr = portNr;
    }
    public void writeLog(String text)
    {
        // Prefixes the text with the current time in day.month.year hour:minute:second form.
        Debug.println(Toolbox.getCurrentTimeString("dd.MM.yyyy HH:mm:ss")+" "+text);
    }

    /**
     * The port passes itself as owner to its own close and write calls, and for those it reports
     * no name.
     */
    @Override
    public String getOwnerName()
    {
        return null;
    }
    @Override
    public void setTimeOut(long timeOut)
    {
    }

    /**
     * Drops the current socket and connects a new one once, with a 5 s timeout and no retry. A
     * failed connect only prints the exception and leaves the new unconnected Socket in place.
     * isClosed is not changed here.
     */
    public void reOpen()
    {
        if(socket != null)
        {
            try
            {
                if(!socket.isClosed())
                {
                    socket.setKeepAlive(false);
                    socket.setTcpNoDelay(true);
                    socket.close();
                }
                else
                {
                    try
                    {
                        socket.close();
                    }
                    catch(Exception e)
                    {
                                            }
                }
            }
            catch(IOException ex1)
            {
                ex1.printStackTrace();
            }
        }
        socket = null;
        socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(server, portNr), 5000);
            socketID++;
            socket.setKeepAlive(false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }

}

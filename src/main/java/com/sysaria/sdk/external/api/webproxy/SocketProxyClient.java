/*
 * Keeps one non-blocking TCP connection to a proxy address and exchanges length-prefixed
 * NodeMessage frames over it. A ConnectThread owns the channel and selector: it connects, reads
 * frames and drains the send queue, while other threads only enqueue encoded frames and wake the
 * selector. Each request gets a sequence number, and its callback waits in a map keyed by that
 * number until a matching reply arrives or checkExpired reports a timeout. A heartbeatThread
 * started with each connection handles heartbeats, reconnection and expiry every 30 seconds.
 */
package com.sysaria.sdk.external.api.webproxy;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.HttpExecutor;
import com.sysaria.sdk.external.api.webproxy.buffer.PacketBuffer;
import com.sysaria.sdk.external.api.webproxy.node.NodeMessage;
import com.sysaria.sdk.util.NetInfoManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketProxyClient {
    /**
     * The connect thread loops until state returns to STATE_INITIAL; close, or the end of that
     * thread, puts it back there.
     */
    public static final int STATE_INITIAL = 0;                  // start state
    public static final int STATE_CONNECTING = 1;               // connecting
    public static final int STATE_CONNECT_SUCCESS = 2;          // connection established

    private InetSocketAddress address;

    private ConnectThread connectThread;
    private Selector selector;

    private long lastHeartbeatTime;
    /**
     * Stays in write mode between reads, so a partial frame carries over to the next read. It is
     * replaced by a larger buffer when a frame declares more than its capacity.
     */
    private ByteBuffer readBuffer;
    /**
     * Filled from any thread through enqueue and drained only by the connect thread; it is cleared
     * when that thread ends, so unsent frames are dropped.
     */
    private LinkedBlockingQueue<ByteBuffer> sendQueue;

    /**
     * Entries are removed both on reply and on expiry, so whichever comes first gets the callback
     * and the other finds nothing; each callback fires at most once.
     */
    private Map<Integer, ResponseCallback> callbacks;
    /**
     * Holds every request in send order with its timestamp. Entries leave only through
     * checkExpired, whether answered or not, and add throws IllegalStateException once 1024 are
     * waiting.
     */
    private ArrayBlockingQueue<PendingRequestInfo> pendingRequests;

    /**
     * Static, so all clients in the process share one sequence; the first request gets 1.
     */
    private static AtomicInteger requestIdGenerator = new AtomicInteger();

    private volatile int state;

    public SocketProxyClient(InetSocketAddress address) {
        this.address = address;
        this.readBuffer = ByteBuffer.allocate(8192 + NodeMessage.PACKAGE_HEAD_LEN);
        this.sendQueue = new LinkedBlockingQueue<ByteBuffer>();
        this.callbacks = new ConcurrentHashMap<Integer, ResponseCallback>();
        this.pendingRequests = new ArrayBlockingQueue<PendingRequestInfo>(1024);
    }

    private void setState(int state) {
        SGameLog.e("NETWORK_SOCKET","state:" + state);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * A new thread starts only if the previous one is gone; the state moves to STATE_CONNECTING
     * inside that thread, not here.
     */
    public void connect() {

            if (this.state == STATE_INITIAL) {     //只在初始状态才可以连接
                SGameLog.e("NETWORK_SOCKET","connect client thread");
                if (connectThread == null || !connectThread.isAlive()) {
                    connectThread = new ConnectThread(this);
                    connectThread.start();
                }

            }

    }

    /**
     * Sets STATE_INITIAL immediately and interrupts the thread. The interrupt wakes the blocked
     * select, the loop throws InterruptedException, and the finally block closes the channel and
     * selector.
     */
    public void close() {
            if (this.state != STATE_INITIAL) {
                SGameLog.e("NETWORK_SOCKET","close client thread");
                if (connectThread != null && connectThread.isAlive()) {
                    connectThread.interrupt();
                }
                connectThread = null;
                this.state = STATE_INITIAL;
            }

    }

    class ConnectThread extends Thread {
        SocketProxyClient client;

        ConnectThread(SocketProxyClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            SGameLog.e("NETWORK_SOCKET", String.format("Thread[%d] start RUN.", Thread.currentThread().getId()));

            SocketChannel socketChannel = null;

            try {
                setState(STATE_CONNECTING);
                socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(false);

                selector = Selector.open();
                socketChannel.register(selector, SelectionKey.OP_CONNECT);





                SGameLog.e("NETWORK_SOCKET", "Connect to " + address.toString());
                socketChannel.connect(address);

                heartbeatThread thread = new heartbeatThread(this.client, this);  //发送心跳
                thread.start();

                while (state != STATE_INITIAL) {
                    selector.select();
                    if (Thread.interrupted()) {
                        throw new InterruptedException(String.format(Locale.getDefault(), "Thread[%d] has been Interrupted.", Thread.currentThread().getId()));
                    }

                    Iterator<SelectionKey> selectedKeys = selector.selectedKeys().iterator();
                    while (selectedKeys.hasNext()) {
                        SGameLog.e("NETWORK_SOCKET","调用了？");
                        SelectionKey key = selectedKeys.next();
                        // The selector never clears its selected set by itself, so each handled
                        // key must be removed or it would be reported again.
                        selectedKeys.remove();

                        if (!key.isValid()) {
                            continue;
                        }
                        if (key.isConnectable()) {
                            handleConnect(key);
                        } else if (key.isReadable()) {
                            handleRead(key);
                        } else if (key.isWritable()) {
                            handleWrite(key);
                        }
                    }

                    // Queued frames switch the interest from read to write, but only once the
                    // connection has finished. handleWrite switches it back when the queue
                    // empties, so no reads are selected while frames are waiting.
                    if (sendQueue.isEmpty()) {
                        continue;
                    }

                    if (!socketChannel.finishConnect()) {
                        continue;
                    }

                    socketChannel.keyFor(selector).interestOps(SelectionKey.OP_WRITE);

                }
            } catch (IOException ex) {
                SGameLog.e("NETWORK_SOCKET", "IOException occur. " + ex.getMessage());
            } catch (InterruptedException ex) {
                SGameLog.e("NETWORK_SOCKET", "InterruptedException occur. " + ex.getMessage());
            } catch (Exception ex) {
                SGameLog.e("NETWORK_SOCKET", "Exception：" + ex.getMessage());
            } finally {
                // Callbacks and pendingRequests are left in place, so requests in flight are
                // reported later by checkExpired with -2.
                if (socketChannel != null) {
                    SGameLog.e("NETWORK_SOCKET", "socket close");
                    SelectionKey key = socketChannel.keyFor(selector);
                    if (key != null) {
                        key.cancel();
                    }
                    try {
                        socketChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                sendQueue.clear();
                setState(STATE_INITIAL);
                SGameLog.d("NETWORK_SOCKET", String.format("Thread[%d] END", Thread.currentThread().getId()));

            }
        }

        private void handleConnect(SelectionKey key) throws IOException {
            SocketChannel channel = (SocketChannel) key.channel();
            if (!channel.isConnectionPending()) {
                return;
            }

            // On success, interest moves to OP_READ. A failure from finishConnect is logged and
            // rethrown, which ends the connect thread.
            try {
                if (channel.finishConnect()) {
                    setState(STATE_CONNECT_SUCCESS);
                    key.interestOps(SelectionKey.OP_READ);
                }
            } catch (Exception ex) {
                SGameLog.e("NETWORK_SOCKET", "connect fail:" + ex.getMessage());
                throw ex;
            }
        }

        private void handleRead(SelectionKey key) throws IOException {
            SocketChannel channel = (SocketChannel) key.channel();
            // A result of 0, or -1 at end of stream, is treated as a broken connection and ends
            // the thread through the IOException.
            int size = channel.read(readBuffer);
            if (size <= 0) {
                throw new IOException(String.format(Locale.getDefault(), "Thread[%d] read error:%d", Thread.currentThread().getId(), size));
            }

            SGameLog.e("NETWORK_SOCKET", "read byte size：" + size);

            ((Buffer) readBuffer).flip();
            // 处理已收全的包, 不全的留到下次读
            while (readBuffer.remaining() >= NodeMessage.PACKAGE_HEAD_LEN && readBuffer.remaining() >= readBuffer.getInt(readBuffer.position())) {
                // The declared length counts the 16-byte header. With 40 bytes buffered and a
                // first length of 24, one frame with 8 data bytes is decoded; the remaining 16
                // bytes wait for the next read if their declared length is larger.
                int len = readBuffer.getInt();
                NodeMessage msg = new NodeMessage();   //所有的收到的都是 Node的消息
                msg.setLen(len);
                msg.setSeq(readBuffer.getInt());
                msg.setOption(readBuffer.getInt());
                msg.setCmdId(readBuffer.getInt());

                // 16 字节为包头
                if (len > NodeMessage.PACKAGE_HEAD_LEN) {
                    byte[] data = new byte[len - NodeMessage.PACKAGE_HEAD_LEN];
                    readBuffer.get(data);
                    msg.setDataOnDecoder(data);
                }
                onMessageReceived(msg);
            }
            // If the next frame declares more than the whole capacity, its bytes are copied into a
            // new buffer of exactly that length, left in write mode as compact would leave it. For
            // example, a 20000-byte frame gets a 20000-byte buffer.
            if (readBuffer.remaining() >= 4 && readBuffer.getInt(readBuffer.position()) > readBuffer.capacity()) {
                readBuffer = ByteBuffer.allocate(readBuffer.getInt(readBuffer.position())).put(readBuffer);
            } else {
                readBuffer.compact();
            }
        }

        /**
         * A partial write leaves the frame at the head of the queue, because it was peeked and not
         * polled, and keeps OP_WRITE interest. Only an empty queue returns the key to OP_READ, and
         * write failures are rethrown and end the connection.
         */
        private void handleWrite(SelectionKey key) throws Exception {
            SocketChannel channel = (SocketChannel) key.channel();

            while (!sendQueue.isEmpty()) {
                ByteBuffer packetBuffer = sendQueue.peek();
                try {
                    int size = channel.write(packetBuffer);
                    SGameLog.e("NETWORK_SOCKET", "send byte size：" + size);
                } catch (Exception ex) {
                    SGameLog.e("NETWORK_SOCKET", "write send failed:" + ex.getMessage());
                    throw ex;
                }
                if (packetBuffer.hasRemaining()) {
                    return;     //没写完, 等下次可写再写
                }
                sendQueue.poll();
            }

            key.interestOps(SelectionKey.OP_READ);
        }
    }

    private NodeMessage newMessage(int cmd) {
        NodeMessage msg = new NodeMessage();
        msg.setCmdId(cmd);
        msg.setSeq(requestIdGenerator.addAndGet(1));
        return msg;
    }

    /**
     * When not connected, the callback receives -1 at once on the caller's thread, and nothing is
     * queued and no connect is attempted.
     */
    public void sendData(final int cmdId, byte[] body, ResponseCallback cb) {
        SGameLog.e("sendData:", "sendData: cmdId:" + cmdId + " state:" + this.state + " size:" + body.length);
        if (this.state != STATE_CONNECT_SUCCESS) {
            // fail immediately
            if (cb != null) {
                cb.onResult( -1, null);  //发送请求失败
            }
            return;
        }

        NodeMessage msg = newMessage(cmdId);
        msg.setData(body);

        PacketBuffer packetBuffer = PacketBuffer.allocate(1024).setAutoExpand(true);
        msg.writeBuffer(packetBuffer);         //外面生命了一个buffer 然后 msg主动注入
        packetBuffer.flip();                      //packetBuffer 已经设置过值了 然后flip 可读flip模式

        byte[] data = new byte[packetBuffer.remaining()];
        packetBuffer.getBytes(data);   //获取有效数据
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);   //用来存放data 的byteBuffer 是Socket通道接受的
        // The callback is stored before the frame is queued, so a fast reply cannot reach
        // onMessageReceived before its callback exists and be discarded.
        if (cb != null) {
            callbacks.put(msg.getSeq(), cb);
        }

        pendingRequests.add(new PendingRequestInfo(msg, true));
        enqueue(byteBuffer);  //消息加入到 sendqueue中
    }

    /**
     * The queue was created without a bound, so offer succeeds. connect restarts a dropped
     * connection, and the wakeup lets a blocked select return so the loop sees the queue; without
     * a connection, the frame waits until the loop finishes connecting.
     */
    private void enqueue(ByteBuffer data) {
        SGameLog.e("NETWORK_SOCKET","send buffer");
        sendQueue.offer(data);
        connect();
        if (state == STATE_CONNECT_SUCCESS) {
            selector.wakeup();
        }
    }

    private void onMessageReceived(NodeMessage message) {
        SGameLog.e("NETWORK_SOCKET","onReceived:" + message);
        // Runs on the connect thread, so a slow callback delays reading of every later frame.
        // Frames whose callback has already expired fall through to the command switch.
        if (callbacks.containsKey(message.getSeq())) {  //收到的包 有序列号的
            ResponseCallback callback = callbacks.remove(message.getSeq()); //成功接到后 删除
            if (callback != null) {
                callback.onResult(0, message);
            }
        } else {
            switch (message.getCmdId()) {
                case 100:              //心跳包
                    lastHeartbeatTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sleeps before each pass, so its last pass comes after the connect thread has died. Finding
     * STATE_INITIAL then, heartbeatCheck calls connect, which restores a dropped connection within
     * about 30 seconds while the network is available.
     */
    class heartbeatThread extends Thread {
        private SocketProxyClient client;
        private ConnectThread connectThread;

        heartbeatThread(SocketProxyClient client, ConnectThread connectThread) {
            this.client = client;
            this.connectThread = connectThread;
        }

        @Override
        public void run() {
            while (connectThread.isAlive()) {
                try {
                    // 30 second
                    sleep(30000L);
                    this.client.heartbeatCheck();
                    this.client.checkExpired();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    class PendingRequestInfo {
        protected NodeMessage message;
        protected volatile boolean expectsReply;
        protected volatile long timestamp = System.currentTimeMillis();

        PendingRequestInfo(NodeMessage message, boolean expectsReply) {
            this.message = message;
            this.expectsReply = expectsReply;
        }
    }

    /**
     * Scans from the oldest entry and stops at the first one that is still fresh. An entry sent at
     * 1000 is kept at 11000 and expires at 11001. Because this runs every 30 seconds, a request
     * times out 10 to about 40 seconds after sending, and only unanswered callbacks get -2.
     */
    void checkExpired() {
        PendingRequestInfo request = pendingRequests.peek();
        long currentTimeMillis = System.currentTimeMillis();
        while (request != null && currentTimeMillis >= request.timestamp + 10000 + 1) {
            PendingRequestInfo old = pendingRequests.poll();
            if (old == null || old.message.getSeq() != request.message.getSeq()) {
                System.out.println("Check Expire Request Concurrent error, memeory peak");
            }

            final ResponseCallback cb = callbacks.remove(request.message.getSeq());
            if (cb != null) {
                cb.onResult( -2, null); //请求到服务器 服务器响应超时
                SGameLog.e("NETWORK_SOCKET","proxy request expired:" + request.message.getSeq()
                        + ",time:" + (currentTimeMillis - request.timestamp) + ", QueneSize:" + pendingRequests.size());
            }
            request = pendingRequests.peek();
        }
    }

    /**
     * Without network the client is closed. Otherwise a client in STATE_INITIAL reconnects, and a
     * connecting or connected one gets a heartbeat queued.
     */
    void heartbeatCheck() {
        if(!NetInfoManager.isNetworkConnected(HttpExecutor.getInstance().getContext())) { //不可访问网络的情况下 断开socket
            close();
        } else {
            try {
                if (this.state == STATE_INITIAL) {
                    connect();
                } else {
                    sendHeartBeat();
                }
            } catch (Exception e) {  //连接失败 进入的异常
                e.printStackTrace();
            }
        }

    }

    private void sendHeartBeat() {
        SGameLog.e("NETWORK_SOCKET","sendHeartBeat:" + lastHeartbeatTime
                + " time:" + (System.currentTimeMillis() - lastHeartbeatTime));
        // A heartbeat is sent only before the first reply, or while the last reply is at most 60
        // seconds old. With the last reply 70 seconds ago none is sent, and nothing here closes
        // the connection.
        if (lastHeartbeatTime <= 0 || System.currentTimeMillis() - lastHeartbeatTime <= 60 * 1000) {
            // Heartbeats have no callback and are not added to pendingRequests; their replies only
            // update lastHeartbeatTime.
            NodeMessage msg = new NodeMessage();
            msg.setCmdId(100);         //心跳包
            msg.setSeq(-1);                               //心跳包 seq 为-1

            //心跳没有body
            PacketBuffer packetBuffer = PacketBuffer.allocate(NodeMessage.PACKAGE_HEAD_LEN).setAutoExpand(true);
            msg.writeBuffer(packetBuffer);
            packetBuffer.flip();

            byte[] data = new byte[packetBuffer.remaining()];
            packetBuffer.getBytes(data);
            enqueue(ByteBuffer.wrap(data));
        }
    }
}

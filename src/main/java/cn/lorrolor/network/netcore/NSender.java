/*
 * Queues outgoing messages and sends them from the single thread that runs run(), while
 * sendMessageAsync skips the queue and sends on the shared pool at once. The sending thread waits
 * on a static lock whenever it is disconnected or the queue is empty; start() and sendMessage()
 * wake it with notifyAll. Sends happen only while start() has been called more recently than
 * stop().
 */
package cn.lorrolor.network.netcore;

import cn.lorrolor.network.message.NIMMessage;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NSender implements Runnable {

    /**
     * 保证同时只有一个消息去处理，不至于多线程导致异常
     */
    private static byte[] lock = new byte[0];

    private NIMLogicManager manager;

    /**
     * 消息发送队列
     */
    private Queue<NIMMessage> sendMsgQueue = new ConcurrentLinkedQueue<NIMMessage>();

    /**
     * 发送线程
     */
    private Thread senderThread;

    /**
     * 是否连接状态
     */
    private volatile boolean isConnected;

    public NSender(String recName, NIMLogicManager manager) {
        this.manager = manager;
    }

    /**
     * 启动
     */
    public void start() {
        synchronized (lock) {
            isConnected = true;
            lock.notifyAll();
        }
    }

    /**
     * 暂停
     */
    public void stop() {
        // stop() does not notify; a thread waiting after an empty poll stays blocked until the
        // next notify, while one in its 100 ms wait finds the flag cleared on its next loop and
        // then blocks until start().
        isConnected = false;
    }

    /**
     * 发送消息
     */
    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            synchronized (lock) {
                try {
                    if (!isConnected) {
                        // The thread sleeps until start() notifies, then continue re-checks the
                        // interrupt status and the flag.
                        lock.wait();
                        continue;
                    }
                    NIMMessage message = sendMsgQueue.poll();
                    if (message == null) {
                        // After this wake-up, message is still null, so the thread falls through
                        // to the 100 ms wait and polls again on the next loop.
                        lock.wait();
                    }
                    if (message != null) {
                        // The send runs inside the synchronized block, so sendMessage callers
                        // block until it returns.
                        manager.sendMsg(message);
                    }
                    // The timed wait releases the lock between sends, letting producers enqueue,
                    // and spaces sends at least 100 ms apart.
                    lock.wait(100);
                } catch (InterruptedException e) {
                    // An interrupt during any wait ends the thread for good; other exceptions are
                    // logged and the loop continues.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通知发送
     *
     * @param message 发送的消息体
     */
    public void sendMessage(NIMMessage message) {
        synchronized (lock) {
            sendMsgQueue.add(message);
            // After the add, the size is never zero, so every call notifies.
            if (sendMsgQueue.size() != 0) {
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 异步发送消息
     *
     * @param message 发送的消息
     */
    public void sendMessageAsync(final NIMMessage message) {
        if (message != null) {
            // Sends on the cached pool immediately, ignoring isConnected and the queue's order; a
            // null message is ignored.
            NIMThreadPool.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    manager.sendMsg(message);
                }
            });
        }
    }

}

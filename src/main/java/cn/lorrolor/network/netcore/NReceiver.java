/*
 * Drops incoming messages whose id has been seen before, queues the rest, and drains the queue on
 * one worker thread at a time, passing each message to manager.receive with a 100 ms pause between
 * them. receiveMessageAsync feeds the queue and triggers handleMsg, and the isHandlingMsg flag,
 * guarded by a static lock, keeps a second worker from starting.
 */
package cn.lorrolor.network.netcore;

import cn.lorrolor.network.message.NIMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NReceiver {

    private static byte[] lock = new byte[0];

    /**
     * 消息队列
     */
    private Queue<NIMMessage> receiveMsgQueue = new ConcurrentLinkedQueue<NIMMessage>();

    /**
     * Every distinct id stays in this map for the instance's lifetime, so a repeated id is dropped
     * however much later it arrives.
     */
    private Map<String, String> msgCheckMap = new HashMap<String, String>();

    private boolean isHandlingMsg;

    private NIMLogicManager manager;

    public NReceiver(String recName, NIMLogicManager manager) {
        this.manager = manager;
    }

    public void start() {

    }

    public void stop() {

    }

    /**
     * 处理消息
     */
    public void handleMsg() {
        // The flag is checked and set under the lock, so only one worker thread runs at a time.
        synchronized (lock) {
            if (isHandlingMsg || receiveMsgQueue.size() == 0) return;
            isHandlingMsg = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (receiveMsgQueue.size() > 0) {
                    final NIMMessage message = receiveMsgQueue.poll();

                    try {
                        manager.receive(message);
                        // The pause paces delivery; an interrupt is only logged, and draining
                        // continues.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                synchronized (lock) {
                    isHandlingMsg = false;
                }
                // This re-check catches messages added after the loop's last empty check, since
                // handleMsg calls made while the flag was still set returned early.
                if (receiveMsgQueue.size() > 0) handleMsg();
            }
        }).start();
    }

    /**
     * 异步接收消息，去重后交给上层
     *
     * @param message 消息
     */
    public void receiveMessageAsync(NIMMessage message) {
        String messageID = message.getMessageid();

        // Duplicates are dropped silently; HashMap accepts one null key, so only the first message
        // with a null id gets through.
        if (!msgCheckMap.containsKey(messageID)) {
            msgCheckMap.put(messageID, messageID);

            receiveMsgQueue.add(message);
            handleMsg();
        }


    }

}

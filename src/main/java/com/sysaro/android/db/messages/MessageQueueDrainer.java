/*
 * Drains a ChatSession's pendingMessages on that session's executor, passing each packet to
 * onPacket in FIFO order. When the list is empty it clears processing inside the same lock, so
 * enqueue can schedule a new drainer.
 */
package com.sysaro.android.db.messages;

import com.sysaro.android.core.model.QueuedPacket;

final class MessageQueueDrainer implements Runnable {
    private ChatSession owner;

    MessageQueueDrainer(ChatSession chatSession) {
        owner = chatSession;
    }

    @Override
    public final void run() {
        QueuedPacket packet;
        while (true) {
            synchronized (owner.pendingMessages) {
                if (owner.pendingMessages.size() == 0) {
                    owner.processing = false;
                    return;
                }
                packet = owner.pendingMessages.remove(0);
            }
            if (packet != null) {
                try {
                    owner.onPacket(packet.packet, packet.jid);
                } catch (Exception e) { }
            }
        }
    }
}

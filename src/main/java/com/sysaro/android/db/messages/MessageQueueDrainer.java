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
        while (owner.pendingMessages.size() > 0) {
            synchronized (owner.pendingMessages) {
                packet = owner.pendingMessages.remove(0);
            }
            if (packet != null) {
                try {
                    owner.onPacket(packet.packet, packet.jid);
                } catch (Exception e) { }
            }
        }
        owner.processing = false;
    }
}

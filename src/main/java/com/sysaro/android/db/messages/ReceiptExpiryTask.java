/*
 * Marks a message's stored row as errored in MessageStore and skips messages without a row id;
 * ReceiptManager submits it when an error reply arrives.
 */
package com.sysaro.android.db.messages;

final class ReceiptExpiryTask implements Runnable {

    private final ChatMessage receipt;

    ReceiptExpiryTask(ReceiptManager manager, ChatMessage chatMessage) {
        this.receipt = chatMessage;
    }

    @Override
    public final void run() {
        if (receipt.getRowId() != null)
            MessageStore.getInstance().markError(receipt.getRowId().longValue());
    }
}

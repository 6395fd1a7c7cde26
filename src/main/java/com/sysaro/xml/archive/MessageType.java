package com.sysaro.xml.archive;

/**
 * What the server archive keeps of a chat (the save mode): nothing ("fls"), the bodies, whole
 * messages, or the stream.
 */
public enum MessageType {
    fls,
    body,
    message,
    stream
}

/*
 * Carries an attachment's name, MIME type and bytes together; the array is stored and returned
 * without copying, so changes to it by the caller show through.
 */
package ru.welvatec.smev;

/**
 * Вложение сообщения СМЭВ.
 */
public class SmevAttachment {

    private final String name;
    private final String mimeType;
    private final byte[] content;

    public SmevAttachment(String name, String mimeType, byte[] content) {
        this.name = name;
        this.mimeType = mimeType;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getContent() {
        return content;
    }
}

package brariza.framework.core.prototype;

/**
 * Something that reports itself by a message id and its parameters.
 */
public interface IMessageCoded {

    public String getMessageId();

    public String[] getMessageParams();
}

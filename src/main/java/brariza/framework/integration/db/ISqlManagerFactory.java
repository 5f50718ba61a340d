package brariza.framework.integration.db;

/**
 * Makes the SQL managers of the business components.
 */
public interface ISqlManagerFactory {

    /**
     * Pins the SQL definitions for the request that starts now.
     */
    public void setupComponentSnapshot();

    /**
     * Releases what setupComponentSnapshot pinned.
     */
    public void closeComponentSnapshot();
}

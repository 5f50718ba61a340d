package brariza.framework.core.service.filter;

/**
 * Gives the filter chain of a transaction id.
 */
public interface IServiceFilterManager {

    /**
     * @return a new chain, or null when the transaction id has no filters
     */
    public IServiceFilterChain getFilterChain(String txId);
}

package brariza.framework.integration.db;

/**
 * Stand-in: this module holds no SQL manager. It lets PojoFacadeBean run; its snapshot hooks do
 * nothing.
 */
public class SqlManagerFactory implements ISqlManagerFactory {

    public void setupComponentSnapshot() {
    }

    public void closeComponentSnapshot() {
    }
}

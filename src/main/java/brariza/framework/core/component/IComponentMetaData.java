package brariza.framework.core.component;

/**
 * A business component: its fq id (class name, or JNDI name for an EJB) and its EJB version.
 */
public interface IComponentMetaData {

    public String getFqId();

    /**
     * @return the EJB version (e.g. 3.0, 2.1), or null for a POJO component
     */
    public String getEjbVersion();
}

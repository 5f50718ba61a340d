/*
 * Immutable holder of a component's fq id and EJB version, both fixed at construction and returned
 * as given, null included.
 */
package brariza.framework.core.component;

/**
 * Plain IComponentMetaData.
 */
public class ComponentMetaData implements IComponentMetaData {

    private final String fqId;
    private final String ejbVersion;

    public ComponentMetaData(String fqId, String ejbVersion) {
        this.fqId = fqId;
        this.ejbVersion = ejbVersion;
    }

    public String getFqId() {
        return fqId;
    }

    public String getEjbVersion() {
        return ejbVersion;
    }
}

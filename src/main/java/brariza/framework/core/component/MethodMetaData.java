/*
 * Immutable holder that ties a business method id and its business unit id to the metadata of the
 * component owning the method; all three are fixed in the constructor and returned as given, null
 * included.
 */
package brariza.framework.core.component;

/**
 * Plain IMethodMetaData.
 */
public class MethodMetaData implements IMethodMetaData {

    private final String id;
    private final String bizUnitId;
    private final IComponentMetaData componentMetaData;

    public MethodMetaData(String id, String bizUnitId, IComponentMetaData componentMetaData) {
        this.id = id;
        this.bizUnitId = bizUnitId;
        this.componentMetaData = componentMetaData;
    }

    public String getId() {
        return id;
    }

    public String getBizUnitId() {
        return bizUnitId;
    }

    public IComponentMetaData getComponentMetaData() {
        return componentMetaData;
    }
}

package brariza.framework.core.component;

/**
 * A business method: its id (the method name), its business unit and its component.
 */
public interface IMethodMetaData {

    public String getId();

    public String getBizUnitId();

    public IComponentMetaData getComponentMetaData();
}

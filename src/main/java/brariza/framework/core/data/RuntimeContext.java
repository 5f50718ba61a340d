/*
 * Mutable holder of the component id, business unit id and method id of the business method a call
 * runs. Each id starts null and is set separately through its setter. It is serializable so it can
 * travel inside the online context.
 */
package brariza.framework.core.data;

import java.io.Serializable;

/**
 * Ids of the business method that a call runs.
 */
public class RuntimeContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private String componentId;
    private String bizUnitId;
    private String methodId;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getBizUnitId() {
        return bizUnitId;
    }

    public void setBizUnitId(String bizUnitId) {
        this.bizUnitId = bizUnitId;
    }

    public String getMethodId() {
        return methodId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }
}

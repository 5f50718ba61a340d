package brariza.framework.core;

/**
 * Names of the service components.
 */
public class ServiceConstants {

    public static final String SERVICE_FILTER = "nc.service.IServiceFilterManager";
}

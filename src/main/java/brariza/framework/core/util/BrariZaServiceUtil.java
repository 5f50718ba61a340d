package brariza.framework.core.util;

import java.util.Properties;

import brariza.framework.core.component.ComponentMetaData;
import brariza.framework.core.component.IMethodMetaData;
import brariza.framework.core.component.MethodMetaData;

/**
 * Service metadata from txid.properties:
 * {@code <txId>=<componentFqId>,<methodId>,<bizUnitId>[,<ejbVersion>]}.
 */
public class BrariZaServiceUtil {

    private static Properties txIds;

    /**
     * @return the metadata of the method mapped to txId, or null for an unknown txId
     */
    public static IMethodMetaData getMethodMetaData(String txId) {
        synchronized (BrariZaServiceUtil.class) {
            if (txIds == null) {
                txIds = AppUtils.loadProperties("txid.properties");
            }
        }
        String entry = txIds.getProperty(txId);
        if (entry == null) {
            return null;
        }
        String[] parts = entry.split(",");
        String ejbVersion = parts.length > 3 ? parts[3].trim() : null;
        return new MethodMetaData(parts[1].trim(), parts[2].trim(), new ComponentMetaData(parts[0].trim(), ejbVersion));
    }
}

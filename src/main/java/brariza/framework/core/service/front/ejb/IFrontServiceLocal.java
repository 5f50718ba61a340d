package brariza.framework.core.service.front.ejb;

import javax.ejb.EJBLocalObject;

/**
 * EJB Local interface such as @EJB
 */
public interface IFrontServiceLocal extends EJBLocalObject {
	/**
	 * Local whole-array call; it declares no RemoteException because the caller shares the JVM.
	 */
	public byte[] call(byte[] requestRawData);

	/**
	 * Call Service EJB entry method
	 * 
	 * @param requestRawData request raw data(encoded by flatformat)
	 * @param offset start position of request data
	 * @param length length of request data 
	 * @return response raw data (encoded by flatformat)
	 */
	public byte[] call(byte[] requestRawData,int offset,int length);
}

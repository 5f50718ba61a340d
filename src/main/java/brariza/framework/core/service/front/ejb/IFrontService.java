package brariza.framework.core.service.front.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * EJB Remote interface such as @EJB
 */
public interface IFrontService extends EJBObject {
	/**
	 * Sends the whole array; it behaves like the ranged call with offset 0 and the full length.
	 */
	public byte[] call(byte[] requestRawData) throws RemoteException;

	/**
	 * Call Service EJB entry method
	 * 
	 * @param requestRawData request raw data(encoded by flatformat)
	 * @param offset start position of request data
	 * @param length length of request data 
	 * @return response raw data (encoded by flatformat)
	 */
	public byte[] call(byte[] requestRawData,int offset,int length) throws RemoteException;
}

/*
 * Remote EJB component interface for calling business methods, each call returning an IValueObject
 * and able to throw BaseException or RemoteException. Calls come in two families: by transaction
 * id, which names a method definition, and by a component object or id plus a method name. Within
 * each family the plain invoke and the invokeBy variants share one signature and differ only by
 * the transaction attribute in their name. PojoFacadeBean declares methods with matching
 * signatures, so the behaviour described there is what these calls reach once the bean is deployed
 * behind this interface.
 */
package brariza.framework.core.service.facade.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.BaseException;

public interface IPojoFacade extends EJBObject {

    /**
     * Takes no tx id; the matching bean method reads it from the online context's transaction and
     * runs with no transaction alias.
     */
    public IValueObject invoke(IValueObject requestData, IOnlineContext onlineCtx) throws BaseException, RemoteException;

    /**
     * The tx id selects the method definition; an unknown id comes back as an error result rather
     * than as a thrown exception in the bean.
     */
    public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException,
        RemoteException;

    public IValueObject invokeByRequired(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeByRequiresNew(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeBySupports(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeByMandatory(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeByNotSupported(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeByNever(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    /**
     * bizCompObject may be a component id String or the component object itself; in the bean these
     * calls skip metadata lookup and filter chains.
     */
    public IValueObject invoke(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException, RemoteException;

    public IValueObject invokeByRequired(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

    public IValueObject invokeByRequiresNew(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

    public IValueObject invokeBySupports(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

    public IValueObject invokeByMandatory(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

    public IValueObject invokeByNotSupported(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

    public IValueObject invokeByNever(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException, RemoteException;

}

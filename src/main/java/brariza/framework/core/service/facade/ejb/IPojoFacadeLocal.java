/*
 * Local EJB component interface with the same two families of calls as IPojoFacade: by transaction
 * id, or by a component object or id plus a method name, each with a plain invoke and one invokeBy
 * variant per transaction attribute. Being a local interface, its methods declare only
 * BaseException and no RemoteException, and arguments are passed by reference within the same JVM.
 * Signatures otherwise match IPojoFacade one for one, so a change to one interface needs the same
 * change in the other and in PojoFacadeBean.
 */
package brariza.framework.core.service.facade.ejb;

import javax.ejb.EJBLocalObject;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.BaseException;

public interface IPojoFacadeLocal extends EJBLocalObject {

    /**
     * Takes no tx id; the bean reads it from the transaction held by onlineCtx.
     */
    public IValueObject invoke(IValueObject requestData, IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeByRequired(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeByRequiresNew(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeBySupports(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeByMandatory(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeByNotSupported(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeByNever(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    /**
     * bizCompObject is either a component id String, resolved by the bean, or the component object
     * itself.
     */
    public IValueObject invoke(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException;

    public IValueObject invokeByRequired(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeByRequiresNew(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeBySupports(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeByMandatory(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeByNotSupported(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;

    public IValueObject invokeByNever(Object bizCompObject, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws BaseException;
}

/*
 * Runs business component methods inside an EJB session bean, either by a transaction id resolved
 * to component and method metadata, or by a component object or id plus a method name. The public
 * invoke variants only choose a path and flags: the tx-id path (invokeInner) does context setup,
 * optional filter-chain dispatch, component snapshots, thread registration and trace logging,
 * while invokeInner2 calls the method directly. Both paths turn any Throwable into an error
 * DataSet through handleException instead of rethrowing it. Rollback-only marking follows the same
 * three rules in handleException and forceRollbackOnly. Collaborators are looked up lazily in
 * prepare and kept in fields across calls.
 */
package brariza.framework.core.service.facade.ejb;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.transaction.TransactionRolledbackException;

import brariza.framework.core.component.IBizClassLoadManager;
import brariza.framework.core.component.IComponentMetaData;
import brariza.framework.core.component.IMethodMetaData;
import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.data.RuntimeContext;
import brariza.framework.core.data.Transaction;
import brariza.framework.core.exception.BaseException;
import brariza.framework.core.exception.BaseRuntimeException;
import brariza.framework.core.exception.SystemRuntimeException;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.log.LoggingUtils;
import brariza.framework.core.monitor.IThreadManager;
import brariza.framework.core.service.dynamic.AbstractBizMethodInvoker;
import brariza.framework.core.service.filter.IServiceFilterChain;
import brariza.framework.core.service.filter.IServiceFilterManager;
import brariza.framework.core.service.internal.EJBContextWrapper;
import brariza.framework.core.service.internal.OnlineContextHelper;
import brariza.framework.core.util.BaseUtils;
import brariza.framework.core.util.BrariZaServiceUtil;
import brariza.framework.integration.db.ISqlManagerFactory;

public class PojoFacadeBean extends AbstractBizMethodInvoker implements SessionBean {

    private static final long serialVersionUID = 4174014073082700769L;

	/**
	 * Supplied by the container; used for setRollbackOnly and wrapped into each online context via
	 * EJBContextWrapper.
	 */
	private SessionContext sessionCtx = null;
	
	private IBizClassLoadManager bizClassLoadManager = null;
	private ISqlManagerFactory sqlManagerFactory = null;
	private IThreadManager threadManager = null;
    /**
     * Set once the thread manager lookup has thrown, so later calls skip the lookup and run
     * without thread registration.
     */
    private boolean threadManagerLoadingFail = false;
	
	/**
	 * Resolves collaborators from ComponentRegistry on first use and keeps them in fields, so
	 * later calls find them non-null and do nothing. Only the thread manager lookup is guarded:
	 * its failure leaves threadManager null for good, and every use of it checks for null.
	 */
	private void prepare() {
	    if(bizClassLoadManager == null) bizClassLoadManager = (IBizClassLoadManager)ComponentRegistry.lookup("nc.core.IBizClassLoadManager");
	    if(sqlManagerFactory == null) sqlManagerFactory = (ISqlManagerFactory)ComponentRegistry.lookup("nc.db.ISqlManagerFactory");
	    if(threadManager == null && !threadManagerLoadingFail) {
	        try {
	            threadManager = (IThreadManager)ComponentRegistry.lookup("nc.core.monitor.IThreadManager");
	        } catch(Exception e) {
                threadManagerLoadingFail = true;
            }
        }
	}
	
	/**
	 * Takes the tx id from the context's transaction; isTxNew is false and there is no alias, so
	 * the trace location carries no suffix.
	 */
	public IValueObject invoke(IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
		String txId = onlineCtx.getTransaction().getTxId();
		return invokeInner(txId, requestData, onlineCtx, false, null);
	}

	public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
		return invokeInner(txId, requestData, onlineCtx, false, null);
	}

    public IValueObject invokeByRequired(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, false, "REQUIRED");
    }

    /**
     * The only tx-id variant passing isTxNew true, which makes handleException and
     * forceRollbackOnly mark rollback-only whether or not the transaction is main or async.
     */
    public IValueObject invokeByRequiresNew(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, true, "REQUIRES_NEW");
    }

    public IValueObject invokeBySupports(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, false, "SUPPORTS");
    }

    public IValueObject invokeByMandatory(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, false, "MANDATORY");
    }

    public IValueObject invokeByNotSupported(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, false, "NOT_SUPPORTED");
    }

    public IValueObject invokeByNever(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return invokeInner(txId, requestData, onlineCtx, false, "NEVER");
    }
	
    /**
     * Common tx-id path. The context's tx-new attribute is saved, overwritten for this call and
     * restored in finally, so the caller's value is back in place afterwards even on failure. Any
     * Throwable, including a missing method definition, is caught and returned as an error DataSet
     * rather than thrown.
     */
    private IValueObject invokeInner(
			String txId, 
			IValueObject requestData, 
			IOnlineContext onlineCtx, 
			boolean isTxNew, 
			String transAlias) throws BaseException {
		this.prepare();

    	// Read before the try so the error log can show the request id even when the failure
    	// happens before the metadata lookup.
    	String rId = onlineCtx.getTransaction().getRequestId();
    	IMethodMetaData mmd = null;
    	IComponentMetaData cmd = null;
    	String methodName = null;
		boolean isTxNewBackup = OnlineContextHelper.isTxNewAttr(onlineCtx);
		OnlineContextHelper.setTxNewAttr(onlineCtx, isTxNew);
		String location = getLocation(onlineCtx, transAlias);
		IDataSet responseData = null;
		
		try {
			LoggingUtils.bizTraceStart(onlineCtx, location, "requestData =", requestData);
			
			mmd = this.getMethodMetaData(txId);
			// An unknown tx id raises SKFE4011 with the tx id as its parameter; the catch below
			// turns it into the error response.
			if(mmd == null) throw new SystemRuntimeException("SKFE4011", new String[] {txId});
			cmd = mmd.getComponentMetaData();
			methodName = mmd.getId();
			
    		this.initOnlineContext(onlineCtx, txId);

    		OnlineContextHelper.checkTransactionValidation(onlineCtx);
    		OnlineContextHelper.setEJBContextWrapper(onlineCtx, new EJBContextWrapper(this.sessionCtx));
    		// Registered here and unregistered in finally; on failure, fail is reported before
    		// unregister.
    		if(this.threadManager != null) this.threadManager.register(onlineCtx, Thread.currentThread());
    		    		
    		{
				IServiceFilterManager sFilterManager = (IServiceFilterManager) ComponentRegistry.lookup("nc.service.IServiceFilterManager");
				IServiceFilterChain fChain = sFilterManager.getFilterChain(txId);

				// Snapshots are opened only for main, async or deferred transactions; finally
				// closes them under the identical condition, so the two tests must stay in step.
				if (onlineCtx.getTransaction().isMainTransaction() || 
						onlineCtx.getTransaction().isAsyncTransaction() ||
						onlineCtx.getTransaction().isDefferedProcess()) {
					this.bizClassLoadManager.setupComponentSnapshot();
					this.sqlManagerFactory.setupComponentSnapshot();
				}
				
				// Without a filter chain the component method is called directly; with one, the
				// chain receives the request id, tx id, target, component id and method, and runs
				// the call through doFilter.
				if(fChain == null) {
					Object target = this.bizClassLoadManager.getComponentObject(cmd.getFqId());
    				responseData = (IDataSet)this.bizClassLoadManager.invokeComponentMethod(target, methodName, (IDataSet)requestData, onlineCtx, true);
				} else {
					Object target = this.bizClassLoadManager.getComponentObject(cmd.getFqId());
					fChain.setInvocationInfo(onlineCtx.getTransaction().getRequestId(), txId, target, cmd.getFqId(), methodName);
					responseData = (IDataSet)fChain.doFilter(requestData, onlineCtx);
				}
    		}
			
			// Reached only on success; a force-rollback mark set during the call is applied here
			// with isTxIdBasedCall true.
			forceRollbackOnly(onlineCtx, true, isTxNew);
			
			LoggingUtils.bizTraceEndOk(onlineCtx, location, "responseData =", responseData);
		} catch(Throwable e) {
			if (logger.isErrorEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("\nERROR OCCURRED POJO FACADE invokeInner :\n")
					.append(" (")
					.append("REQUEST_ID:").append(rId).append(", ")
					.append("TX_ID:").append(txId).append(", ")
					.append("COMPONENT_FQ_ID:").append(cmd == null ? "" : cmd.getFqId())
					.append(")");
				logger.error(sb.toString(), e);
			}
			
			// The returned DataSet is the same object that finally amends, so for non-main
			// transactions the context link is still added before the caller receives it.
			responseData = handleException(onlineCtx, e, true, isTxNew);
			LoggingUtils.bizTraceEndFail(onlineCtx, location, responseData.getResultMessage().getThrowable(), "requestData =", requestData);
			if(this.threadManager != null) this.threadManager.fail(onlineCtx, Thread.currentThread());
			return responseData;
		} finally {
			OnlineContextHelper.setTxNewAttr(onlineCtx, isTxNewBackup);
    		if(!onlineCtx.getTransaction().isMainTransaction()) {
    			// Non-main callers always get a DataSet with a result message; a successful call
    			// that returned null yields an OK message with id __NA__, and the context is
    			// linked to that message.
    			if(responseData == null) responseData = new DataSet();
    			if(responseData.getResultMessage() == null) responseData.setOkResultMessage("__NA__", null);
    			responseData.getResultMessage().setLinkedOnlineContext(onlineCtx);
    		}
    		
			if (onlineCtx.getTransaction().isMainTransaction() || 
					onlineCtx.getTransaction().isAsyncTransaction() ||
					onlineCtx.getTransaction().isDefferedProcess()) {
				this.bizClassLoadManager.closeComponentSnapshot();
				this.sqlManagerFactory.closeComponentSnapshot();
			}
			if(this.threadManager != null) this.threadManager.unregister(onlineCtx, Thread.currentThread());
		}
		
		return responseData;
	}
	
    /**
     * Every object-based variant maps to invokeInner2; only RequiresNew passes isTxNew true, and
     * no transaction alias is passed on.
     */
    public IValueObject invoke(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }

    public IValueObject invokeByRequired(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }

    public IValueObject invokeByRequiresNew(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, true);
    }

    public IValueObject invokeBySupports(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }

    public IValueObject invokeByMandatory(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }

    public IValueObject invokeByNotSupported(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }

    public IValueObject invokeByNever(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException {
        return this.invokeInner2(bizCompObject, methodName, requestData, onlineCtx, false);
    }
	
    /**
     * Direct path for a given component: no metadata, filter chain, snapshot, thread manager,
     * trace logging or tx-new attribute handling. bizCompObject is either a component id String,
     * resolved through bizClassLoadManager, or the component object itself. Rollback marking
     * passes isTxIdBasedCall false, so a main transaction is marked only when it is async or
     * isTxNew is true.
     */
    private IValueObject invokeInner2(Object bizCompObject, String methodName, IValueObject requestData, IOnlineContext onlineCtx, boolean isTxNew) throws BaseException {
		this.prepare();

		IDataSet responseData = null;
    	String rId = onlineCtx.getTransaction().getRequestId();
		Object bizComp = null;
		
		try {
    		OnlineContextHelper.checkTransactionValidation(onlineCtx);
    		OnlineContextHelper.setEJBContextWrapper(onlineCtx, new EJBContextWrapper(this.sessionCtx));
    		
    		bizComp = bizCompObject instanceof String ? this.bizClassLoadManager.getComponentObject((String)bizCompObject) : bizCompObject;
    		responseData = (IDataSet)this.bizClassLoadManager.invokeComponentMethod(bizComp, methodName, (IDataSet)requestData, onlineCtx);
    		
			forceRollbackOnly(onlineCtx, false, isTxNew);
		} catch(Throwable e) {
			if (logger.isErrorEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("\nERROR OCCURRED POJO FACADE invokeInner2 :\n")
					.append(" (")
					.append("REQUEST_ID:").append(rId).append(", ")
					.append("BIZ COMPONENT :").append(bizComp != null ? bizComp.getClass().getName() 
							: (bizCompObject instanceof String ? (String)bizCompObject : bizCompObject.getClass().getName())).append(", ")
					.append("METHOD NAME:").append(methodName)
					.append(")");
				logger.error(sb.toString(), e);
			}
			
			responseData = handleException(onlineCtx, e, false, isTxNew);
		}
		
		return responseData;
	}
	
	/**
	 * Builds a fresh error DataSet from the thrown object and decides whether to mark the
	 * container transaction rollback-only.
	 */
	private IDataSet handleException(IOnlineContext onlineCtx, Throwable ex, boolean isTxIdBasedCall, boolean isTxNew) {
		IDataSet responseData = new DataSet();
		
		Throwable t = null;
		// Peels one level of InvocationTargetException, also when it is the cause of a framework
		// exception. Example: a BaseException whose cause is an InvocationTargetException wrapping
		// an IllegalStateException yields t as the IllegalStateException, which then falls through
		// to SKFS1005.
		if(ex instanceof InvocationTargetException) {
			t = ex.getCause();
		} else if(ex instanceof BaseException) {
			Throwable c = ex.getCause();
			t = (c != null && c instanceof InvocationTargetException) ? c.getCause() : ex;
		} else if(ex instanceof BaseRuntimeException) {
			Throwable c = ex.getCause();
			t = (c != null && c instanceof InvocationTargetException) ? c.getCause() : ex;
		} else {
			t = ex;
		}

		// Framework exceptions keep their own message id and parameters; anything else is
		// classified by its root cause.
		if(t instanceof BaseRuntimeException) {
			BaseRuntimeException bre = (BaseRuntimeException)t;
			responseData.setResultMessage(
					0, 
					bre.getMessageId(), 
					bre.getMessageParams(), 
					t);
		} else if(t instanceof BaseException) {
			BaseException be = (BaseException)t;
			responseData.setResultMessage(
					0, 
					be.getMessageId(), 
					be.getMessageParams(), 
					t);
		} else {
			Throwable rootCause = BaseUtils.getRootCause(t);
			if (rootCause instanceof EJBTransactionRolledbackException 
					|| rootCause instanceof TransactionRolledbackException) {
				String message = rootCause.getMessage();
				// A transaction rollback whose message contains "due to timeout" is reported as
				// SKFS4025; other rollbacks and all other failures as SKFS1005.
				if (message != null && message.indexOf("due to timeout") > -1) {
					responseData.setResultMessage(
							0, 
							"SKFS4025", 
							null, 
							t);
				} else {
					responseData.setResultMessage(
							0, 
							"SKFS1005", 
							null, 
							t);
				}
			} else {
				responseData.setResultMessage(
						0, 
						"SKFS1005", 
						null, 
						t);
			}
		}

		// Rollback-only is set for any async transaction, for a main transaction reached by tx id,
		// or for a RequiresNew call; otherwise the failure reaches the caller only through the
		// DataSet and its transaction is not marked here.
		if (onlineCtx.getTransaction().isAsyncTransaction()) {
			sessionCtx.setRollbackOnly();
		} else if(isTxIdBasedCall && onlineCtx.getTransaction().isMainTransaction()) {
    		// Exception Case
			sessionCtx.setRollbackOnly();
		} else if(isTxNew) {
			sessionCtx.setRollbackOnly();
		}
		
		return responseData;
	}
	
	/**
	 * Only for non-main or deferred transactions: copies the component id, biz unit id and method
	 * id from the tx id's metadata into the runtime context and stamps the transaction start time.
	 * Each step is skipped silently when the context objects are not the concrete RuntimeContext
	 * or Transaction classes, or when no metadata is found.
	 */
	private void initOnlineContext(IOnlineContext onlineCtx, String txId) {
		if(!onlineCtx.getTransaction().isMainTransaction() || onlineCtx.getTransaction().isDefferedProcess()) {
			if(onlineCtx.getRuntimeContext() != null && onlineCtx.getRuntimeContext() instanceof RuntimeContext) {
				RuntimeContext rc = (RuntimeContext)onlineCtx.getRuntimeContext();
				IMethodMetaData methodMetadata = BrariZaServiceUtil.getMethodMetaData(txId);
				if(methodMetadata != null) {
					rc.setComponentId(methodMetadata.getComponentMetaData().getFqId());
					rc.setBizUnitId(methodMetadata.getBizUnitId());
					rc.setMethodId(methodMetadata.getId());
				}
			}
			
			if (onlineCtx.getTransaction() != null && onlineCtx.getTransaction() instanceof Transaction) {
				Transaction t = (Transaction) onlineCtx.getTransaction();
				t.setStartTime(new Date());
			}
		}
	}
	
    /**
     * Empty: collaborators are resolved lazily by prepare on the first invoke, not at creation.
     */
    public void ejbCreate() {
    }

    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    /**
     * Called by the container; sessionCtx must be set before any invoke because rollback marking
     * and the EJB context wrapper both use it.
     */
    public void setSessionContext(SessionContext sessionCtx) throws EJBException {
        this.sessionCtx = sessionCtx;
    }
    
	/**
	 * Acts only when the context carries a force-rollback mark: it logs a warning with the request
	 * and tx ids, then applies the same three rules as handleException.
	 */
	private void forceRollbackOnly(IOnlineContext onlineCtx, boolean isTxIdBasedCall, boolean isTxNew) {
		boolean forceRollbackOnly = OnlineContextHelper.isForceRollbackMarked(onlineCtx);
		if (forceRollbackOnly) {
			if (logger.isWarnEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("\n** FORCE ROLLBACK MARKED : (")
					.append("REQUEST_ID:").append(onlineCtx.getTransaction().getRequestId()).append(", ")
					.append("TX_ID:").append(onlineCtx.getTransaction().getTxId())
					.append(")");
				logger.warn(sb.toString());
			}

			if (onlineCtx.getTransaction().isAsyncTransaction()) {
				sessionCtx.setRollbackOnly();
			} else if (isTxIdBasedCall && onlineCtx.getTransaction().isMainTransaction()) {
				sessionCtx.setRollbackOnly();
			} else if (isTxNew) {
				sessionCtx.setRollbackOnly();
			}
		}
	}
	
	/**
	 * Builds the trace location tag: _A or _S for async or sync, then D for deferred or L for
	 * other non-main transactions, then -alias when one is given. Example: a sync, non-main,
	 * non-deferred call through invokeByNever gives FACADE_SL-NEVER, and a sync deferred call with
	 * no alias gives FACADE_SD.
	 */
	private String getLocation(IOnlineContext onlineCtx, String transAlias) {
		StringBuilder buff = new StringBuilder();
		buff.append("FACADE");
		if (onlineCtx.getTransaction().isAsyncTransaction()) {
			buff.append("_A");
		} else {
			buff.append("_S");
		}
		if (onlineCtx.getTransaction().isDefferedProcess()) {
			buff.append("D");
		} else if (!onlineCtx.getTransaction().isMainTransaction()) {
			buff.append("L");
		}
		if (transAlias != null) {
			buff.append("-");
			buff.append(transAlias);
		}
		return buff.toString();
	}
}

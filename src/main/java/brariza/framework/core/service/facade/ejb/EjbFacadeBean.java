/*
 * EJB session facade that maps a transaction id to a business component's JNDI name and method,
 * gets hold of that component and invokes the method on it. For EJB 3 components the looked-up
 * object is called directly; for other versions a home object is found (optionally pooled or
 * cached) and its create method is called reflectively to get the component interface. The call
 * then runs either through the service filter chain registered for the transaction id or by direct
 * reflection. Every failure is unwrapped and rethrown as a framework exception tagged with the
 * service and method name. The container must call setSessionContext before invoke, because invoke
 * reads the session context at its end.
 */
package brariza.framework.core.service.facade.ejb;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.ejb.SessionContext;
import javax.naming.Context;

import brariza.framework.core.ServiceConstants;
import brariza.framework.core.cache.ICache;
import brariza.framework.core.cache.ICacheManager;
import brariza.framework.core.component.IComponentMetaData;
import brariza.framework.core.component.IMethodMetaData;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.BaseException;
import brariza.framework.core.exception.BaseRuntimeException;
import brariza.framework.core.exception.BizRuntimeException;
import brariza.framework.core.exception.FwkException;
import brariza.framework.core.exception.FwkRuntimeException;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.service.dynamic.AbstractBizMethodInvoker;
import brariza.framework.core.service.filter.IServiceFilterChain;
import brariza.framework.core.service.filter.IServiceFilterManager;
import brariza.framework.core.service.filter.ServiceFilterException;
import brariza.framework.core.util.AppUtils;
import brariza.framework.core.util.ExceptionUtil;

/**
 * Ejb Facade Bean. 업무 컴포넌트를 호출하는 서비스 파사드로 Ejb를 이용하여 구현한 서비스 파사드입니다. 
 */
public class EjbFacadeBean extends AbstractBizMethodInvoker
        implements javax.ejb.SessionBean {
    /**
     * Supplied by the container through setSessionContext; invoke reads it after every call to
     * check the rollback flag.
     */
    private SessionContext sessionCtx = null;
    
    /** Bizcomponent HomeObject pooling */
    private Map homeObjectPool = new java.util.Hashtable();
    /**
     * Resolved lazily by getCache on first use.
     */
    private ICacheManager cacheManager =  null;
    /**
     * Holds a meaningful value only after isUsingObjectCache has run once.
     */
    private boolean useHomeObjectPool = false;
    /** Home Object pooling 사용여부 (ejb.usecache) property 로 제어*/
    private String useHomeObjectPoolString = null;
    
    /**
     * Reads the ejb.usecache property only once; a missing property is stored as "undefined" so it
     * is not read again. Only the exact lowercase string "true" enables caching, so "TRUE" leaves
     * caching off.
     */
    private boolean isUsingObjectCache(){
        if(useHomeObjectPoolString == null){
            useHomeObjectPoolString = AppUtils.getProperty("ejb.usecache");
            if(useHomeObjectPoolString == null){
                useHomeObjectPoolString = "undefined";
            }
            useHomeObjectPool = "true".equals(useHomeObjectPoolString);
        }
        return useHomeObjectPool;
    }
    
    /**
     * Takes the transaction id from the online context and allows the filter chain to run.
     */
    public IValueObject invoke(IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException
    {
    	String txId = onlineCtx.getTransaction().getTxId(); 
    	return invoke(txId, requestData, onlineCtx, true);
    }
  
    /**
     * Uses the caller's transaction id and always bypasses the filter chain.
     */
    public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx)
        throws BaseException
    {
    	return invoke(txId, requestData, onlineCtx, false);
    }

    public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx, boolean throughFilter) throws BaseException{
        // 1. get Home
        // 2. create Remote
        // 3. invoke method
        final String   rId           = onlineCtx.getTransaction().getRequestId();
        final String   jndiName       = this.getServiceName(txId);
        final String   methodName     = this.getMethodName(txId);
        
        // Method metadata leads to the component metadata, which decides below whether the EJB 3
        // path or the home/create path is taken.
        final IMethodMetaData   mmd = getMethodMetaData(txId);
        final IComponentMetaData cmd = mmd.getComponentMetaData();
    	
        String ejbVersion = cmd.getEjbVersion();
        Object  bizInf = null;
        
        // A version such as "3.0" uses the looked-up object as the business interface with no
        // create step; null or "2.1" takes the home-object path.
        if(ejbVersion != null && ejbVersion.startsWith("3.")){
        	bizInf = getBizComponentHome(txId, onlineCtx, jndiName);
        }else{
	        // 2. Biz Component 의 Home 객체 얻기
	        Object homeInf = null;
	        
	        // The local pool is read only when caching is enabled, but the put below stores the
	        // home object whether or not caching is on.
	        if(isUsingObjectCache() && homeObjectPool.containsKey(jndiName)) {
	            if (logger.isDebugEnabled()) logger.debug("Obtain object from the pool..");
	            homeInf = homeObjectPool.get(jndiName);
	        } else {
	            if (logger.isDebugEnabled()) logger.debug("Trying to obtain home interface...");
	            homeInf = getBizComponentHome(txId, onlineCtx, jndiName);
	            homeObjectPool.put(jndiName, homeInf);
	        }
	        
	        if (logger.isDebugEnabled()) logger.debug("Successfully obtained home interface : " + homeInf);
	        
	    	//-- 3. Biz Component 의 remote 인터페이스 얻기
	        if (logger.isDebugEnabled()) logger.debug("Trying to obtain remote interface...");
	        try{
	        	// Calls the home's no-argument create reflectively to obtain the component
	        	// interface; any failure is logged and wrapped as SKFS1008.
	        	bizInf = dynamicInvokeNoParamMethod(homeInf, "create");
	        }catch (Exception e) {
	        	if (logger.isErrorEnabled()) logger.error(
	        				new StringBuffer()
	        					.append("\nERROR OCCURRED while obtaining remote interface :\n")
	        					.append("exception classname:" + e.getClass().getName() )
	        	        		.append("(REQ_ID:"+rId)
	        	                .append(", TX_ID:"+  txId)
	        	                .append(", JNDI: " + jndiName)
	        	                .append(") EXCEPTION occurred while executing method."
	        	        ).toString(), e);
	            
	            throw new FwkRuntimeException("SKFS1008", new String[] {
	                    "Biz. Component(TX_ID: " + txId + ")", e.getLocalizedMessage()
	                }
	             ,e);
	        }
	        if (logger.isDebugEnabled()) logger.debug("Successfully obtained remote interface '"+bizInf+"'.");
        }
        
        /**
         * 4. Biz Component의 Method 호출
         */
        if (logger.isDebugEnabled()) logger.debug("Trying to invoke Biz Component...");
        
        IValueObject resultDS = null;
        
        // The filter manager is looked up from the registry on every call, and the chain is chosen
        // per transaction id.
        IServiceFilterManager sFilterManager = (IServiceFilterManager) ComponentRegistry.lookup(ServiceConstants.SERVICE_FILTER);
        IServiceFilterChain fChain = sFilterManager.getFilterChain(txId);
        // The chain runs only when the caller allowed filtering and a chain exists for this
        // transaction id; otherwise the method is called directly.
        if(throughFilter && fChain != null){
        	// Gives the chain the target object and method name so the end of the chain can make
        	// the actual business call.
        	fChain.setInvocationInfo(rId, txId, bizInf, jndiName, methodName);
        	
        	try{
        		resultDS = fChain.doFilter(requestData, onlineCtx);	
        	}catch(ServiceFilterException sfe){
        		// Strips nested ServiceFilterException wrappers: for example, a filter exception
        		// wrapping another filter exception wrapping a BizRuntimeException yields the
        		// BizRuntimeException.
        		Throwable cause = sfe;
    			do{
    				cause = cause.getCause();
    	    	}while( cause != null && cause instanceof ServiceFilterException);
    			
    			handleException(cause, rId, txId, jndiName, methodName);    			
        	}catch(Exception e){
        		handleOtherException(e, rId, txId, jndiName, methodName);
        	}
        }else{
        	try{// Filter 없이 호출
        		resultDS = dynamicInvokeBizMethod(bizInf, methodName, requestData, onlineCtx);
        	}catch (InvocationTargetException ite) {
        		// The reflective call wraps the component's own exception, so the target exception
        		// is unwrapped before it is mapped.
        		handleException(ite.getTargetException(), rId, txId, jndiName, methodName);
	        }catch (Exception e) {
	        	// Reflection problems such as a missing method arrive here rather than in the
	        	// target-exception branch.
	        	handleOtherException(e, rId, txId, jndiName, methodName);
	        }	
        }

        
        //-- add dynamic roll back
        if (sessionCtx.getRollbackOnly()) {
            sessionCtx.setRollbackOnly();            
        }
        
        if (logger.isDebugEnabled()) logger.debug("Successfully invoked Biz Component");
        return resultDS;
    }
    
    /**
     * Never returns normally. It prefers the framework root cause found by ExceptionUtil and falls
     * back to the given throwable when none is found, then logs it and rethrows with the service
     * and method name attached.
     */
    private void handleException(Throwable e, String rId, String txId, String jndiName, String methodName) throws BaseException{
        Throwable innerTh = ExceptionUtil.getRootCauseFwk(e);
        if (innerTh == null) {
        	//사용자 fwk Exception이 아닐 경우 ex)NullPointerException, ConcurrentModifiException 등
        	innerTh = e;
        }
        if (logger.isErrorEnabled()) logger.error(
        		new StringBuffer()
        		.append("\nERROR OCCURRED while invoking Biz Component :\n")
        		.append("(REQ_ID:"+rId)
        		.append(", TX_ID:"+  txId)
        		.append(", JNDI: " + jndiName)
        		.append(", Method: " + methodName)                
        		.append(") EXCEPTION occurred while executing method."
        ).toString(), innerTh);
        
        // re-throw exception..
        if(innerTh instanceof BaseException){
        	// Framework exceptions are rethrown as the same instance after tagging, so callers see
        	// the component's own error code.
        	BaseException tmpTh = (BaseException)innerTh;
        	
        	tmpTh.setBizServiceName(jndiName);
        	tmpTh.setBizMethodName(methodName);
        	
        	throw tmpTh;
        }else if(innerTh instanceof BaseRuntimeException){
        	BaseRuntimeException tmpTh = (BaseRuntimeException)innerTh;
        	
        	tmpTh.setBizServiceName(jndiName);
        	tmpTh.setBizMethodName(methodName);
        	
        	throw tmpTh;
        }else if(innerTh instanceof java.lang.NullPointerException){
        	//업무 component내에서 발행한 NullPointer의 실제 발생 지점을 트레이스 하여 확인하기 위해.
        	StackTraceElement[] stacks = innerTh.getStackTrace();
        	// A NullPointerException that has a stack trace becomes SKFS1024, which carries the
        	// top frame so the failing line inside the component is visible. Without a stack trace
        	// it falls through to SKFS1026.
        	if(stacks != null && stacks.length > 0){
        		FwkRuntimeException tmpTh = new FwkRuntimeException("SKFS1024"
                        , new String[] {
                            jndiName
                            , methodName
                            , stacks[0].toString()
                        }
                     , innerTh);
            	tmpTh.setBizServiceName(jndiName);
                tmpTh.setBizMethodName(methodName);

                throw tmpTh;
        	}
        }
        // Any other throwable, including an NPE with an empty stack, becomes the generic runtime
        // exception SKFS1026.
        FwkRuntimeException tmpTh =  new FwkRuntimeException("SKFS1026"
                ,new String[] { jndiName, methodName, innerTh.getLocalizedMessage() }
                , innerTh);
        
        tmpTh.setBizServiceName(jndiName);
        tmpTh.setBizMethodName(methodName);
        
        throw tmpTh;        
    }
    
    /**
     * Lazily computed flag: TRUE logs business errors, FALSE suppresses logging for
     * BizRuntimeException only.
     */
    private Boolean logbizerr = null;
    
    /**
     * Never returns normally. NoSuchMethodException becomes the checked FwkException SKFS1028, and
     * everything else becomes the runtime SKFS1027.
     */
    private void handleOtherException(Throwable e, String rId, String txId, String jndiName, String methodName) throws BaseException{
    	//log.fwklog.suppressbizerr 가 true 이면 비지니스 업무로 발생된 exception(BizRuntimeException)일 경우 error logging을 skip 하게 한다.
    	if (logger.isErrorEnabled()) {
    		// The property is read only when error logging is enabled, and it is cached after the
    		// first read.
    		if(logbizerr == null){
                String suppressBizErr = AppUtils.getProperty("log.fwklog.suppressbizerr"); 
                if(suppressBizErr != null && suppressBizErr.equals("true")){
                	logbizerr = Boolean.FALSE;
                }else{
                	logbizerr = Boolean.TRUE;
                }
            }
            // Logs unless suppression is on and the exception is a BizRuntimeException; the
            // Boolean is auto-unboxed here.
            if(logbizerr || e instanceof BizRuntimeException == false){
                logger.error(
                	new StringBuffer()
                	.append("\nERROR OCCURRED while invoking Biz Component :\n")
                	.append("(REQ_ID:"+rId)
                	.append(", TX_ID:"+  txId)
                	.append(", JNDI: " + jndiName)
                	.append(", Method: " + methodName)                
                	.append(") EXCEPTION occurred while executing method."
                ).toString(), e);
            }
    	}
    	if(e instanceof NoSuchMethodException){
    		FwkException tmpTh = new FwkException("SKFS1028"
                    ,new String[] { jndiName, methodName, e.getLocalizedMessage() }
                    , e);
    		tmpTh.setBizServiceName(jndiName);
            tmpTh.setBizMethodName(methodName);
    		throw tmpTh;
    	}
    	FwkRuntimeException tmpTh = new FwkRuntimeException("SKFS1027"
                ,new String[] { jndiName, methodName, e.getLocalizedMessage() }
                , e);
        tmpTh.setBizServiceName(jndiName);
        tmpTh.setBizMethodName(methodName);
        
        throw tmpTh;
    }
    
    /**
     * Returns the cached object when caching is on and the cache holds a non-null entry. Otherwise
     * it performs a fresh JNDI lookup and caches the result when caching is on.
     */
    private Object getBizComponentHome(String txId
            , IOnlineContext onlineCtx
            , String jndiName){
        Object ret = null;
        if(isUsingObjectCache()){
            ICache cache = this.getCache();
            ret = cache.get(jndiName);
            if(ret != null){
                return ret;
            }
        }

        // 1. Biz. Component 의 EJB Config 정보 얻기.
        Context context = null;
        try {
            // Failing to create the initial context is treated as a system problem and reported as
            // SKFS1006 with this class name.
            context = new javax.naming.InitialContext();
        }
        catch (javax.naming.NamingException namingEx ) {
            // get context 에서 namingEx가 발생한것은 시스템 문제라고 봐야함.
            throw new FwkRuntimeException("SKFS1006"
                    ,new String[]{ namingEx.getLocalizedMessage(), this.getClass().getName() }
                    ,namingEx);
        }
        
        /**
         * 2. jndi name으로 lookup하여 Ejb Home 객체 얻음.
         */
        try{
            // For EJB 3 components this lookup result is the business interface itself; for other
            // versions it is the home object.
            ret = context.lookup(jndiName);
            if(isUsingObjectCache()){
                ICache cache = this.getCache();
                cache.put(jndiName, ret );
            }
            return ret;
        }
        catch(javax.naming.NamingException namingEx){
            // A failed lookup reports the JNDI name as SKFS1018.
            throw new FwkRuntimeException("SKFS1018"
                    , new String[]{ jndiName }, namingEx);
        }
    }
    
    /**
     * Looks up the cache manager once and creates the shared cache under its fixed key on first
     * use, so callers always get an existing cache.
     */
    private ICache getCache(){
        if (cacheManager == null) {
            cacheManager = (ICacheManager)ComponentRegistry.lookup("nc.core.ICacheManager");
        }
        if (!cacheManager.isCacheExists(BIZCOMP_OBJECT_CACHE_KEY)) {
            cacheManager.addCache(BIZCOMP_OBJECT_CACHE_KEY);
        }
        return cacheManager.getCache(BIZCOMP_OBJECT_CACHE_KEY);
    }  
    private static final String BIZCOMP_OBJECT_CACHE_KEY = "bizcomp-object"; 
    
    /**
     * Lifecycle callbacks do nothing because the bean keeps only caches and the session context.
     */
    public void ejbCreate() {}
    public void ejbActivate() throws javax.ejb.EJBException {}
    public void ejbPassivate() throws javax.ejb.EJBException {}
    public void ejbRemove() throws javax.ejb.EJBException {}
    /**
     * The container calls this before any business method; it is the only place sessionCtx is
     * assigned.
     */
    public void setSessionContext(SessionContext sessionCtx) throws javax.ejb.EJBException {
        this.sessionCtx = sessionCtx;
    }

    private static final long serialVersionUID = 4333709082680704410L;
}

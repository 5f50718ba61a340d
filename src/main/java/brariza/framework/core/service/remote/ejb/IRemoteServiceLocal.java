package brariza.framework.core.service.remote.ejb;

import java.io.Serializable;

/**
 * Remote Service 를 Local 에서 호출하는 유틸의 Local 인터페이스.(Remote Service Proxy)
 * 
 */
public interface IRemoteServiceLocal extends javax.ejb.EJBLocalObject {
    
    /**
     * jndi 정보가 alive(접근가능상태)한가에 대한 체크를 수행함. local에서 접근하기 위한 메소드.
     * @return 성공여부
     */
    public boolean isRegistryAlive();

    /**
     * jndi 로 동적으로 매소드를 호출하도록 함. 
     * @param jndiName 접근하고자 하는 서비스의 jndi 명
     * @param methodName 호출하고자 하는 메소드의 이름명
     * @param parms 호출하고자 하는 메소드의 파라미터 정보
     * @return 실행결과
     */
    public Object invoke(String jndiName, String methodName, Serializable[] parms);
    
    /**
     * RemoteService 에서 java reflection 을 이용하여 일반 컴포넌트의 메소드를 호출하도록 함. 
     * @param componentName 접근하고자 하는 컴포넌트의 이름명
     * @param methodName 호출하고자 하는 메소드의 이름명
     * @param parameterTypes 파라미터 타입의 class 정보
     * @param parms 호출하고자 하는 메소드의 파라미터 정보
     * @return 실행결과
     */
    public Object invokeComponent(String componentName, String methodName, Class[] parameterTypes, Object[] parms);
}
